/*
 * Holds the reply to the get-config request. The op code 5 returned by encode is also the value
 * that HCPR_Packet.create maps to this class.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;

public class HCPR_GetConfigPacket extends HCPR_Packet {

    public static byte encode() {
        return 5;
    }

    private final int mHrCeiling1, mHrCeiling2, mHrCeiling3, mHrCeiling4;
    private final int mFanSpeedMin, mFanSpeedMax;

    protected HCPR_GetConfigPacket(int responseCode, Decoder decoder) {
        super(Type.HCPR_GetConfigPacket, responseCode);
        // The payload is read in a fixed order: four one-byte heart-rate ceilings, then the
        // minimum and maximum fan speed as two-byte values, eight bytes in all. Reordering these
        // reads would shift every field.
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
        return "HCPR_GetConfigPacket [" + "hr=[" + mHrCeiling1 + " " + mHrCeiling2 + " "
                + mHrCeiling3 + " " + mHrCeiling4 + "] " + "min=" + mFanSpeedMin + " max="
                + mFanSpeedMax + "]";
    }
}
