/*
 * Response to a vibrate request that carries only the response code; the decoder is accepted but
 * not read.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

public class TXCPR_VibratePacket extends TXCPR_Packet {

    public TXCPR_VibratePacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_VibratePacket, rspCode);
    }

    @Override
    public String toString() {
        return "TXCPR_VibratePacket [getRspCode()=" + getRspCode() + "]";
    }

}
