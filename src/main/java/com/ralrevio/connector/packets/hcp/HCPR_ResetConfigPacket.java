/*
 * Holds the reply to op code 240, which has no payload beyond the response code.
 */
package com.ralrevio.connector.packets.hcp;

import com.ralrevio.common.codecs.Decoder;

public class HCPR_ResetConfigPacket extends HCPR_Packet {

    protected HCPR_ResetConfigPacket(int responseCode, Decoder decoder) {
        super(Type.HCPR_ResetConfigPacket, responseCode);
    }
}
