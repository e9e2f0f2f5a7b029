package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * Response to the request for the summary of the activity in progress: the response code. No caller reads a payload, so none is
 * decoded.
 */
public class TXCPR_GetCurrentSummaryPacket extends TXCPR_Packet {

    public TXCPR_GetCurrentSummaryPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_GetCurrentSummaryPacket, rspCode);
    }

    @Override
    public String toString() {
        return "TXCPR_GetCurrentSummaryPacket [" + getRspCode() + "]";
    }
}
