/*
 * Tells the device's observer that the simulated device is now CONNECTING.
 */
package com.ralrevio.connector.conn.devices.internal;

import com.ralrevio.connector.HardwareConnectorEnums;

class SIMDevice$4 implements Runnable {
  
  SIMDevice device;
  
  @Override
  public void run() {
    device.getObserver().onDeviceConnectionStateChanged(device, HardwareConnectorEnums.SensorConnectionState.CONNECTING);
  }
}
