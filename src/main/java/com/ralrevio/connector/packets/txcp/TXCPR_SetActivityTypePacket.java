package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ActivityType;

/**
 * Response to SetActivityType (opcode 12): the requested activity type code, then the type now in
 * force, which differs from the requested one when the request was refused.
 */
public class TXCPR_SetActivityTypePacket extends TXCPR_Packet {

    static TXCPR_SetActivityTypePacket decodeRsp(TXCP_RspCode rspCode, Decoder dec) {
        return new TXCPR_SetActivityTypePacket(rspCode, dec);
    }

    private final ActivityType requestedActivityType;
    private final ActivityType actualActivityType;

    private TXCPR_SetActivityTypePacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_SetActivityTypePacket, rspCode);
        requestedActivityType = dec.remaining() > 0 ? ActivityType.fromCode(dec.uint8()) : null;
        actualActivityType = dec.remaining() > 0 ? ActivityType.fromCode(dec.uint8()) : null;
    }

    public ActivityType getRequestedActivityType() {
        return requestedActivityType;
    }

    public ActivityType getActualActivityType() {
        return actualActivityType;
    }

    @Override
    public String toString() {
        return "TXCPR_SetActivityTypePacket [" + requestedActivityType + " " + actualActivityType + " " + getRspCode() + "]";
    }
}
