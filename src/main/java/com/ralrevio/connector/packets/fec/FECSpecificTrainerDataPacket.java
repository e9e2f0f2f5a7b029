package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * FE-C Specific Trainer
 * <pre>
 * <code>
 * byte command page
 * ---- ----------------------------------------------------------------------------
 * 0    (Data Page)              <b>0x19</b> Trainer Specific Data Page
 * 1    (Update Event Count)
 * 2    (Instantaneous Cadence)  units 1 rpm, invalid 0xFF
 * 3-4  (Accumulated Power)      units 1.0 W
 * 5-6  bits 0-11  (Instantaneous Power) units 1.0 W, invalid 0xFFF
 *      bits 12-15 (Trainer Status)
 *                 bit 12 : Bicycle Power Calibration required
 *                 bit 13 : Resistance Calibration required
 *                 bit 14 : User Configuration required
 * 7    bits 0-3 Target Power Limits
 *      bits 4-7 FE State
 * </code>
 * </pre>
 */
public class FECSpecificTrainerDataPacket extends FECPacket {
    
    private final int mUpdateEventCount;

    private final Integer mCadenceRpm;
    
    private final Integer mAccumPowerW;
    
    private final Integer mPowerW;

    private final boolean mBicyclePowerCalibrationRequired;

    private final boolean mResistanceCalibrationRequired;
    
    private final boolean mUserConfigurationRequired;
    
    private final FECTargetPowerLimits mFECTargetPowerLimits;
    
    private final FECState mFECState;

    /**
     * Reads bytes 1–7 in layout order; each read advances the Decoder.
     */
    protected FECSpecificTrainerDataPacket(Decoder d) {
        super(Packet.Type.FECSpecificTrainerDataPacket);

        // byte 1
        mUpdateEventCount = d.uint8();
        // byte 2
        {
            int cadence = d.uint8();
            if (cadence != 0xFF) { // invalid
                mCadenceRpm = cadence; // units: 1rpm, invalid 0xFF
            } else {
                mCadenceRpm = null;
            }
        }
        // byte 3
        int accumPower = d.uint16();
        // Bytes 5–6 hold instantaneous power in the low 12 bits and trainer status in the high 4
        // bits.
        int power = d.uint16();
        // When instantaneous power is 0xFFF, accumulated power is dropped too. For example, 0x3123
        // gives 291 W and status flags 3.
        if ((power & 0x0FFF) != 0x0FFF) {
            mAccumPowerW = accumPower;
            mPowerW      = (power & 0x0FFF);
        } else {
            mAccumPowerW = null;
            mPowerW = null;
        }
        
        /*  Bits 12-15 : trainer status flags */
        int flags = (power >> 12);
        mBicyclePowerCalibrationRequired = ((flags & 0x0001) == 0x0001);
        mResistanceCalibrationRequired   = ((flags & 0x0002) == 0x0002);
        mUserConfigurationRequired       = ((flags & 0x0004) == 0x0004);
        
        {
            int status = d.uint8();

            // Low nibble holds the power limits and high nibble the state. The byte is 0–255, so
            // the shift yields 0–15.
            mFECTargetPowerLimits = FECTargetPowerLimits.fromCode(status & 0x0F);
            mFECState             = FECState.fromCode(status >> 4);
        }
    }
    
    // Getters
    
    public Integer getPowerW() {
        return mPowerW;
    }
    
    public boolean isResistanceCalibrationRequired() {
        return mResistanceCalibrationRequired;
    }

    @Override
    public String toString() {
        return "FECSpecificTrainerDataPacket [" + "eventCount=" + mUpdateEventCount + " rpm=" + mCadenceRpm + " accumPwr=" + mAccumPowerW +  " pwr=" + mPowerW + " pwerCal=" + mBicyclePowerCalibrationRequired + " resCal=" + mResistanceCalibrationRequired + " userCfg=" + mUserConfigurationRequired + " " + mFECTargetPowerLimits + " " + mFECState+ "]";
    }
}
