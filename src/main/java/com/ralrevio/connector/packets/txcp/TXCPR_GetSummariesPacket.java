package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * Response to the request for the summaries of the stored activities: the response code. No caller reads a payload, so none is
 * decoded.
 */
public class TXCPR_GetSummariesPacket extends TXCPR_Packet {

    public TXCPR_GetSummariesPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_GetSummariesPacket, rspCode);
    }

    @Override
    public String toString() {
        return "TXCPR_GetSummariesPacket [" + getRspCode() + "]";
    }
}
