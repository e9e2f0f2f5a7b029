/*
 * Builds the one-byte GetActivityType request and decodes its response. The activity type byte is
 * read only when the response reports success.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;

/**
 * Response to GetActivityType (opcode 11): on success the code of the current activity type.
 */
public class TXCPR_GetActivityTypePacket extends TXCPR_Packet {

    public static byte[] encodeReq() {
        return new byte[] { 11 };
    }

    static TXCPR_GetActivityTypePacket decodeRsp(TXCP_RspCode rspCode, Decoder dec) {
        return new TXCPR_GetActivityTypePacket(rspCode, dec);
    }

    private final ActivityType activityType;

    private TXCPR_GetActivityTypePacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_GetActivityTypePacket, rspCode);
        // When success() is false, no byte is read and the type stays null, so callers must check
        // for null before using getActivityType.
        activityType = success() ? ActivityType.fromCode(dec.uint8()) : null;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    @Override
    public String toString() {
        return "TXCPR_GetActivityTypePacket [" + activityType + " " + getRspCode() + "]";
    }
}
