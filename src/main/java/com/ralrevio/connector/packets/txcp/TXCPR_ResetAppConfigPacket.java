/*
 * Response to a reset-app-config request that carries only the response code; the decoder is
 * accepted so the constructor matches its siblings, but nothing is read.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

public class TXCPR_ResetAppConfigPacket extends TXCPR_Packet {

    public TXCPR_ResetAppConfigPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_ResetAppConfigPacket, rspCode);
    }

    @Override
    public String toString() {
        return "TXCPR_ResetAppConfigPacket [getRspCode()=" + getRspCode() + "]";
    }

}
