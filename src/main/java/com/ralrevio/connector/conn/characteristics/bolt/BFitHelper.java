/*
 * Marks a connected device as offering the BoltFit capability: on the connection event it runs the
 * inherited handling first and then registers BoltFit. Incoming packets are only logged, never
 * parsed, and the class keeps no state of its own.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;

/**
 * BOLT FIT transfer: registers its capability once connected.
 */
public class BFitHelper extends CharacteristicHelper {

    private static final Logger L = new Logger("BFitHelper");

    public BFitHelper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.BoltFit);
    }

    @Override
    public void processPacket(Packet packet) {
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        // Fixed text, as there are no fields to show.
        return "BFitHelper []";
    }
}
