/*
 * Holds the program name reported by a fitness machine, exposed through getFEProgramName.
 */
package com.ralrevio.connector.packets.gymconn;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Fitness machine program name: a UTF-8 text.
 */
public class GCProgramNamePacket extends Packet {

    private final String mValue;

    public GCProgramNamePacket(Decoder decoder) {
        super(Type.GCProgramNamePacket);
        // trim strips surrounding whitespace and control characters, so trailing NUL padding does
        // not end up in the name.
        mValue = decoder.utf8().trim();
    }

    public String getFEProgramName() {
        return mValue;
    }

    @Override
    public String toString() {
        return "GCProgramNamePacket [" + mValue + "]";
    }
}
