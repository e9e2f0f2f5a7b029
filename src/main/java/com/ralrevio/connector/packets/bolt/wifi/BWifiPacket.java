package com.ralrevio.connector.packets.bolt.wifi;

import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.BPacket;

/**
 * Base of the Bolt's wifi packets (allow, connect, forget, scan).
 */
public abstract class BWifiPacket extends BPacket {

    protected BWifiPacket(Packet.Type type) {
        super(type);
    }
}
