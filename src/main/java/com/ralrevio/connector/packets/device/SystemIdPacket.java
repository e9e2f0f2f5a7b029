/*
 * Stores the system identifier bytes as received, and shows them as a decimal byte list in
 * toString.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

import java.util.Arrays;

/**
 * The System ID characteristic: its raw bytes.
 */
public class SystemIdPacket extends Packet {

    private final byte[] mSystemId;

    public SystemIdPacket(Decoder decoder) {
        super(Type.SystemIdPacket);
        // The whole rest of the value becomes the ID, and no length is checked here.
        mSystemId = decoder.copyRemaining();
    }

    public byte[] getSystemId() {
        return mSystemId;
    }

    @Override
    public String toString() {
        return "SystemIdPacket [" + Arrays.toString(mSystemId) + "]";
    }
}
