package com.dsi.ant.plugins.antplus.pcc.defines;

/**
 * Stand-in for the ANT+ plugin library's device types (the library is not served).
 */
public enum DeviceType {
    BIKE_CADENCE(122),
    BIKE_POWER(11),
    BIKE_SPD(123),
    BIKE_SPDCAD(121),
    HEARTRATE(120),
    STRIDE_SDM(124);

    private final int intValue;

    DeviceType(int intValue) {
        this.intValue = intValue;
    }

    /** The ANT+ device type code of the profile (its channel id's device type). */
    public int getIntValue() {
        return intValue;
    }
}
