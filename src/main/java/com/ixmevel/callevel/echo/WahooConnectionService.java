/*
 * Bound service that owns one HardwareConnector and exposes BTLE discovery of DISPLAY sensors
 * together with connection control. The connector is created in onCreate and torn down in
 * onDestroy. Apart from onDestroy, each method that uses the connector checks it for null and
 * returns null, false or an empty list when it is absent. Clients get the instance through the
 * binder returned by onBind and register a Listener. Discovery events, firmware-update prompts and
 * the state and capability events of connections made through connectSensor are then passed on to
 * every registered listener.
 */
package com.ixmevel.callevel.echo;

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
import java.util.Set;

public class WahooConnectionService extends Service {

    static {
        // Runs once when the class loads, before any instance exists, so features are enabled
        // before onCreate builds the connector.
        String SDK_KEY = "YOUR_WAHOO_SDK_KEY";
        Features.enable(SDK_KEY);
    }

    private HardwareConnector mHardwareConnector;

    /**
     * Returns the service object itself, so clients must run in the same process to cast the
     * binder and call its methods.
     */
    private final IBinder mBinder = new WahooConnectionServiceBinder();
    public class WahooConnectionServiceBinder extends Binder {
        public WahooConnectionService getService() {
            return WahooConnectionService.this;
        }
    }

    /**
     * Fans discovery events out to every listener; the RSSI value is dropped, and listeners
     * receive only the params.
     */
    private final DiscoveryListener mDiscoveryListener = new DiscoveryListener() {

        @Override
        public void onDeviceDiscovered(ConnectionParams connectionParams) {
            for (Listener listener : mListeners) {
                listener.onDeviceDiscovered(connectionParams);
            }
        }

        @Override
        public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {
            for (Listener listener : mListeners) {
                listener.onDiscoveredDeviceLost(connectionParams);
            }
        }

        @Override
        public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams,
                int rssi) {
            for (Listener listener : mListeners) {
                listener.onDiscoveredDeviceRssiChanged(connectionParams);
            }
        }
    };

    /**
     * Of these callbacks only the firmware-update one is forwarded. Connection state changes reach
     * listeners through mSensorConnectionListener instead.
     */
    private final HardwareConnector.Callback mHardwareConnectorCallback = new HardwareConnector.Callback() {

        @Override
        public void connectedSensor(SensorConnection connection) {
        }

        @Override
        public void hasData() {
        }

        @Override
        public void connectorStateChanged(HardwareConnectorTypes.NetworkType networkType,
                HardwareConnectorEnums.HardwareConnectorState hardwareConnectorState) {
        }

        @Override
        public void disconnectedSensor(SensorConnection connection) {
        }

        @Override
        public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentVersionNumber, String requiredVersionNumber){
            for (Listener listener : mListeners) {
                listener.onFirmwareUpdateRequired(sensorConnection, currentVersionNumber, requiredVersionNumber);
            }
        }

    };

    /**
     * Contract that clients implement; discovery and firmware callbacks come from the connector,
     * and the last two come from per-connection events.
     */
    public interface Listener {

        public void onDeviceDiscovered(ConnectionParams connectionParams);
        public void onDiscoveredDeviceLost(ConnectionParams connectionParams);
        public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams);
        public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentVersionNumber, String requiredVersionNumber);

        public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType);
        public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState sensorConnectionState);

    }

    /**
     * A set, so registering the same listener twice delivers each event once, with no particular
     * delivery order.
     */
    private final Set<Listener> mListeners = new HashSet<Listener>();

    public void addListener(Listener l) {
        mListeners.add(l);
    }

    public void removeListener(Listener l) {
        mListeners.remove(l);
    }

    /**
     * Attached to each connection created by connectSensor; connection errors are not forwarded.
     */
    private final SensorConnection.Listener mSensorConnectionListener = new SensorConnection.Listener() {

        @Override
        public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState sensorConnectionState) {
            for (Listener listener : mListeners) {
                listener.onSensorConnectionStateChanged(sensorConnection, sensorConnectionState);
            }
        }

        @Override
        public void onSensorConnectionError(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionError sensorConnectionError) {
        }

        @Override
        public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType) {
            for (Listener listener : mListeners) {
                listener.onNewCapabilityDetected(sensorConnection, capabilityType);
            }
        }
    };

    /**
     * Returns null when the connector is absent, before onCreate or after onDestroy.
     */
    public SensorConnection connectSensor(ConnectionParams params) {
        return (null != mHardwareConnector) ? mHardwareConnector.requestSensorConnection(params, mSensorConnectionListener) : null;
    }

    /**
     * Does nothing if the connector is absent or no connection exists for these params.
     */
    public void disconnectSensor(ConnectionParams params) {
        if (null != mHardwareConnector) {
            SensorConnection sensorConnection = mHardwareConnector.getSensorConnection(params);
            if (null != sensorConnection) {
                sensorConnection.disconnect();
            }
        }
    }

    /**
     * The return value reports whether the connector existed, not whether discovery actually
     * started. Start filters to DISPLAY sensors, while stop ends all BTLE discovery.
     */
    public boolean enableDiscovery(boolean enable) {
        if (null != mHardwareConnector) {
            if (enable) {
                mHardwareConnector.startDiscovery(HardwareConnectorTypes.SensorType.DISPLAY, HardwareConnectorTypes.NetworkType.BTLE, mDiscoveryListener);
            } else {
                mHardwareConnector.stopDiscovery(HardwareConnectorTypes.NetworkType.BTLE);
            }
            return true;
        }
        return false;
    }

    public boolean isDiscovering() {
        return (null != mHardwareConnector) ? mHardwareConnector.isDiscovering(HardwareConnectorTypes.NetworkType.BTLE) : false;
    }

    /**
     * Returns a fresh empty list when the connector is absent, so callers can iterate without a
     * null check.
     */
    public Collection<ConnectionParams> getDiscoveredConnectionParams() {
        return (null != mHardwareConnector) ? mHardwareConnector.getDiscoveredConnectionParams(HardwareConnectorTypes.NetworkType.BTLE, HardwareConnectorTypes.SensorType.DISPLAY) : new ArrayList<ConnectionParams>();
    }

    public Collection<SensorConnection> getSensorConnections() {
        return (null != mHardwareConnector) ? mHardwareConnector.getSensorConnections(HardwareConnectorTypes.SensorType.DISPLAY) : new ArrayList<SensorConnection>();
    }

    public SensorConnection getSensorConnection(ConnectionParams params) {
        return (null != mHardwareConnector) ? mHardwareConnector.getSensorConnection(params) : null;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The service itself is passed as the context, so the connector lives exactly as long as
        // the service.
        mHardwareConnector = new HardwareConnector(this, mHardwareConnectorCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners are cleared first, so events raised while sensors disconnect reach no one.
        // Nulling the connector makes later calls return neutral values.
        mListeners.clear();
        mHardwareConnector.stopDiscovery(HardwareConnectorTypes.NetworkType.BTLE);

        mHardwareConnector.disconnectAllSensors();
        mHardwareConnector.shutdown();
        mHardwareConnector = null;
    }

}
