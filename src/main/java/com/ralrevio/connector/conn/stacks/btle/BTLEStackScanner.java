/*
 * Starts and stops Bluetooth LE discovery scans through the variant suited to the running Android
 * version, and turns each accepted advertisement into a Parent.onDiscoveryResult call. create
 * picks Sdk23, Sdk21 or Sdk18. Each variant's constructor builds its scan callback and points it
 * back at the variant, so the callback can reach the Parent and, for Sdk21 and Sdk23, restart the
 * scan. Each variant keeps its callback in a field because Android stops a scan by the callback
 * instance that started it. create assigns the Parent only after the constructor has run.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.android.BTAdapter;
import com.ralrevio.common.android.PermissionChecker;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;
import com.ralrevio.connector.util.btle.BTLEChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * A simplified wrapper around BlueTooth LE discovery scanning, similar to the BTAdapter.
 */
public abstract class BTLEStackScanner {

    /**
     * Receives the scanner's output. It supplies the Context that Sdk23 uses for its permission
     * and location checks, and it gets one onDiscoveryResult for each accepted advertisement, so
     * one device can produce many calls; advData is null when the type came from the name alone or
     * the raw record bytes were missing.
     */
    public interface Parent {
        @NonNull Context getContext();

        void onDiscoveryResult(@NonNull String name, @NonNull BluetoothDevice device, int rssi, @NonNull SensorType sensorType, @Nullable BTLEAdvData advData);
    }

    /**
     * Assigned only by create, after the subclass constructor has run.
     */
    private Parent parent; // @NonNull

    /**
     * Used by Sdk21+ ScanResults where the sensor type cannot be taken from the service UUIDs - therefore
     * we parse it from the name using {@link ProductType#fromName(String)}.
     */
    static void onScanResultNameOnly(@NonNull Parent parent, @NonNull BluetoothDevice btDevice, @NonNull String name, int rssi) {
        // Resolution takes two steps, name to ProductType and then ProductType to SensorType; a
        // miss at either step drops the result silently with no log, so unrecognised names never
        // reach the parent.
        ProductType productType = ProductType.fromName(name);
        if (productType == null) {
            return;
        }
        SensorType sensorType = productType.getSensorType();
        if (sensorType == null) {
            return;
        }
        // advData is passed as null because this path has no parsed advertisement data.
        parent.onDiscoveryResult(name, btDevice, rssi, sensorType, null);
    }

    /**
     * The scanner for this Android version, reporting to the parent.
     */
    static BTLEStackScanner create(@NonNull Parent parent) {
        final BTLEStackScanner scanner;
        // Checks run newest first: API 23 and up gets Sdk23, API 21 and 22 get Sdk21, and anything
        // lower gets Sdk18; for example, a device on API 22 fails the M check and takes the
        // LOLLIPOP branch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            scanner = new Sdk23();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            scanner = new Sdk21();
        } else {
            scanner = new Sdk18();
        }
        // Set after construction, so the variant constructors must not use getParent(); the
        // callbacks they create first use it when a scan reports back.
        scanner.parent = parent;
        return scanner;
    }

    protected Parent getParent() {
        return parent;
    }

    /**
     * Reports problems as a code instead of throwing; SUCCESS only means the platform accepted the
     * request, and on Sdk21 and Sdk23 later failures arrive through the callback's onScanFailed.
     */
    public abstract DiscoveryResultCode startDiscovery();

    /**
     * Failures while stopping are only logged; the caller gets no result.
     */
    public abstract void stopDiscovery();

    // SDK 18 on up
    // -----------------------------------------------------------------
    static class Sdk18 extends BTLEStackScanner {

        static final Logger L = new Logger("BTLEStackScanner.Sdk18");

        /**
         * Kept for the object's lifetime so that stopLeScan is given the same instance that
         * startLeScan registered.
         */
        private BluetoothAdapter.LeScanCallback mLeScanCallback;

        Sdk18() {
            final Sdk18ScanCallback callback = new Sdk18ScanCallback();
            callback.scanner = this;
            mLeScanCallback = callback;
        }

        @Override
        public DiscoveryResultCode startDiscovery() {
            BTAdapter adapter = BTAdapter.getDefaultAdapter();
            // A missing adapter and a disabled one both map to HARDWARE_NOT_ENABLED, so callers
            // cannot tell them apart by the code.
            if (adapter == null) {
                L.e("startDiscovery no adapter");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }
            if (!adapter.isEnabled()) {
                L.w("startDiscovery not enabled");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }
            // startLeScan reports acceptance synchronously as a boolean, and false becomes FAILED.
            if (adapter.startLeScan(mLeScanCallback)) {
                L.i("startDiscovery startLeScan OK");
                return DiscoveryResultCode.SUCCESS;
            } else {
                L.e("startDiscovery startLeScan FAILED");
                return DiscoveryResultCode.FAILED;
            }
        }

        @Override
        public void stopDiscovery() {
            BTAdapter adapter = BTAdapter.getDefaultAdapter();
            if (adapter == null) {
                L.e("stopDiscovery no adapter");
                return;
            }
            L.i("stopDiscovery");
            adapter.stopLeScan(mLeScanCallback);
        }

    }

    static class Sdk21 extends BTLEStackScanner {

        static final Logger L = new Logger("BTLEStackScanner.Sdk21");

        /**
         * The same instance is passed to startScan and stopScan, and onScanFailed may also restart
         * the scan with it.
         */
        private ScanCallback mScanCallback;

        Sdk21() {
            final Sdk21ScanCallback callback = new Sdk21ScanCallback();
            callback.scanner = this;
            mScanCallback = callback;
        }

        @Override
        public DiscoveryResultCode startDiscovery() {
            L.i("startDiscovery");

            final BTAdapter adapter = BTAdapter.getDefaultAdapter();
            if (adapter == null) {
                L.e("startDiscovery no adapter");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }
            if (!adapter.isEnabled()) {
                L.w("startDiscovery not enabled");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }

            final ScanSettings.Builder builder = new ScanSettings.Builder();
            // Balanced mode with an empty filter list means the platform does no filtering, so
            // every advertisement reaches Sdk21ScanCallback, which does the sensor matching
            // itself.
            builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);

            final ScanSettings scanSettings = builder.build();
            final List<ScanFilter> scanFilters = new ArrayList<>();
            // getBluetoothLeScanner can return null, for example if Bluetooth turns off after the
            // isEnabled check; this case is reported as FAILED, not HARDWARE_NOT_ENABLED.
            final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                L.e("startDiscovery no scanner");
                return DiscoveryResultCode.FAILED;
            }

            // Exceptions thrown synchronously by startScan become FAILED instead of propagating to
            // the caller.
            try {
                scanner.startScan(scanFilters, scanSettings, mScanCallback);
            } catch (Exception e) {
                L.e("startDiscovery Exception", e);
                e.printStackTrace();
                return DiscoveryResultCode.FAILED;
            }
            return DiscoveryResultCode.SUCCESS;
        }

        @Override
        public void stopDiscovery() {
            BTAdapter adapter = BTAdapter.getDefaultAdapter();
            if (adapter == null) {
                L.e("stopDiscovery no adapter");
                return;
            }
            L.i("stopDiscovery");
            // The scanner is looked up again rather than cached, so a stop after Bluetooth has
            // gone off ends here with a log and no exception.
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                L.e("stopDiscovery no scanner");
                return;
            }
            try {
                scanner.stopScan(mScanCallback);
            } catch (Exception e) {
                L.e("stopDiscovery Exception", e);
                e.printStackTrace();
            }
        }

    }

    static class Sdk23 extends BTLEStackScanner {

        static final Logger L = new Logger("BTLEStackScanner.Sdk23");

        private ScanCallback mScanCallback;

        Sdk23() {
            final Sdk23ScanCallback callback = new Sdk23ScanCallback();
            callback.scanner = this;
            mScanCallback = callback;
        }

        @Override
        public DiscoveryResultCode startDiscovery() {
            L.i("startDiscovery");

            final BTAdapter adapter = BTAdapter.getDefaultAdapter();
            if (adapter == null) {
                L.e("startDiscovery no adapter");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }
            if (!adapter.isEnabled()) {
                L.w("startDiscovery not enabled");
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            }

            Context context = getParent().getContext();

            // Android 6.0 and later deliver LE scan results only to apps that hold a location
            // permission; either fine or coarse is enough here. The checks run in order: hardware,
            // then permission, then location service, so a disabled adapter is reported ahead of a
            // missing permission.
            if (!PermissionChecker.hasAny(context, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                L.e("startDiscovery insufficient permissions");
                return DiscoveryResultCode.INSUFFICIENT_PERMISSIONS;
            }

            // Location services being switched off gets its own code, separate from the permission
            // failure; whether the setting is acceptable is decided by BTLEChecker.
            if (!BTLEChecker.isLocationServiceForBtleOk(context)) {
                L.e("startDiscovery location services disabled");
                return DiscoveryResultCode.LOCATION_SERVICES_DISABLED;
            }

            // From here on the steps and result codes match Sdk21.startDiscovery.
            final ScanSettings.Builder builder = new ScanSettings.Builder();
            builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);

            final ScanSettings scanSettings = builder.build();
            final List<ScanFilter> scanFilters = new ArrayList<>();
            final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                L.e("startDiscovery no scanner");
                return DiscoveryResultCode.FAILED;
            }

            try {
                scanner.startScan(scanFilters, scanSettings, mScanCallback);
            } catch (Exception e) {
                L.e("startDiscovery Exception", e);
                e.printStackTrace();
                return DiscoveryResultCode.FAILED;
            }
            return DiscoveryResultCode.SUCCESS;
        }

        @Override
        public void stopDiscovery() {
            BTAdapter adapter = BTAdapter.getDefaultAdapter();
            if (adapter == null) {
                L.e("stopDiscovery no adapter");
                return;
            }
            L.i("stopDiscovery");
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                L.e("stopDiscovery no scanner");
                return;
            }
            try {
                // As in Sdk21, a stop failure is logged and swallowed, so the caller never sees
                // it.
                scanner.stopScan(mScanCallback);
            } catch (Exception e) {
                L.e("stopDiscovery Exception", e);
                e.printStackTrace();
            }
        }
    }

}
