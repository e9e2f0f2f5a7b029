/*
 * Registers the Headwind capability when the device connects. Packets on its characteristic are
 * logged and not otherwise handled.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.Packet;

/**
 * Headwind fan: registers its capability once connected.
 */
public class Headwind_Helper extends CharacteristicHelper {

    private static final Logger L = new Logger("Headwind_Helper");

    public Headwind_Helper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // The parent's connection handling runs before the capability is registered.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.Headwind);
    }

    @Override
    public void processPacket(Packet packet) {
        // Every packet goes only to the verbose log.
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "Headwind_Helper []";
    }
}
