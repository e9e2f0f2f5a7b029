/*
 * A control point helper that registers the KickrAdvanced capability when the device connects and
 * only logs the packets it receives. The characteristic type is passed straight to
 * ControlPointHelper.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

/**
 * Advanced trainer control point: registers its capability once connected.
 */
public class KickrAdvanced_Helper extends ControlPointHelper {

    private static final Logger L = new Logger("KickrAdvanced_Helper");

    public KickrAdvanced_Helper(ControlPointHelper.Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // The base class handles the connection first, and registration comes after it.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.KickrAdvanced);
    }

    @Override
    public void processPacket(Packet packet) {
        // Packets are logged at verbose level and not parsed.
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "KickrAdvanced_Helper []";
    }
}
