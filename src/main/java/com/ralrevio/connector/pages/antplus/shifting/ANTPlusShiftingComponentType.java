package com.ralrevio.connector.pages.antplus.shifting;

/**
 * The part of a shifting system a page comes from, as the component code of the ANT+ shifting
 * profile names it (codes in the profile's order, the system itself first).
 */
public enum ANTPlusShiftingComponentType {
    SYSTEM(0),
    FRONT_DERAILLEUR(1),
    REAR_DERAILLEUR(2),
    LEFT_SHIFTER(3),
    RIGHT_SHIFTER(4),
    EXTENSION_SHIFTER_ONE(5),
    LEFT_EXTENSION_SHIFTER_ONE(6),
    RIGHT_EXTENSION_SHIFTER_ONE(7),
    EXTENSION_SHIFTER_TWO(8),
    LEFT_EXTENSION_SHIFTER_TWO(9),
    RIGHT_EXTENSION_SHIFTER_TWO(10),
    UNKNOWN(-1);

    private final int code;

    ANTPlusShiftingComponentType(int code) {
        this.code = code;
    }

    /** Null for a code that names no component. */
    public static ANTPlusShiftingComponentType fromCode(int code) {
        for (ANTPlusShiftingComponentType value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
