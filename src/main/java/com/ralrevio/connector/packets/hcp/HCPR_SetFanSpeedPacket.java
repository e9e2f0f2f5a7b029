/*
 * Holds the reply to op code 2. The fan speed is one unsigned byte stored as a double without
 * scaling, so it is a whole number from 0 to 255.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;

public class HCPR_SetFanSpeedPacket extends HCPR_Packet {

    private final double mFanSpeedPercent;

    public HCPR_SetFanSpeedPacket(int responseCode, Decoder decoder) {
        super(Type.HCPR_SetFanSpeedPacket, responseCode);
        mFanSpeedPercent = decoder.uint8();
    }

    public double getFanSpeedPercent() {
        return mFanSpeedPercent;
    }

    @Override
    public String toString() {
        return "HCPR_SetFanSpeedPacket [" + mFanSpeedPercent + "]";
    }
}
