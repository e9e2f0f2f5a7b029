package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * Event sent by the device when its fan speed changes: the new speed in percent, one unsigned
 * byte (the same value that HCPR_GetFanSpeedPacket reads).
 */
public class HCPE_FanSpeedPacket extends HCPE_Packet {

    private final double mFanSpeedPercent;

    public HCPE_FanSpeedPacket(int eventCode, Decoder decoder) {
        super(Type.HCPE_FanSpeedPacket, eventCode);
        mFanSpeedPercent = decoder.uint8();
    }

    public double getFanSpeedPercent() {
        return mFanSpeedPercent;
    }

    @Override
    public String toString() {
        return "HCPE_FanSpeedPacket [" + mFanSpeedPercent + "]";
    }
}
