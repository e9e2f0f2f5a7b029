/*
 * Binds a control point to the fitness equipment's sensor-input characteristic, chosen by the
 * caller, and advertises the FESensorInput capability as soon as the device connects. The helper
 * keeps no listeners and no state, and it ignores every packet it receives.
 */
package com.ralrevio.connector.conn.characteristics.fitequip;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.fitequip.FESensorInput;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;

public class FESensorInputHelper extends ControlPointHelper implements FESensorInput {

    private static final Logger L = new Logger("FESensorInputHelper");

    // ---------------------------------------------------------------------------------------
    // CTOR
    // ---------------------------------------------------------------------------------------

    public FESensorInputHelper(ControlPointHelper.Observer observer, BTLECharacteristic.Type type) {
        super(observer, type);
    }

    /**
     * Empty, because this helper keeps no listener set.
     */
    @Override
    protected void clearListeners() {
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        // The capability is registered as soon as the device connects, without waiting for any
        // data from the device.
        registerCapability(Capability.CapabilityType.FESensorInput);
    }

    // ---------------------------------------------------------------------------------------

    @Override
    public void processPacket(Packet packet) {
    }
}
