/*
 * Response to a set-app-config request holding the response code plus one part byte.
 */
package com.ralrevio.connector.packets.txcp;

import com.ralrevio.common.codecs.Decoder;

public class TXCPR_SetAppConfigPacket extends TXCPR_Packet {

    private final int part;

    public TXCPR_SetAppConfigPacket(TXCP_RspCode rspCode, Decoder dec) {
        super(Type.TXCPR_SetAppConfigPacket, rspCode);

        // The part byte is read whether or not the response succeeded, so failure responses also
        // consume it.
        this.part = dec.uint8();
    }

    @Override
    public String toString() {
        return "TXCPR_SetAppConfigPacket [part=" + part + ", getRspCode()=" + getRspCode() + "]";
    }

}
