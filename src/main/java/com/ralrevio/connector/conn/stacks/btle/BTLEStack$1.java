/*
 * Connects the scanner to the stack: it supplies the stack's context and passes each scan result
 * unchanged to BTLEStack.onDiscoveryResult.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ralrevio.connector.HardwareConnectorTypes;

/* package */class BTLEStack$1 implements BTLEStackScanner.Parent {
    BTLEStack btleStack;

    @Override
    public Context getContext() {
        return btleStack.mContext;
    }

    @Override
    public void onDiscoveryResult(String deviceTag, BluetoothDevice device, int rssi,
                                  HardwareConnectorTypes.SensorType sensorType, BTLEAdvData advData) {
        btleStack.onDiscoveryResult(deviceTag, device, rssi, sensorType, advData);
    }

}
