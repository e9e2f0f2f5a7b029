/*
 * Turns Android Bluetooth codes into readable names for log output: a characteristic's property
 * bit mask, a connection state, a GATT status and a scan failure code. The three single-code
 * functions fall back to a prefix plus the raw number, so unknown values still show; the property
 * function just skips bits it does not know.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;

/**
 * Readable names of the platform's GATT and scan codes, for the logs.
 */
public final class BTLEStrings {

    private BTLEStrings() {
    }

    /**
     * Tests each known bit on its own, so several names can appear, in ascending bit order; READ
     * plus NOTIFY gives "READ NOTIFY", and a mask of 0 gives an empty string.
     */
    public static String gattCharacteristicProperties(int properties) {
        final StringBuilder sb = new StringBuilder();
        if ((properties & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0) sb.append("BROADCAST ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) sb.append("READ ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) sb.append("WRITE_NO_RESPONSE ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) sb.append("WRITE ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) sb.append("NOTIFY ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) sb.append("INDICATE ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) > 0) sb.append("SIGNED_WRITE ");
        if ((properties & BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS) > 0) sb.append("EXTENDED_PROPS ");
        // trim removes the space left after the last name.
        return sb.toString().trim();
    }

    public static String gattConnectionState(int state) {
        switch (state) {
            case BluetoothProfile.STATE_DISCONNECTED: return "DISCONNECTED";
            case BluetoothProfile.STATE_CONNECTING: return "CONNECTING";
            case BluetoothProfile.STATE_CONNECTED: return "CONNECTED";
            case BluetoothProfile.STATE_DISCONNECTING: return "DISCONNECTING";
            // A state outside the four known ones, such as 9, gives UNKNOWN_STATE_9.
            default: return "UNKNOWN_STATE_" + state;
        }
    }

    public static String gattStatus(int status) {
        switch (status) {
            case BluetoothGatt.GATT_SUCCESS: return "GATT_SUCCESS";
            case BluetoothGatt.GATT_READ_NOT_PERMITTED: return "GATT_READ_NOT_PERMITTED";
            case BluetoothGatt.GATT_WRITE_NOT_PERMITTED: return "GATT_WRITE_NOT_PERMITTED";
            case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION: return "GATT_INSUFFICIENT_AUTHENTICATION";
            case BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED: return "GATT_REQUEST_NOT_SUPPORTED";
            case BluetoothGatt.GATT_INVALID_OFFSET: return "GATT_INVALID_OFFSET";
            case BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH: return "GATT_INVALID_ATTRIBUTE_LENGTH";
            case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION: return "GATT_INSUFFICIENT_ENCRYPTION";
            case BluetoothGatt.GATT_CONNECTION_CONGESTED: return "GATT_CONNECTION_CONGESTED";
            case BluetoothGatt.GATT_FAILURE: return "GATT_FAILURE";
            // Statuses without a case keep their number: 1 gives GATT_STATUS_1.
            default: return "GATT_STATUS_" + status;
        }
    }

    public static String scanCallbackErrorCode(int errorCode) {
        switch (errorCode) {
            case ScanCallback.SCAN_FAILED_ALREADY_STARTED: return "SCAN_FAILED_ALREADY_STARTED";
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED: return "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
            case ScanCallback.SCAN_FAILED_INTERNAL_ERROR: return "SCAN_FAILED_INTERNAL_ERROR";
            case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED: return "SCAN_FAILED_FEATURE_UNSUPPORTED";
            // An unlisted error code such as 9 gives SCAN_FAILED_9.
            default: return "SCAN_FAILED_" + errorCode;
        }
    }
}
