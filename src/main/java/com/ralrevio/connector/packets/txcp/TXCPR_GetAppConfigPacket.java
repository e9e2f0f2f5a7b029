package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

/**
 * Response to the request for the app configuration: the response code. No caller reads a payload, so none is
 * decoded.
 */
public class TXCPR_GetAppConfigPacket extends TXCPR_Packet {

    public TXCPR_GetAppConfigPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_GetAppConfigPacket, rspCode);
    }

    @Override
    public String toString() {
        return "TXCPR_GetAppConfigPacket [" + getRspCode() + "]";
    }
}
