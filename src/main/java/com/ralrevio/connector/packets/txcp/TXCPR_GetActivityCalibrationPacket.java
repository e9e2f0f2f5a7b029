/*
 * Builds the GetActivityCalibration request and decodes its response. encodeReq yields three
 * bytes: the opcode, the activity type code and the part. The response is read back in the same
 * order, and every byte that follows becomes the part's data.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;

/**
 * GetActivityCalibration (opcode 21): calibration comes in parts; the request names the activity
 * type and the part, the response repeats both and carries that part's bytes.
 */
public class TXCPR_GetActivityCalibrationPacket extends TXCPR_Packet {

    public static byte[] encodeReq(ActivityType activityType, int part) {
        // The type code and the part are each cut to one byte, so a part of 256 goes out as 0.
        return new byte[] { 21, (byte) activityType.getCode(), (byte) part };
    }

    static TXCPR_GetActivityCalibrationPacket decodeRsp(TXCP_RspCode rspCode, Decoder dec) {
        return new TXCPR_GetActivityCalibrationPacket(rspCode, dec);
    }

    private final ActivityType activityType;
    private final int part;
    private final byte[] data;

    private TXCPR_GetActivityCalibrationPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_GetActivityCalibrationPacket, rspCode);
        // These are read whatever the response code; data takes all the remaining bytes and is
        // empty when nothing follows the part.
        activityType = ActivityType.fromCode(dec.uint8());
        part = dec.uint8();
        data = dec.copyRemaining();
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public int getPart() {
        return part;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TXCPR_GetActivityCalibrationPacket [" + activityType + " part=" + part + " " + getRspCode() + "]";
    }
}
