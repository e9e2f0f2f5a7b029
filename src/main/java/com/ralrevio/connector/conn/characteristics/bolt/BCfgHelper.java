/*
 * Registers the BoltCfg capability when the device connects, after the base class's connection
 * handling. Incoming packets are logged at verbose level and otherwise ignored.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.packets.Packet;

/**
 * BOLT configuration: registers its capability once connected.
 */
public class BCfgHelper extends CharacteristicHelper {

    private static final Logger L = new Logger("BCfgHelper");

    public BCfgHelper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // Keeps the base class's connection step ahead of the capability registration.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.BoltCfg);
    }

    @Override
    public void processPacket(Packet packet) {
        // No configuration packet is decoded; each is only logged.
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "BCfgHelper []";
    }
}
