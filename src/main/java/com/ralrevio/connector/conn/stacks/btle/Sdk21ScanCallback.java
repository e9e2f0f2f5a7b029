/*
 * Converts results from the Lollipop LE scanner into Parent.onDiscoveryResult calls for the Sdk21
 * variant. A result needs a scan record, an advertised name and a device, and a missing one is
 * logged and dropped. The sensor type comes from the advertised service UUIDs, and falls back to
 * BTLEStackScanner.onScanResultNameOnly when there are none or none match. When the platform says
 * the scan was already started, the callback stops and restarts it through its scanner.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.devices.btle.BTLEStrings;

import java.util.List;

/**
 * Scan callback used by Sdk21 devices.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class Sdk21ScanCallback extends ScanCallback {

    /**
     * Set by the Sdk21 constructor right after this object is created; it is used to reach the
     * Parent and to restart the scan.
     */
    BTLEStackScanner.Sdk21 scanner;

    @Override
    public void onScanFailed(int errorCode) {
        if (errorCode == ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
            // Restart the scan when it reports that it was already started
            BTLEStackScanner.Sdk21.L.i("onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode), "restarting");
            // Stop comes first so the registration held for this callback is released before
            // startDiscovery registers the same callback again with fresh checks.
            scanner.stopDiscovery();
            scanner.startDiscovery();
        } else {
            // Any other error code is only logged, and nothing is reported to the parent.
            BTLEStackScanner.Sdk21.L.e("onScanFailed", BTLEStrings.scanCallbackErrorCode(errorCode));
        }
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (result == null) {
            BTLEStackScanner.Sdk21.L.e("onScanResult result null");
            return;
        }
        ScanRecord scanRecord = result.getScanRecord();
        if (scanRecord == null) {
            BTLEStackScanner.Sdk21.L.e("onScanResult scanRecord null", result);
            return;
        }
        String deviceName = scanRecord.getDeviceName();
        if (deviceName == null) {
            BTLEStackScanner.Sdk21.L.e("onScanResult Name null", result);
            return;
        }
        BluetoothDevice btDevice = result.getDevice();
        if (btDevice == null) {
            BTLEStackScanner.Sdk21.L.e("onScanResult Device null", result);
            return;
        }

        int rssi = result.getRssi(); // NB RSSI is not included in ScanRecord

        List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();

        // With no advertised service UUIDs, the sensor type can only come from the name, and
        // advData is never parsed on that path.
        if (serviceUuids == null) {
            BTLEStackScanner.Sdk21.L.v("onScanResult ServiceUuids null", result);

            // Guess at the device based on the name
            BTLEStackScanner.onScanResultNameOnly(scanner.getParent(), btDevice, deviceName, rssi);
            return;
        }

        // Convert serviceUuids to sensor type
        SensorType sensorType = BTLEScanRecord.getSensorTypeFromServiceUuids(serviceUuids);
        // UUIDs that map to no known sensor type take the same name-based fallback instead of
        // being dropped.
        if (sensorType == null) {
            BTLEStackScanner.onScanResultNameOnly(scanner.getParent(), btDevice, deviceName, rssi);
            return;
        }

        // Advertisement data is parsed only when the raw record bytes are present; otherwise the
        // result is still reported, with null advData.
        byte[] fullScanRecord = scanRecord.getBytes();
        BTLEAdvData advData = null;
        if (fullScanRecord != null) {
            advData = BTLEScanRecord.getAdvDataFromScanRecord(sensorType, fullScanRecord);
        }

        // startDiscovery leaves the callback type at the ScanSettings default,
        // CALLBACK_TYPE_ALL_MATCHES, so the default branch only logs types this setup does not
        // request.
        switch (callbackType) {
            case ScanSettings.CALLBACK_TYPE_ALL_MATCHES:
                BTLEStackScanner.Sdk21.L.v("onScanResult ALL_MATCHES", deviceName, rssi);
                scanner.getParent().onDiscoveryResult(deviceName, btDevice, rssi, sensorType, advData);
                break;
            default:
                BTLEStackScanner.Sdk21.L.e("onScanResult unexpected callbackType", callbackType);
                break;
        }
    }

}
