package com.ralrevio.connector.pages.antplus.bikepower;

/**
 * The part of a bike power system a page comes from, as the component code of the ANT+ bike
 * power profile names it. Code 0 is the right pedal and 1 the left one.
 */
public enum ANTPlusBikePowerComponentType {
    RIGHT_PEDAL(0),
    LEFT_PEDAL(1),
    UNKNOWN(-1);

    private final int code;

    ANTPlusBikePowerComponentType(int code) {
        this.code = code;
    }

    /** Null for a code that names no component. */
    public static ANTPlusBikePowerComponentType fromCode(int code) {
        for (ANTPlusBikePowerComponentType value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
