package com.ralrevio.connector.packets.fec;

/**
 * Speed condition of the calibration in progress page (bits 6-7 of the conditions byte); code 3
 * is reserved.
 */
public enum FECCalibrationSpeedCondition {
    NOT_APPLICABLE(0),
    TOO_LOW(1),
    OK(2);

    public static final FECCalibrationSpeedCondition[] VALUES = values();

    private final int code;

    FECCalibrationSpeedCondition(int code) {
        this.code = code;
    }

    /**
     * Returns null for the reserved code 3.
     */
    public static FECCalibrationSpeedCondition fromCode(int b) {
        for (FECCalibrationSpeedCondition c : VALUES) {
            if (c.code == b) {
                return c;
            }
        }
        return null;
    }
}
