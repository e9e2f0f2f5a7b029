package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * FEC Data Item
 * <pre>
 * <code>
 * byte command page
 * ---- ----------------------------------------------------------------------------
 * 0    (Data Page)               <b>0x10</b> General FE Data Page
 * 1    (Equipment Type)          <b>0x10</b> - Generic or Unknown
 *                                <b>0x11</b> - Reserved
 *                                <b>0x12</b> - Reserved
 *                                <b>0x13</b> - Treadmill
 *                                <b>0x14</b> - Elliptical
 *                                <b>0x15</b> - Stationary Bike
 *                                <b>0x16</b> - Rower
 *                                <b>0x17</b> - Climber
 *                                <b>0x18</b> - Nordic Skier
 *                                <b>0x19</b> - Trainer
 *                                0x1A - 0xFE Reserved
 * 2     (Elapsed Time)           The elapsed Time (cumulative)
 *                                units 0.25 seconds
 * 3     (Distance Traveled)      The cumulative distance traveled
 *                                units 1 meter
 * 4-5   (Speed)                  The instantaneous speed
 *                                units 0.001 m/sec, invalid 0xFFFF
 * 6     (Heart Rate)             The instantaneous heart rate
 *                                units 1 bpm, invalid 0xFF
 * </code>
 * </pre>
 */
public class FECGeneralDataPacket extends FECPacket {

    private final FECEquipmentType mFECEquipmentType;
    private final int mElapsedTime1_4Sec;
    private final int mDistanceM;
    private final Double mSpeedMps;
    private final Integer mHeartrateBpm;

    /**
     * Reads equipment type, elapsed time, distance, speed and heart rate in that order. An unknown
     * equipment code throws, so reserved types reject the whole packet instead of yielding a
     * partial one.
     */
    protected FECGeneralDataPacket(Decoder d) throws Packet.PacketDecodingError {
        super(Packet.Type.FECGeneralDataPacket);

        int fecEquipmentTypeCode = d.uint8();
        FECEquipmentType fecEquipmentType = FECEquipmentType.fromCode(fecEquipmentTypeCode);
        if (fecEquipmentType != null) {
            mFECEquipmentType = fecEquipmentType;
        } else {
            throw new Packet.PacketDecodingError("FECGeneralDataPacket Invalid fecEquipmentTypeCode " + fecEquipmentTypeCode);
        }
        
        // Both are single raw bytes from 0 to 255, kept unscaled. Elapsed time counts quarter
        // seconds, so 255 means 63.75 s; distance tops out at 255 m.
        mElapsedTime1_4Sec = d.uint8();
        mDistanceM = d.uint8();

        int speedRaw = d.uint16();
        if (speedRaw != 0xFFFF) {
            // Raw 5500 gives 5.5 m/s.
            mSpeedMps = speedRaw / 1000.0; // units: 0.001 m/sec, invalid 0xFFFF
        } else {
            mSpeedMps = null;
        }

        int heartrateRaw = d.uint8();
        if (heartrateRaw != 0xFF) {
            // Heart rate is parsed but has no getter; only toString shows it.
            mHeartrateBpm = heartrateRaw; // units: 1 bpm, invalid 0xFF
        } else {
            mHeartrateBpm = null;
        }
    }
    
    // Getters
    
    public int getDistanceM() {
        return mDistanceM;
    }
    
    /**
     * Raw quarter seconds; divide by 4 for seconds.
     */
    public int getElapsedTime1_4Sec() {
        return mElapsedTime1_4Sec;
    }

    public FECEquipmentType getFECEquipmentType() {
        return mFECEquipmentType;
    }

    public Double getSpeedMps() {
        return mSpeedMps;
    }
    
    @Override
    public String toString() {
        // Prints elapsed time in seconds, so raw 10 shows as 2.5sec.
        return "FECGeneralDataPacket [" + mFECEquipmentType + " " + (mElapsedTime1_4Sec / 4.0) + "sec " + mDistanceM + "m " + mSpeedMps + "mps " + mHeartrateBpm + "bpm" + "]";
    }
}
