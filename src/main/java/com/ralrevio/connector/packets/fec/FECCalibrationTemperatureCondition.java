package com.ralrevio.connector.packets.fec;

/**
 * Temperature condition of the calibration in progress page (bits 4-5 of the conditions byte).
 */
public enum FECCalibrationTemperatureCondition {
    NOT_APPLICABLE(0),
    TOO_LOW(1),
    OK(2),
    TOO_HIGH(3);

    public static final FECCalibrationTemperatureCondition[] VALUES = values();

    private final int code;

    FECCalibrationTemperatureCondition(int code) {
        this.code = code;
    }

    public static FECCalibrationTemperatureCondition fromCode(int b) {
        for (FECCalibrationTemperatureCondition c : VALUES) {
            if (c.code == b) {
                return c;
            }
        }
        return null;
    }
}
