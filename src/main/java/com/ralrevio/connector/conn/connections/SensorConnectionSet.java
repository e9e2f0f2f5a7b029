package com.ralrevio.connector.conn.connections;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.devices.BaseDeviceFactory;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Manage a set of connections
 */
public class SensorConnectionSet {

	Logger L;
	
	public static interface Observer {
		public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currFwRev, String newFwRev);
		
		/**
		 * Start discovery on the given networks.
		 * 
		 * @param listener
		 * @param hintNetworkTypes
		 * @return
		 */
		public DiscoveryResult startDiscovery(DiscoveryListener listener, final HardwareConnectorTypes.NetworkType... hintNetworkTypes);
	
		/**
		 * Stop discovery for the given listener.
		 * 
		 * @param listener
		 */
		public void stopDiscovery(DiscoveryListener listener);

		public boolean isDiscovering(HardwareConnectorTypes.NetworkType networkType);
	}

	private static class MustLock {
		final Set<SensorConnection> sensorConnections = new HashSet<SensorConnection>();
	}
	
	private final MustLock ML = new MustLock();
	
	Observer mObserver;

	public SensorConnectionSet(String name, Observer observer) {
		L = new Logger("SensorConnectionSet");
		L.setPrefix(name);
		mObserver = observer;
	}

	/**
	 * Returns the connection held for equal params, with the listener added, else makes a new
	 * one: its device comes from the factory and reports to the connection, and once the
	 * connection is in the set the factory starts the device connecting. Null when the factory
	 * has no device for the params.
	 */
	public SensorConnection requestSensorConnection(Context context, ConnectionParams connectionParams,
			SensorConnection.Listener listener, BaseDeviceFactory deviceFactory) {
		final SensorConnectionImplem sensorConnection;
		synchronized (ML) {
			for (SensorConnection existing : ML.sensorConnections) {
				if (existing.getConnectionParams().equals(connectionParams)) {
					L.i("requestSensorConnection already exists", existing);
					if (listener != null) {
						((SensorConnectionImplem) existing).mListeners.add(listener);
					}
					return existing;
				}
			}
			final ConnectionObserver connectionObserver = new ConnectionObserver();
			connectionObserver.set = this;
			sensorConnection = new SensorConnectionImplem(context, connectionObserver, listener);
			final DeviceObserver deviceObserver = new DeviceObserver();
			deviceObserver.impl = sensorConnection;
			final BaseDevice device = deviceFactory.create(context, connectionParams, deviceObserver);
			if (device == null) {
				L.e("requestSensorConnection no device for", connectionParams);
				return null;
			}
			sensorConnection.mDevice = device;
			sensorConnection.mDeviceFactory = deviceFactory;
			ML.sensorConnections.add(sensorConnection);
			L.i("requestSensorConnection created", sensorConnection);
			L.setPrefix("" + ML.sensorConnections.size());
		}
		deviceFactory.connect(sensorConnection.mDevice);
		return sensorConnection;
	}
	
	/**
	 * Removing an absent connection only logs. DISCONNECTING and DISCONNECTED both trigger
	 * removal, so the second call finds it gone.
	 */
	final void removeSensorConnection(SensorConnection sensorConnection) {
		synchronized (ML) {
			if (ML.sensorConnections.remove(sensorConnection)) {
				L.d("removeSensorConnection", sensorConnection);
				// The prefix shows the remaining count, e.g. "2" after removing one of three.
				L.setPrefix("" + ML.sensorConnections.size());
			} else {
				L.i("removeSensorConnection already removed", sensorConnection);
			}
		}
	}
	
	/**
	 * Returns a copy taken under the lock, so callers can iterate while connections are added or
	 * removed.
	 */
	public Collection<SensorConnection> getSensorConnections() {
		synchronized (ML) {
			return new HashSet<SensorConnection>(ML.sensorConnections);
		}
	}
}
