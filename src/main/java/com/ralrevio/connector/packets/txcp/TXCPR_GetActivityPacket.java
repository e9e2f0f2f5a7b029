package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * Response to the request for one stored activity: the response code. No caller reads a payload, so none is
 * decoded.
 */
public class TXCPR_GetActivityPacket extends TXCPR_Packet {

    public TXCPR_GetActivityPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_GetActivityPacket, rspCode);
    }

    @Override
    public String toString() {
        return "TXCPR_GetActivityPacket [" + getRspCode() + "]";
    }
}
