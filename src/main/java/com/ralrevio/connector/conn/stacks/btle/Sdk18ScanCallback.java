/*
 * Adapts the pre-Lollipop LE scan callback: each raw scan record is matched to a SensorType and,
 * when the device reports a name, passed to the scanner's Parent together with parsed
 * advertisement data.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ralrevio.connector.HardwareConnectorTypes.SensorType;

/**
 * Scan callback used by Sdk18 devices.
 */
class Sdk18ScanCallback implements BluetoothAdapter.LeScanCallback {

    BTLEStackScanner.Sdk18 scanner;

    @Override
    public void onLeScan(BluetoothDevice btDevice, int rssi, byte[] scanRecord) {
        // Records with no recognised sensor type are dropped without a log; unlike the Sdk21 path,
        // there is no fallback based on the name.
        SensorType sensorType = BTLEScanRecord.getSensorTypeFromScanRecord(scanRecord);
        if (sensorType != null) {
            BTLEAdvData advData = BTLEScanRecord.getAdvDataFromScanRecord(sensorType, scanRecord);
            String name = btDevice.getName();
            if (name != null) {
                BTLEStackScanner.Sdk18.L.v("onLeScan", name, rssi);
                scanner.getParent().onDiscoveryResult(name, btDevice, rssi, sensorType, advData);
            } else {
                BTLEStackScanner.Sdk18.L.e("onLeScan no name");
            }
        }
    }

}
