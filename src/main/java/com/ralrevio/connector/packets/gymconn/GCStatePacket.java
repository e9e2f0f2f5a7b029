/*
 * Maps the state byte of a fitness machine to an FEState code once, at construction.
 */
package com.ralrevio.connector.packets.gymconn;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEState;
import com.ralrevio.connector.packets.Packet;

/**
 * Fitness machine state: the one-byte state code.
 */
public class GCStatePacket extends Packet {

    private final FEState.FEStateCode mValue;

    public GCStatePacket(Decoder decoder) {
        super(Type.GCStatePacket);
        // uint8 yields 0 to 255; what fromCode returns for a byte with no matching code is decided
        // in FEState.
        mValue = FEState.FEStateCode.fromCode(decoder.uint8());
    }

    public FEState.FEStateCode getFEState() {
        return mValue;
    }

    @Override
    public String toString() {
        return "GCStatePacket [" + mValue + "]";
    }
}
