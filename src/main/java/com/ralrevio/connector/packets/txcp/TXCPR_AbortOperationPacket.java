package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * Response to the request for abort of the operation in progress: the response code. No caller reads a payload, so none is
 * decoded.
 */
public class TXCPR_AbortOperationPacket extends TXCPR_Packet {

    public TXCPR_AbortOperationPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_AbortOperationPacket, rspCode);
    }

    @Override
    public String toString() {
        return "TXCPR_AbortOperationPacket [" + getRspCode() + "]";
    }
}
