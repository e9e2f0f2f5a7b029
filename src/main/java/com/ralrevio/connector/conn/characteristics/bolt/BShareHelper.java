/*
 * On connection, runs the inherited handling and then registers the BoltShare capability for the
 * device. Packets that reach this helper are logged at verbose level and otherwise ignored; it
 * keeps no state.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;

/**
 * BOLT share sites: registers its capability once connected.
 */
public class BShareHelper extends CharacteristicHelper {

    private static final Logger L = new Logger("BShareHelper");

    /**
     * Only hands the observer to the base class.
     */
    public BShareHelper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.BoltShare);
    }

    @Override
    public void processPacket(Packet packet) {
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "BShareHelper []";
    }
}
