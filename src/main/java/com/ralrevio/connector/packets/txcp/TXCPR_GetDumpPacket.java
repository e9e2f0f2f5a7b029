package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * Response to the request for the diagnostic dump: the response code. No caller reads a payload, so none is
 * decoded.
 */
public class TXCPR_GetDumpPacket extends TXCPR_Packet {

    public TXCPR_GetDumpPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_GetDumpPacket, rspCode);
    }

    @Override
    public String toString() {
        return "TXCPR_GetDumpPacket [" + getRspCode() + "]";
    }
}
