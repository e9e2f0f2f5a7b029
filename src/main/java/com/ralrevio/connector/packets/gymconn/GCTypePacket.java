/*
 * Maps the machine type byte to an FEType model code once, at construction.
 */
package com.ralrevio.connector.packets.gymconn;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.fitequip.FEType;
import com.ralrevio.connector.packets.Packet;

/**
 * Fitness machine type: the one-byte model code.
 */
public class GCTypePacket extends Packet {

    private final FEType.FETypeModelCode mValue;

    public GCTypePacket(Decoder decoder) {
        super(Type.GCTypePacket);
        // The unsigned byte, 0 to 255, goes to fromCode, and any unknown value is handled there,
        // not here.
        mValue = FEType.FETypeModelCode.fromCode(decoder.uint8());
    }

    public FEType.FETypeModelCode getFEType() {
        return mValue;
    }

    @Override
    public String toString() {
        return "GCTypePacket [" + mValue + "]";
    }
}
