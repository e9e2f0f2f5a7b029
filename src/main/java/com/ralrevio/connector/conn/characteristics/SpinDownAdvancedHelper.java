/*
 * A control point helper that registers the SpinDownAdvanced capability once the device connects
 * and only logs incoming packets. Its characteristic type goes unchanged to ControlPointHelper.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

/**
 * Spin-down over the Wahoo control point: registers its capability once connected.
 */
public class SpinDownAdvancedHelper extends ControlPointHelper {

    private static final Logger L = new Logger("SpinDownAdvancedHelper");

    public SpinDownAdvancedHelper(ControlPointHelper.Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // The parent processes the connection before the capability is registered.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.SpinDownAdvanced);
    }

    @Override
    public void processPacket(Packet packet) {
        // Packets are logged at verbose level and not parsed.
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "SpinDownAdvancedHelper []";
    }
}
