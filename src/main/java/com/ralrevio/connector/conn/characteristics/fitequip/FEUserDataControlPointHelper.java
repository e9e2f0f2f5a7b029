/*
 * Registers the FEUserDataControlPoint capability when a device connects, on top of the
 * control-point handling inherited from ControlPointHelper. The characteristic type given to the
 * constructor goes to that base class unchanged. Packets are only logged at verbose level; nothing
 * is parsed and no state is kept.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

/**
 * User data control point of a fitness machine: registers its capability once connected.
 */
public class FEUserDataControlPointHelper extends ControlPointHelper {

    private static final Logger L = new Logger("FEUserDataControlPointHelper");

    public FEUserDataControlPointHelper(ControlPointHelper.Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        registerCapability(Capability.CapabilityType.FEUserDataControlPoint);
    }

    @Override
    public void processPacket(Packet packet) {
        L.v("processPacket", packet);
    }

    @Override
    public String toString() {
        // Fixed text, as the class has no fields.
        return "FEUserDataControlPointHelper []";
    }
}
