/*
 * Registers the XMotion capability once the device is reported connected. Packets arriving here
 * are only logged, and no motion values are kept.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.Packet;

/**
 * Motion analysis: registers the XMotion capability once connected.
 */
public class XMotion_Helper extends CharacteristicHelper {

    private static final Logger L = new Logger("XMotion_Helper");

    public XMotion_Helper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // The parent's connection handling comes first, and the registration after it.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.XMotion);
    }

    @Override
    public void processPacket(Packet packet) {
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "XMotion_Helper []";
    }
}
