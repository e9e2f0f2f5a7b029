/*
 * Android bound service that owns one HardwareConnector, created in onCreate and shut down in
 * onDestroy, and passes its sensor, firmware and Bluetooth LE discovery callbacks on to every
 * registered Listener. Clients bind, get the instance from the binder, add a Listener, then call
 * the connect, disconnect, discovery and query methods. While the connector is null, before
 * onCreate or after onDestroy, those methods do nothing or return null, false or an empty list.
 * Two sets record the DISPLAY sensors found by discovery and the sensors requested here; the
 * getters read from them.
 */
package com.ixmevel.callevel.rflkt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralrevio.connector.HardwareConnector;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.util.Features;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class WahooConnectionService extends Service {
    /**
     * Null before onCreate and after onDestroy, which is why every public method checks it first.
     */
    private HardwareConnector mHardwareConnector;

    /**
     * A HashSet, so adding the same listener twice still delivers each callback to it once.
     */
    private final Set<Listener> mListeners = new HashSet<>();

    private final IBinder mBinder = new WahooConnectionServiceBinder();

    /** The DISPLAY sensors found by this service's discovery and not lost since. */
    private final Set<ConnectionParams> mDiscoveredConnectionParams = new LinkedHashSet<>();

    /** The sensors this service asked the connector to connect. */
    private final Set<ConnectionParams> mRequestedConnectionParams = new LinkedHashSet<>();

    static {
        // Runs once when the class loads, so the feature is enabled before onCreate builds any
        // connector.
        Features.enable("b0c50008-88b0-4fcf-9ca6-dac54f0813ee");
    }

    /**
     * Hands a bound client in the same process this service instance itself; the client class
     * casts the IBinder to this type.
     */
    public class WahooConnectionServiceBinder extends Binder {
        public WahooConnectionService getService() {
            return WahooConnectionService.this;
        }
    }

    /**
     * Passed with every connection request in connectSensor, so state and capability events of
     * each requested sensor reach the listeners.
     */
    private final SensorConnection.Listener mSensorConnectionListener = new SensorConnection.Listener() {
        @Override
        public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState state) {
            for (Listener listener : mListeners) {
                listener.onSensorConnectionStateChanged(sensorConnection, state);
            }
        }

        @Override
        public void onSensorConnectionError(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionError error) {

        }

        @Override
        public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType) {
            for (Listener listener : mListeners) {
                listener.onNewCapabilityDetected(sensorConnection, capabilityType);
            }
        }
    };

    /**
     * Given to the connector when it is built in onCreate; forwards firmware-update notices to the
     * listeners.
     */
    private final HardwareConnector.Listener mHardwareConnectorCallback = new HardwareConnector.Listener() {
        @Override
        public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentVersionNumber, String recommendedVersion) {
            for (Listener listener : mListeners) {
                listener.onFirmwareUpdateRequired(sensorConnection, currentVersionNumber, recommendedVersion);
            }
        }

        @Override
        public void onHardwareConnectorStateChanged(HardwareConnectorTypes.NetworkType networkType, HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState) {

        }
    };


    public interface Listener {
        void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState state);

        void onDeviceDiscovered(ConnectionParams connectionParams);

        void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType);

        void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams);

        void onDiscoveredDeviceLost(ConnectionParams connectionParams);

        void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentVersionNumber, String recommendedVersionNumber);
    }

    /**
     * Registered by enableDiscovery(true) and removed by enableDiscovery(false).
     */
    private final DiscoveryListener mDiscoveryListener = new DiscoveryListener() {
        @Override
        public void onDeviceDiscovered(ConnectionParams connectionParams) {
            // Only DISPLAY sensors are remembered, but listeners hear about every discovered
            // sensor type.
            if (connectionParams.getSensorType() == HardwareConnectorTypes.SensorType.DISPLAY) {
                mDiscoveredConnectionParams.add(connectionParams);
            }
            for (Listener listener : mListeners) {
                listener.onDeviceDiscovered(connectionParams);
            }
        }

        @Override
        public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams, int rssi) {
            // Listeners get only the params; the rssi number itself is not passed on.
            for (Listener listener : mListeners) {
                listener.onDiscoveredDeviceRssiChanged(connectionParams);
            }
        }

        @Override
        public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
            // Removing params that were never stored, such as a non-DISPLAY sensor, leaves the set
            // unchanged.
            mDiscoveredConnectionParams.remove(connectionParams);
            for (Listener listener : mListeners) {
                listener.onDiscoveredDeviceLost(connectionParams);
            }
        }
    };

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public SensorConnection connectSensor(ConnectionParams connectionParams) {
        if (mHardwareConnector != null) {
            // Recorded so getSensorConnections can look the connection up later; without a
            // connector nothing is recorded and null is returned.
            mRequestedConnectionParams.add(connectionParams);
            return mHardwareConnector.requestSensorConnection(connectionParams, mSensorConnectionListener);
        }
        return null;
    }

    public void disconnectSensor(ConnectionParams connectionParams) {
        if (mHardwareConnector != null) {
            // If the connector has no connection for these params, nothing happens.
            SensorConnection sensorConnection = mHardwareConnector.getSensorConnection(connectionParams);
            if (sensorConnection != null) {
                sensorConnection.disconnect();
            }
        }
    }

    public SensorConnection getSensorConnection(ConnectionParams connectionParams) {
        if (mHardwareConnector != null) {
            return mHardwareConnector.getSensorConnection(connectionParams);
        }
        return null;
    }

    /**
     * Starts or stops the search for Bluetooth LE displays; true when the request reached the
     * connector (not that a scan runs: see isDiscovering).
     */
    public boolean enableDiscovery(boolean enable) {
        if (mHardwareConnector != null) {
            if (enable) {
                // Scans Bluetooth LE only, matching the network type isDiscovering asks about.
                mHardwareConnector.startDiscovery(mDiscoveryListener, HardwareConnectorTypes.NetworkType.BTLE);
            } else {
                mHardwareConnector.stopDiscovery(mDiscoveryListener);
            }
            return true;
        }
        return false;
    }

    public boolean isDiscovering() {
        // Asks the connector for the real scan state rather than relying on what enableDiscovery
        // returned.
        return mHardwareConnector != null && mHardwareConnector.isDiscovering(HardwareConnectorTypes.NetworkType.BTLE);
    }

    /**
     * Empty rather than null when there is no connector.
     */
    public Collection<ConnectionParams> getDiscoveredConnectionParams() {
        // Returns a copy, so callers cannot change the set and later discoveries do not change the
        // returned list.
        return mHardwareConnector != null ? new ArrayList<>(mDiscoveredConnectionParams) : new ArrayList<ConnectionParams>();
    }

    /**
     * The connector's connections of the DISPLAY sensors this service connected.
     */
    public Collection<SensorConnection> getSensorConnections() {
        List<SensorConnection> sensorConnections = new ArrayList<>();
        if (mHardwareConnector != null) {
            // Example: requested params for a connected DISPLAY and for a connected sensor of
            // another type give one entry; params the connector no longer has a connection for
            // give none.
            for (ConnectionParams connectionParams : mRequestedConnectionParams) {
                SensorConnection sensorConnection = mHardwareConnector.getSensorConnection(connectionParams);
                if (sensorConnection != null && connectionParams.getSensorType() == HardwareConnectorTypes.SensorType.DISPLAY) {
                    sensorConnections.add(sensorConnection);
                }
            }
        }
        return sensorConnections;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, every public method returns its default.
        mHardwareConnector = new HardwareConnector(this, mHardwareConnectorCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing listeners first means callbacks fired during the teardown below reach no
        // client.
        mListeners.clear();
        mHardwareConnector.stopDiscovery();
        mHardwareConnector.disconnectAllSensors();
        mHardwareConnector.shutdown();
        // Nulled so calls through a reference still held after destruction return defaults instead
        // of using a shut-down connector.
        mHardwareConnector = null;
    }
}
