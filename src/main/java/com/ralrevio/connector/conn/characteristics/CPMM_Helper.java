/*
 * Registers the bike power capability whenever a packet tagged CPMM_Packet arrives, without
 * reading the packet's contents. Every other packet type is logged and ignored.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.Packet;

/**
 * Cycling power measurements: registers the bike power capability with the first measurement.
 */
public class CPMM_Helper extends CharacteristicHelper {

    private static final Logger L = new Logger("CPMM_Helper");

    public CPMM_Helper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    public void processPacket(Packet packet) {
        // Dispatch is by the packet's type tag. registerCapability is called for each matching
        // packet, and no flag here limits it to the first.
        switch (packet.getType()) {
            case CPMM_Packet:
                registerCapability(Capability.CapabilityType.BikePower);
                break;
            default:
                L.v("processPacket ignored", packet);
                break;
        }
    }

    @Override
    public String toString() {
        return "CPMM_Helper []";
    }
}
