/*
 * Holds the reply to op code 6, whose payload has the same layout as the HCPR_GetConfigPacket
 * payload.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;

public class HCPR_SetConfigPacket extends HCPR_Packet {

    private final int mHrCeiling1, mHrCeiling2, mHrCeiling3, mHrCeiling4;
    private final int mFanSpeedMin, mFanSpeedMax;

    protected HCPR_SetConfigPacket(int responseCode, Decoder decoder) {
        super(Type.HCPR_SetConfigPacket, responseCode);
        // Four one-byte heart-rate ceilings come first, then two-byte minimum and maximum fan
        // speeds, eight bytes in all. The reads must stay in this order to line up with the bytes.
        mHrCeiling1 = decoder.uint8();
        mHrCeiling2 = decoder.uint8();
        mHrCeiling3 = decoder.uint8();
        mHrCeiling4 = decoder.uint8();
        mFanSpeedMin = decoder.uint16();
        mFanSpeedMax = decoder.uint16();
    }

    public int getFanSpeedMax() {
        return mFanSpeedMax;
    }

    public int getFanSpeedMin() {
        return mFanSpeedMin;
    }

    public int getHrCeiling1() {
        return mHrCeiling1;
    }

    public int getHrCeiling2() {
        return mHrCeiling2;
    }

    public int getHrCeiling3() {
        return mHrCeiling3;
    }

    public int getHrCeiling4() {
        return mHrCeiling4;
    }

    @Override
    public String toString() {
        return "HCPR_SetConfigPacket [" + "hr=[" + mHrCeiling1 + " " + mHrCeiling2 + " "
                + mHrCeiling3 + " " + mHrCeiling4 + "] " + "min=" + mFanSpeedMin + " max="
                + mFanSpeedMax + "]";
    }
}
