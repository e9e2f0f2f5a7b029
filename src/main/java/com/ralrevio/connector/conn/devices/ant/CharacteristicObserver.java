/*
 * Connects an ANTDevice to the CharacteristicHelper.Observer interface, passing capability and
 * product queries to the device and new capabilities to the device's observer; device must be set
 * before use.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.ProductType;

class CharacteristicObserver implements CharacteristicHelper.Observer {
    ANTDevice device;

    @Override
    public Capability getCurrentCapability(Capability.CapabilityType capabilityType) {
        return device.getCurrentCapability(capabilityType);
    }

    @Override
    public ProductType getProductType() {
        return device.getProductType();
    }

    @Override
    public boolean isConnected() {
        // Only CONNECTED counts; CONNECTING, such as a Connected state with a searching pcc, reads
        // as not connected.
        return device.getConnectionState() == HardwareConnectorEnums.SensorConnectionState.CONNECTED;
    }

    @Override
    public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {
        device.getObserver().onNewCapabilityDetected(device, capabilityType);
    }
}
