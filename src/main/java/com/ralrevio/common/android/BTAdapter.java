/*
 * Lets callers use the default Bluetooth adapter without handling its exceptions. An instance can
 * be made only through getDefaultAdapter, which returns null when the platform has no adapter, so
 * callers must null-check that result once. Each instance method then forwards to the wrapped
 * BluetoothAdapter. Any exception is printed and replaced by false, null or nothing, so a failure
 * looks the same as a genuine negative answer.
 */
package com.ralrevio.common.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;

/**
 * Wraps BluetoothAdapter.
 * All (non-static) methods return default values if an exception is thrown.
 */
public class BTAdapter {

    /**
     * Never null, because the private constructor is reached only from getDefaultAdapter after the
     * null check.
     */
    private final BluetoothAdapter mBluetoothAdapter;

    private BTAdapter(BluetoothAdapter bluetoothAdapter) {
        this.mBluetoothAdapter = bluetoothAdapter;
    }

    /**
     * @return BTAdapter instance or null if BluetoothAdapter.getDefaultAdapter() returns null.
     */
    public static BTAdapter getDefaultAdapter() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return null;
        }
        return new BTAdapter(bluetoothAdapter);
    }

    public boolean disable() {
        try {
            // A false result may mean the request was refused or that it threw; the two cases
            // cannot be told apart here.
            return mBluetoothAdapter.disable();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean enable() {
        try {
            return mBluetoothAdapter.enable();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null here can come from the platform, for example while Bluetooth is off, or from a caught
     * exception.
     */
    public BluetoothLeScanner getBluetoothLeScanner() {
        try {
            return mBluetoothAdapter.getBluetoothLeScanner();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The platform throws IllegalArgumentException for a malformed address, so a bad address
     * string yields null rather than an exception.
     */
    public BluetoothDevice getRemoteDevice(String remoteAddress) {
        try {
            return mBluetoothAdapter.getRemoteDevice(remoteAddress);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * False covers both "adapter off" and "query failed", for example when a permission is
     * missing.
     */
    public boolean isEnabled() {
        try {
            return mBluetoothAdapter.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Deprecated
    public boolean startLeScan(BluetoothAdapter.LeScanCallback callback) {
        try {
            return mBluetoothAdapter.startLeScan(callback);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Deprecated
    public void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        try {
            // A failed stop is only printed, so the caller gets no sign that scanning may still be
            // running.
            mBluetoothAdapter.stopLeScan(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
