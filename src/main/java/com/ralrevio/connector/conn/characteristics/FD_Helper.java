/*
 * Registers the firmware debug capability when the device connects, after the base class's own
 * connection handling. It keeps the control and debug characteristic types given at construction,
 * and packets reaching it are only logged.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

/**
 * Firmware control point with its debug characteristic: registers firmware debug once connected.
 */
public class FD_Helper extends CharacteristicHelper {

    private static final Logger L = new Logger("FD_Helper");

    private final BTLECharacteristic.Type mControlType;

    private final BTLECharacteristic.Type mDebugType;

    public FD_Helper(CharacteristicHelper.Observer observer, BTLECharacteristic.Type controlType, BTLECharacteristic.Type debugType) {
        super(observer);
        mControlType = controlType;
        mDebugType = debugType;
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        // Keeps the base class's connection handling ahead of the capability registration.
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.FirmwareDebug);
    }

    @Override
    public void processPacket(Packet packet) {
        // No packet is decoded; each one is written to the verbose log.
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        return "FD_Helper []";
    }
}
