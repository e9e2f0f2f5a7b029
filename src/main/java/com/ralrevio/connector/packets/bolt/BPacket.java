package com.ralrevio.connector.packets.bolt;

import com.ralrevio.connector.packets.Packet;

/**
 * Base of the packets exchanged with a Bolt head unit.
 */
public abstract class BPacket extends Packet {

    protected BPacket(Packet.Type type) {
        super(type);
    }
}
