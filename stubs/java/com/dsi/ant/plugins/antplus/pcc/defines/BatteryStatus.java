package com.dsi.ant.plugins.antplus.pcc.defines;

/**
 * Stand-in for the ANT+ plugin library's battery status (the library is not served): the 3-bit
 * battery status of the ANT+ common battery page.
 */
public enum BatteryStatus {
    NEW(1),
    GOOD(2),
    OK(3),
    LOW(4),
    CRITICAL(5),
    INVALID(7),
    UNRECOGNIZED(-1);

    private final int intValue;

    BatteryStatus(int intValue) {
        this.intValue = intValue;
    }

    /** The status with this field value, or UNRECOGNIZED. */
    public static BatteryStatus getValueFromInt(int intValue) {
        for (BatteryStatus status : values()) {
            if (status.intValue == intValue) {
                return status;
            }
        }
        return UNRECOGNIZED;
    }
}
