/*
 * Builds the SetActivityCalibration request and decodes its response. The request is opcode 22,
 * the type code, the part and then the part's bytes. The response gives back only the type and the
 * part.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;

/**
 * SetActivityCalibration (opcode 22): the request names the activity type and the part and carries
 * that part's bytes; the response repeats the type and the part.
 */
public class TXCPR_SetActivityCalibrationPacket extends TXCPR_Packet {

    public static byte[] encodeReq(ActivityType activityType, int part, byte[] data) {
        // Three header bytes go ahead of the data, so a 5-byte part gives an 8-byte request, with
        // the data copied to indexes 3 to 7.
        final byte[] req = new byte[3 + data.length];
        req[0] = 22;
        req[1] = (byte) activityType.getCode();
        req[2] = (byte) part;
        System.arraycopy(data, 0, req, 3, data.length);
        return req;
    }

    static TXCPR_SetActivityCalibrationPacket decodeRsp(TXCP_RspCode rspCode, Decoder dec) {
        return new TXCPR_SetActivityCalibrationPacket(rspCode, dec);
    }

    private final ActivityType activityType;
    private final int part;

    private TXCPR_SetActivityCalibrationPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_SetActivityCalibrationPacket, rspCode);
        // The type and part are read in the request's order and whatever the response code; any
        // bytes after the part are left unread.
        activityType = ActivityType.fromCode(dec.uint8());
        part = dec.uint8();
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public int getPart() {
        return part;
    }

    @Override
    public String toString() {
        return "TXCPR_SetActivityCalibrationPacket [" + activityType + " part=" + part + " " + getRspCode() + "]";
    }
}
