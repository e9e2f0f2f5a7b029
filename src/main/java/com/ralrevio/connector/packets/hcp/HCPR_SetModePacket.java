/*
 * Holds the reply to op code 4, whose payload is one unsigned byte giving the mode, from 0 to 255.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;

public class HCPR_SetModePacket extends HCPR_Packet {

    private final int mMode;

    public HCPR_SetModePacket(int responseCode, Decoder decoder) {
        super(Type.HCPR_SetModePacket, responseCode);
        mMode = decoder.uint8();
    }

    public int getMode() {
        return mMode;
    }

    @Override
    public String toString() {
        return "HCPR_SetModePacket [" + mMode + "]";
    }
}
