package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * FE-C Calibration In Progress
 * <pre>
 * <code>
 * byte    field
 * ------  -------------------------------------------------------------------------------
 * 0       bit 6        - TRUE if a zero offset calibration is in progress
 *         bit 7        - TRUE if a spin down calibration is in progress
 *
 * 1       Conditions
 *           Bit 4-5: Temperature Condition
 *           Bit 6-7: Speed Condition
 *
 * 2       Temperature [degC] - units: 0.5, offset -25, invalid 0xFF
 * 3 - 4   Target Speed [m/s] - units: 0.001, invalid 0xFFFF
 * 5 - 6   Target Spin Down Time [ms] - units: 1, invalid 0xFFFF
 * </code>
 * </pre>
 */
public class FECCalibrationInProgressPacket extends FECPacket {
    
    boolean mZeroOffsetCalibration = false;
    
    boolean mSpinDownCalibration = false;

    FECCalibrationTemperatureCondition mTempCondition;

    FECCalibrationSpeedCondition mSpeedCondition;

    Double mTemperature;

    Double mTargetSpeed;

    Double mTargetSpinDownTimeMS;

    /**
     * Reads the seven payload bytes in layout order; each Decoder call advances the position, so
     * reordering or dropping a read shifts every later field.
     */
    protected FECCalibrationInProgressPacket(Decoder d) {
        super(Packet.Type.FECCalibrationInProgressPacket);

        int calibrationInProgress = d.uint8();
        if ((calibrationInProgress & 0x40) == 0x40) {
            mZeroOffsetCalibration = true;
        }
        if ((calibrationInProgress & 0x80) == 0x80) {
            mSpinDownCalibration = true;
        }

        // Keeps only the upper nibble. The byte cast can make it negative, but the "& 0x03" after
        // each shift drops the sign bits. For example, 0xD0 gives temperature code 1 and speed
        // code 3.
        byte conditions = (byte) (d.uint8() & 0xf0);
        mTempCondition = FECCalibrationTemperatureCondition.fromCode((conditions >> 4) & 0x03);
        mSpeedCondition = FECCalibrationSpeedCondition.fromCode((conditions >> 6) & 0x03);

        // Half-degree steps with a -25 offset: raw 100 gives 25.0 degC. 0xFF leaves the field
        // null.
        double temperatureRaw = d.uint8();
        if (temperatureRaw != 0xFF) {
            mTemperature = (temperatureRaw / 2.0) - 25.0;
        }

        // Raw 8000 gives 8.0 m/s; 0xFFFF leaves it null.
        double targetSpeedRaw = d.uint16();
        if (targetSpeedRaw != 0xFFFF) {
            mTargetSpeed = (targetSpeedRaw) / 1000.0;
        }
        
        // Stays null unless the spin-down flag is set, even when a valid time is sent.
        double targetSpinDownTimeRaw = d.uint16();
        if (mSpinDownCalibration && targetSpinDownTimeRaw != 0xFFFF) {
            mTargetSpinDownTimeMS = (targetSpinDownTimeRaw);
        }
    }
    
    public Double getTargetSpeed() {
        return mTargetSpeed;
    }

    @Override
    public String toString() {
        return "FECCalibrationInProgressPacket [Zero Offset Calib: " + mZeroOffsetCalibration + ", Spin Down Calib: " + mSpinDownCalibration + ", Temp (degC): " + mTemperature + ", Temp Condition: " + mTempCondition + ", Speed Condition: " + mSpeedCondition + ", Target Speed (m/s): " + mTargetSpeed + ", Target Spin Down Time (ms): " + mTargetSpinDownTimeMS + "]";
    }
}
