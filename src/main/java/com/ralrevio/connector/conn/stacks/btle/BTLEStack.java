/*
 * BLE network stack that runs discovery and tracks discovered devices for the observer.
 * refreshDiscoveryState starts or stops discovery. Scan results come back through BTLEStack$1 and
 * BTLEStack$3 into onDiscoveryResult, which matches them against the current device set and
 * reports new devices and RSSI updates. BTLEStack$2 polls to pause and restart scanning and to
 * expire silent devices, and BTLEStack$4 stops everything when the adapter is disabling. The
 * device sets and the DiscoveryHelper live in mustLock and are only touched while it is held; a
 * non-null helper means discovery is on.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.conn.devices.btle.BTLEDeviceFactory;
import com.ralrevio.connector.conn.stacks.Stack;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;
import com.ralrevio.connector.util.Features;
import com.ralrevio.connector.util.btle.BTLEChecker;
import com.ralrevio.connector.util.btle.BTLEChecker.BTLEStatus;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BTLEStack extends Stack {

    static final Logger log = new Logger("BTLEStack");

    /**
     * Holds the state shared by discovery calls, scan callbacks and the poller; each access holds
     * the lock of this instance.
     */
    static class MustLock {

        /**
         * Devices of the current discovery session. It is cleared at each start, filled by
         * onDiscoveryResult and seeded with connected sensors, and pruned by the poller after 20
         * seconds of silence.
         */
        final Set<BTLEConnectionParams> discoveredParams = new HashSet<BTLEConnectionParams>();

        /**
         * Devices already sent to analytics. Nothing clears it, so each device is counted once per
         * stack lifetime, judged by BTLEConnectionParams equality.
         */
        final Set<BTLEConnectionParams> discoveredParamsHistory = new HashSet<BTLEConnectionParams>();

        /**
         * Non-null exactly while discovery is on: startDiscovery sets it after the scanner starts,
         * and stopDiscovery sets it back to null. Scan results and polls check it first and are
         * dropped when it is null.
         */
        DiscoveryHelper discoveryHelper;

        private MustLock() {}

    }

    MustLock mustLock = new MustLock();

    BTLEStackScanner mBTLEStackScanner;

    /**
     * Detect physical discovered devices going out of range.
     */
    RunPoller mDiscoveryPoller;

    /**
     * Started and stopped together with discovery; its finds enter onDiscoveryResult through
     * BTLEStack$3.
     */
    private TimexChecker mTimexChecker;

    /**
     * The BTLE stack: it scans with the scanner of this Android version, drops devices out of
     * range on its poller, and follows the Bluetooth adapter's state.
     */
    public BTLEStack(Context context, Observer observer) {
        super(context, observer, new BTLEDeviceFactory());
        final BTLEStack$1 scannerParent = new BTLEStack$1();
        scannerParent.btleStack = this;
        // Results reach onDiscoveryResult through the parent adapter rather than through a direct
        // reference to the stack.
        mBTLEStackScanner = BTLEStackScanner.create(scannerParent);
        final BTLEStack$2 discoveryPoll = new BTLEStack$2();
        discoveryPoll.btleStack = this;
        // Created but not started: startDiscovery starts it unless Features flag 15 is on, and
        // stopDiscovery stops it.
        mDiscoveryPoller = RunPoller.main(1000, "BTLEStack", discoveryPoll);
        final BTLEStack$3 timexChecker = new BTLEStack$3();
        timexChecker.btleStack = this;
        mTimexChecker = timexChecker;
        final BTLEStack$4 bluetoothListener = new BTLEStack$4();
        bluetoothListener.btleStack = this;
        // Listening starts at construction, so adapter changes are seen even while discovery is
        // off.
        bluetoothListener.start(context);
    }

    /**
     * Used to match scan results by address and name, either of which may be null on a
     * BluetoothDevice.
     */
    private static boolean nullSafeEquals(Object o1, Object o2) {
        // If both objects are identical (or both null), a call to
        // o1.equals(o2) would return true. Otherwise, if either one
        // is null (but not both), o1.equals(o2) would throw a null
        // pointer exception. Therefore, we need to check for nullity.
        return ((o1 == o2) || (o1 != null && o1.equals(o2)));
    }

    /* #######################################################################
     * 
     * DISCOVERY
     * 
     * ####################################################################### */

    /**
     * Start discovery if hardware ready.
     */
    private DiscoveryResultCode startDiscovery() {
        // The state is read once before the switch; only HARDWARE_READY tries to scan.
        final HardwareConnectorState state = getHardwareState();
        log.ie(state.ready(), "startDiscovery", state);

        switch (state) {
            case HARDWARE_READY:
                synchronized (mustLock) {
                    // A repeated start while discovering leaves the current session and its device
                    // set untouched.
                    if (mustLock.discoveryHelper != null) {
                        log.v("startDiscovery DISCOVERY_ALREADY_IN_PROGRESS");
                        return DiscoveryResultCode.DISCOVERY_ALREADY_IN_PROGRESS;
                    }
                }

                // The scanner is started outside the lock; a failed start leaves the helper null,
                // so discovery stays off.
                final DiscoveryResultCode code = mBTLEStackScanner.startDiscovery();

                if (code.success()) {
                    log.i("startDiscoveryInternal OK");

                    synchronized (mustLock) {
                        // The new session starts empty. Connected sensors are then added and
                        // reported as discovered, so they show in the results and later scan
                        // results for them count as updates, not as new devices. The cast needs
                        // every connection of this stack to hold BTLEConnectionParams.
                        mustLock.discoveredParams.clear();
                        mustLock.discoveryHelper = new DiscoveryHelper(mObserver);

                        final Collection<SensorConnection> sensorConnections = getSensorConnections();
                        for (SensorConnection sensorConnection : sensorConnections) {
                            if (sensorConnection.isConnected()) {
                                final ConnectionParams cp = sensorConnection.getConnectionParams();
                                mustLock.discoveryHelper.notifyDeviceDiscovered(cp);
                                mustLock.discoveredParams.add((BTLEConnectionParams) cp);
                            }
                        }
                    }

                    // With Features flag 15 on, no poller runs, so devices never expire and the
                    // scanner is never paused and restarted.
                    if (!Features.isEnabled(15)) mDiscoveryPoller.start();

                    mTimexChecker.startDiscovery(mContext);
                } else {
                    log.e("startDiscoveryInternal FAILED");
                }

                return code;

            case HARDWARE_NOT_ENABLED:
                return DiscoveryResultCode.HARDWARE_NOT_ENABLED;
            case HARDWARE_NOT_SUPPORTED:
                return DiscoveryResultCode.HARDWARE_NOT_SUPPORTED;
            default:
                throw new AssertionError("startDiscoveryInternal unexpected enum constant " + state);
        }
    }

    final void stopDiscovery() {
        final boolean discoveryStopped;
        synchronized (mustLock) {
            // Clearing the helper first, under the lock, means scan results and polls arriving
            // during the rest of the stop are ignored.
            discoveryStopped = (mustLock.discoveryHelper != null);
            mustLock.discoveryHelper = null;
        }

        if (discoveryStopped) {
            log.i("stopDiscovery");
            // The scanner is stopped only if discovery was on, but the poller and the checker are
            // stopped on every call.
            mBTLEStackScanner.stopDiscovery();
        } else {
            log.i("stopDiscovery already stopped");
        }

        mDiscoveryPoller.stop();

        mTimexChecker.stopDiscovery();
    }

    /* #######################################################################
     * 
     * COMMON
     * 
     * ####################################################################### */

    @Override
    protected Logger L() {
        return log;
    }

    @Override
    public HardwareConnectorState getHardwareState() {
        // Checked afresh on every call with no caching, so BTLEStack$4 reports the state as it is
        // after a change.
        final BTLEStatus status = BTLEChecker.checkStatus(mContext);

        switch (status) {
            case BTLE_ENABLED:
                return HardwareConnectorState.HARDWARE_READY;

            case BTLE_NOT_SUPPORTED:
            case BT_NOT_SUPPORTED:
                return HardwareConnectorState.HARDWARE_NOT_SUPPORTED;

            case BTLE_NOT_ENABLED:
                return HardwareConnectorState.HARDWARE_NOT_ENABLED;

            default:
                throw new AssertionError("Unexpected enum constant " + status);
        }
    }

    @Override
    public NetworkType getNetworkType() {
        return NetworkType.BTLE;
    }

    /**
     * Only devices that are BTLEDevice instances are interrupted; a connection whose device is of
     * another type, or null, fails the instanceof test and is skipped.
     */
    public void interuptAll(String reason) {
        log.i("interuptAll", reason);

        final Collection<SensorConnection> sensorConnections = getSensorConnections();

        for (SensorConnection sensorConnection : sensorConnections) {
            final BaseDevice device = sensorConnection.getDevice();

            if (device instanceof BTLEDevice) {
                final BTLEDevice btleDevice = (BTLEDevice) device;
                btleDevice.interrupt(reason);
            }
        }
    }

    /* #######################################################################
     * 
     * DISCOVERY RESULT CALLBACK
     * 
     * ####################################################################### */

    /**
     * Here when BTLE discovers a nearby device.
     *
     * @param advData will be null if the BT LE device does NOT support the Manufacturer
     *                specific data
     */
    protected void onDiscoveryResult(String deviceTag, BluetoothDevice device, int rssi,
                                     SensorType sensorType, BTLEAdvData advData) {

        // The whole update runs under the lock, so the poller cannot remove an entry while it is
        // being matched and updated.
        synchronized (mustLock) {
            if (mustLock.discoveryHelper == null) {
                log.w("onDiscoveryResult rcvd while not discovering");
                return;
            }

            BTLEConnectionParams discoveredParams = null;

            // Linear match on the lowercased address plus the exact name. Example: AB:CD and ab:cd
            // with the same name match, but the same address with a changed name is added as a
            // second device.
            for (BTLEConnectionParams cp : mustLock.discoveredParams) {
                final BluetoothDevice bd = cp.getBluetoothDevice();

                final String name1 = device.getName();
                final String name2 = bd.getName();

                final String rawAddress1 = device.getAddress();
                final String address1 = (rawAddress1 == null) ? null : rawAddress1.toLowerCase(Locale.US);
                final String rawAddress2 = bd.getAddress();
                final String address2 = (rawAddress2 == null) ? null : rawAddress2.toLowerCase(Locale.US);

                if (nullSafeEquals(address1, address2) && nullSafeEquals(name1, name2)) {
                    discoveredParams = cp;
                    break;
                }
            }

            if (discoveredParams != null) {
                log.v("onDiscoveryResult device already found", discoveredParams);
                // For an existing entry the RSSI is updated, and advertising data is replaced only
                // when the new result carries some, so results from BTLEStack$3 keep the earlier
                // data.
                discoveredParams.setRssi(rssi);
                if (advData != null) discoveredParams.setAdvData(advData);
                mustLock.discoveryHelper.notifyDiscoveredDeviceRssiChanged(discoveredParams);
            } else {
                // A new entry keeps the tag and sensor type of this first result; later results do
                // not change them.
                discoveredParams = new BTLEConnectionParams(deviceTag, device, sensorType);
                discoveredParams.setRssi(rssi);
                if (advData != null) discoveredParams.setAdvData(advData);
                log.i("onDiscoveryResult new device found", discoveredParams);
                mustLock.discoveredParams.add(discoveredParams);
                mustLock.discoveryHelper.notifyDeviceDiscovered(discoveredParams);

                // Analytics fire only the first time this stack sees a device, even if the device
                // is lost and found again.
                if (!mustLock.discoveredParamsHistory.contains(discoveredParams)) {
                    final ProductType productType = discoveredParams.getProductType();
                    GoogleAnalytics.discoveredDevice(mContext, productType);
                    mustLock.discoveredParamsHistory.add(discoveredParams);
                }
            }
        }
    }

    @Override
    public void refreshDiscoveryState(Set<NetworkType> wantDiscovery,
                                      Map<NetworkType, DiscoveryResultCode> currentDiscovery) {
        // Only a start records a result code; stopping leaves currentDiscovery as it was.
        if (wantDiscovery.contains(NetworkType.BTLE)) {
            final DiscoveryResultCode code = startDiscovery();
            currentDiscovery.put(NetworkType.BTLE, code);
        } else {
            stopDiscovery();
        }
    }

    /* #######################################################################
     * 
     * DISCOVERY HELPER
     * 
     * ####################################################################### */

    /* package */class DiscoveryHelper {

        private final DiscoveryListener mListener;

        /**
         * Every notification is posted to this handler, so listeners run later, outside the lock
         * that the caller holds.
         */
        private final Handler mCallbackHandler;

        public DiscoveryHelper(DiscoveryListener listener) {
            mListener = listener;
            mCallbackHandler = Handler.main("DiscoveryHelper");
        }

        public void notifyDeviceDiscovered(final ConnectionParams connectionParams) {
            // Only this notification rejects null; the lost and RSSI notifications accept whatever
            // they are given.
            if (connectionParams == null) throw new IllegalArgumentException();

            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDeviceDiscovered(connectionParams);
                }
            });
        }

        public void notifyDiscoveredDeviceLost(final ConnectionParams connectionParams) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDiscoveredDeviceLost(connectionParams);
                }
            });
        }

        public void notifyDiscoveredDeviceRssiChanged(final BTLEConnectionParams connectionParams) {
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The RSSI is read when the runnable runs, not when it is posted, so it may
                    // already reflect a later update, or 0 if the poller has marked the device
                    // lost in the meantime.
                    mListener.onDiscoveredDeviceRssiChanged(connectionParams,
                            connectionParams.getRssi());
                }
            });
        }

    }

}
