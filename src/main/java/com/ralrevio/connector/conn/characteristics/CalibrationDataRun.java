package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.capabilities.ActivityControl;

import java.util.Arrays;

/**
 * Running calibration settings. They travel in one part, which is kept as the sensor sent it.
 */
class CalibrationDataRun implements ActivityControl.CalibrationData {

    private final byte[] data;

    private CalibrationDataRun(byte[] data) {
        this.data = data;
    }

    /** Null when the sensor sent no calibration bytes. */
    static CalibrationDataRun fromData(byte[] data) {
        return (data == null || data.length == 0) ? null : new CalibrationDataRun(data.clone());
    }

    @Override
    public byte[] getData(int part) {
        if (part != 0) {
            throw new AssertionError("Invalid part " + part);
        }
        return data.clone();
    }

    @Override
    public String toString() {
        return "CalibrationDataRun " + Arrays.toString(data);
    }
}
