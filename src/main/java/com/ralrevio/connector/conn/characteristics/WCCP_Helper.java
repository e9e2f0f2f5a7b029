/*
 * A control point helper that registers the ConfirmConnection capability when the device connects.
 * Packets on the control point are logged only, and no state is kept.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

/**
 * Wahoo connection control point: registers connection confirmation once connected.
 */
public class WCCP_Helper extends ControlPointHelper {

    private static final Logger L = new Logger("WCCP_Helper");

    public WCCP_Helper(ControlPointHelper.Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // The base class's connection handling runs ahead of the registration.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.ConfirmConnection);
    }

    @Override
    public void processPacket(Packet packet) {
        // Each packet goes to the verbose log and nowhere else.
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "WCCP_Helper []";
    }
}
