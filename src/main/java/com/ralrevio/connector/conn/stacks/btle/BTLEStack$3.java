/*
 * Feeds each device this checker finds into BTLEStack.onDiscoveryResult as a DISPLAY sensor with a
 * fixed RSSI of -100 and no advertising data.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.bluetooth.BluetoothDevice;

import com.ralrevio.connector.HardwareConnectorTypes;

/* package */class BTLEStack$3 extends TimexChecker {
    BTLEStack btleStack;

    @Override
    protected void onTimexDiscovered(String tag, BluetoothDevice device) {
        btleStack.onDiscoveryResult(tag, device, -100, HardwareConnectorTypes.SensorType.DISPLAY, null);
    }
};
