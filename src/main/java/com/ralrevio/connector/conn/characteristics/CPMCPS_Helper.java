/*
 * Registers the crank length capability as soon as the device connects. Packets arriving on this
 * control point are only logged at verbose level and change no state.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

/**
 * Standard cycling power control point: registers crank length once connected.
 */
public class CPMCPS_Helper extends ControlPointHelper {

    private static final Logger L = new Logger("CPMCPS_Helper");

    public CPMCPS_Helper(ControlPointHelper.Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // The base class's connection handling runs first, so the capability is registered only
        // after the parent has processed the connection.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.CrankLength);
    }

    @Override
    public void processPacket(Packet packet) {
        // Nothing is parsed here; the packet is logged and dropped.
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "CPMCPS_Helper []";
    }
}
