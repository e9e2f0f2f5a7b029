/*
 * Holds the text name of a fitness machine's current state, exposed through getFEStateName.
 */
package com.ralrevio.connector.packets.gymconn;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

/**
 * Fitness machine state name: a UTF-8 text.
 */
public class GCStateNamePacket extends Packet {

    private final String mValue;

    public GCStateNamePacket(Decoder decoder) {
        super(Type.GCStateNamePacket);
        // Surrounding whitespace and control characters are trimmed before storing, so trailing
        // NUL padding does not become part of the name.
        mValue = decoder.utf8().trim();
    }

    public String getFEStateName() {
        return mValue;
    }

    @Override
    public String toString() {
        return "GCStateNamePacket [" + mValue + "]";
    }
}
