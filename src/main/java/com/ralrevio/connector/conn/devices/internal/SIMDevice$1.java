/*
 * Passes CharacteristicHelper.Observer calls through to the SIMDevice held in device, adding that
 * device as the source when a new capability is reported.
 */
package com.ralrevio.connector.conn.devices.internal;

import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.connections.params.ProductType;

class SIMDevice$1 implements CharacteristicHelper.Observer {
  
  /**
   * Must be set before the helper calls any method here.
   */
  SIMDevice device;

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
    return device.isConnected();
  }

  @Override
  public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {
    device.getObserver().onNewCapabilityDetected(device, capabilityType);
  }

}
