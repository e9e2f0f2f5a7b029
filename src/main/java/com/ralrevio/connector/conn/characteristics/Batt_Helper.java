/*
 * A characteristic helper that registers the Battery capability when a battery percent or battery
 * state packet arrives. Every other packet is logged at verbose level and otherwise ignored. The
 * GATT state machine it is given is stored in a field, and the helper has no listeners of its own.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.devices.btle.BTLEGattSM;
import com.ralrevio.connector.packets.Packet;

/**
 * Battery characteristics: registers the battery capability with the first battery packet.
 */
public class Batt_Helper extends CharacteristicHelper {

    private static final Logger L = new Logger("Batt_Helper");

    private final BTLEGattSM mGattSM;

    public Batt_Helper(CharacteristicHelper.Observer observer, BTLEGattSM gattSM) {
        super(observer);
        mGattSM = gattSM;
    }

    @Override
    protected void clearListeners() {
        // no listeners of its own
    }

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getType()) {
            // Either battery packet type leads to the same registration. The registration call is
            // made again for every such packet, not only for the first.
            case BatteryPercentPacket:
            case BatteryStatePacket:
                registerCapability(Capability.CapabilityType.Battery);
                break;
            // Any other packet type is logged with the packet and then dropped.
            default:
                L.v("processPacket ignored", packet);
                break;
        }
    }

    @Override
    public String toString() {
        return "Batt_Helper []";
    }
}
