package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * FE-C Calibration Request Response
 * <pre>
 * <code>
 * byte field
 * ---- ---------------------------------------------------------------------------------------
 *    0 bit 6        - TRUE if a zero offset calibration was performed
 *      bit 7        - TRUE if a spin down calibration was performed
 *
 *    1   - skipped
 *
 *    2   - Temperature [degC] - units: 0.5, offset -25, invalid 0xFF
 *    3-4 - Last Zero Offset [digits] - units: 1, offset 0, invalid 0xFFFF, range 0 to +65,535
 *    5-6 - Last Spin Down Time [ms] - units: 1, offset 0, invalid 0xFFFF, range 0 to +65,535
 *
 * </code>
 * </pre>
 */
public class FECCalibrationRequestResponsePacket extends FECPacket {
    
    // bit 6 - zero offset calibration
    boolean mZeroOffsetCalibration = false;
    
    // bit 7 - spin down calibration
    boolean mSpinDownCalibration = false;
    
    // [degC]
    Double mTemperature;
    
    // Last Zero Offset [digits] - units: 1, offset 0, invalid 0xFFFF, range 0 to +65,535
    Double mZeroOffset;
    
    // Last Spin Down Time [ms] - units: 1, offset 0, invalid 0xFFFF, range 0 to +65,535
    Double mSpinDownTimeMS;

    /**
     * Reads bytes in layout order, so later fields depend on every earlier read.
     */
    protected FECCalibrationRequestResponsePacket(Decoder d) {
        super(Packet.Type.FECCalibrationRequestResponsePacket);
        
        int xbyte1 = d.uint8();
        if ((xbyte1 & 0x40) == 0x40) {
            mZeroOffsetCalibration = true;
        }
        if ((xbyte1 & 0x80) == 0x80) {
            mSpinDownCalibration = true;
        } 
        
        // Byte 1 must still be consumed so that temperature and the offsets line up.
        d.uint8(); // skipped
        
        double temperatureRaw = d.uint8();
        if (temperatureRaw != 0xFF) {
            // Raw 90 gives 90 / 2 - 25 = 20.0 degC; 0xFF leaves it null.
            mTemperature = (temperatureRaw / 2.0) - 25;
        }

        // Kept as raw digits with no scaling. It is set only when the zero-offset flag was set and
        // the value isn't 0xFFFF.
        double zeroOffsetRaw = d.uint16();
        if (mZeroOffsetCalibration && zeroOffsetRaw != 0xFFFF) {
            mZeroOffset = (zeroOffsetRaw);
        }
        
        // Null unless a spin-down calibration was performed, so a valid time without the flag is
        // dropped.
        double spinDownTimeRaw = d.uint16();
        if (mSpinDownCalibration && spinDownTimeRaw != 0xFFFF) {
            mSpinDownTimeMS = (spinDownTimeRaw);
        }
    }

    /**
     * Null when no spin-down was performed or the device sent 0xFFFF.
     */
    public Double getSpinDownTime() {
        return mSpinDownTimeMS;
    }

    public Double getTemperature() {
        return mTemperature;
    }

    public Double getZeroOffset() {
        return mZeroOffset;
    }

    public boolean isSpinDownCalibration() {
        return mSpinDownCalibration;
    }

    @Override
    public String toString() {
        return "FECCalibrationRequestResponsePacket [Zero Offset Calib: " + mZeroOffsetCalibration + ", Spin Down Calib: " + mSpinDownCalibration + ", Temp (degC): " + mTemperature + ", Zero Offset: " + mZeroOffset + ", Spin Down Time (ms): " + mSpinDownTimeMS + "]";
    }
}
