/*
 * Keeps the set of live Bluetooth LE sensor connections, creating one for each distinct set of
 * connection parameters on request. Each connection it creates gets the inner connectionObserver,
 * which removes the connection from the set on disconnecting, disconnected or disconnect-requested
 * events and relays status events to the manager's own Observer. The holder's monitor guards all
 * access to the set. Readers copy the set under the lock and iterate the copy outside it, so
 * disconnect and interrupt calls run without the lock. The logger prefix tracks the connection
 * count after each change.
 */
package com.ralrevio.connector.conn.stacks.btle;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.SensorConnectionFactory;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Maintains the set of known BTLE {@link SensorConnection}(s). This manager acts as an Observer, listening for device status events, correctly informing its own observer.
 */
public class BTLEConnectionManager {
	
	private static final Logger logger = new Logger(BTLEConnectionManager.class); 
	
	private final Context context;
	private final Observer observer;
	/**
	 * The holder's monitor is the lock for the connection set.
	 */
	private final ConnectionHolder holder = new ConnectionHolder();
		
	private static class ConnectionHolder {
		final Set<SensorConnection> connections = new HashSet<SensorConnection>();
	}
	
	/**
	 * Disconnect-related events remove the connection before being relayed, so the Observer sees
	 * it already gone from the set. A disconnect request only removes the connection and is not
	 * forwarded.
	 */
	private final SensorConnection.Observer connectionObserver = new SensorConnection.Observer() {

		@Override
		public void onDeviceConnecting(SensorConnection connection) {
			logger.d("<< onDeviceConnecting", connection);
			observer.onDeviceConnecting(connection);
		}

		@Override
		public void onDeviceConnected(SensorConnection connection) {
			logger.d("<< onDeviceConnected", connection);
			observer.onDeviceConnected(connection);
		}

		@Override
		public void onDeviceDisconnecting(SensorConnection connection) {
			logger.d("<< onDeviceDisconnecting", connection);
			removeSensorConnection(connection);
			observer.onDeviceDisconnecting(connection);
		}

		@Override
		public void onDeviceDisconnected(SensorConnection connection) {
			logger.d("<< onDeviceDisconnected", connection);
			removeSensorConnection(connection);
			observer.onDeviceDisconnected(connection);
		}

		@Override
		public void onDeviceDisconnectRequested(SensorConnection connection) {
			logger.d("<< onDeviceDisconnectRequested", connection);
			removeSensorConnection(connection);
		}
	
		@Override
		public void onFirmwareUpdateRequired(SensorConnection connection, String currentVersion, String recommendedVersion) {
			logger.d("<< onFirmwareUpdateRequired", currentVersion, recommendedVersion);
			observer.onFirmwareUpdateRequired(connection, currentVersion, recommendedVersion);
		}
	};

	public BTLEConnectionManager(Context context, Observer observer) {
		this.context = context;
		this.observer = observer;
	}
	
	/**
	 * Removing a connection twice is harmless, because the second call finds nothing and only logs
	 * that fact.
	 */
	private void removeSensorConnection(SensorConnection connection) {
		logger.d("removeSensorConnection", connection);
		synchronized (holder) {
			if (holder.connections.remove(connection)) {
				logger.setPrefix(Integer.toString(holder.connections.size()));
			} else {
				logger.i("removeSensorConnection SensorConnection already removed", connection);
			}
		}
	}
	
	/**
	 * Will return an existing SensorConnection, or will return null if not found.
	 */
	public SensorConnection getSensorConnection(BTLEConnectionParams connectionParams) {
		// Compares parameters with equals over a snapshot and returns the first match. The lock is
		// reentrant, so this also works from inside requestSensorConnection's synchronized block.
		for (SensorConnection connection: snapshotConnections())
			if (connection.getConnectionParams().equals(connectionParams))
				return connection;

		return null;
	}
	
	/**
	 * Will return an existing SensorConnection, or will create one.
	 */
	public SensorConnection requestSensorConnection(BTLEConnectionParams connectionParams, SensorConnection.Listener listener) {
		logger.i("requestSensorConnection", connectionParams);
		
		SensorConnection connection;
		// Lookup and insert happen under one lock, so two concurrent requests with equal
		// parameters cannot both create a connection. The listener is used only when a new
		// connection is created.
		synchronized (holder) {
			connection = getSensorConnection(connectionParams);
			if (connection == null) {
				logger.i("requestSensorConnection not found, creating");
				connection = SensorConnectionFactory.create(context, connectionParams, connectionObserver, listener);
				holder.connections.add(connection);
				logger.setPrefix(Integer.toString(holder.connections.size()));
			} else {
				logger.i("requestSensorConnection already exists", connection);
			}
		}
		return connection;
	}
	
	/**
	 * Returns bluetooth LE sensor connections of the given type, or all of them for NONE.
	 */
	public Collection<SensorConnection> getSensorConnections(HardwareConnectorTypes.SensorType sensorType) {
		Collection<SensorConnection> sensorConnections;
		// For NONE the snapshot is returned directly. Other types are filtered by equals on
		// getSensorType, which gives an empty set when nothing matches.
		if (sensorType == HardwareConnectorTypes.SensorType.NONE) {
			return snapshotConnections();
		} else {
			sensorConnections = new HashSet<SensorConnection>();
			for (SensorConnection connection : snapshotConnections()) {
				if (sensorType.equals(connection.getSensorType())) {
					sensorConnections.add(connection);
				}
			}
		}
		return sensorConnections;
	}
	
	/**
	 * Returns a copy, so callers iterate without holding the lock and do not see later changes.
	 */
	private Collection<SensorConnection> snapshotConnections() {
		synchronized (holder) {
			return new HashSet<SensorConnection>(holder.connections);
		}
	}

	/**
	 * Requests that all connections stop.
	 */
	public void disconnectAll() {
		logger.d("resetConnections");
		Collection<SensorConnection> connections;
		// The set is emptied before the disconnects run, so removals triggered by disconnect
		// callbacks find nothing left and only log.
		synchronized (holder) {
			connections = new HashSet<SensorConnection>(holder.connections);
			holder.connections.clear();
		}
		for (SensorConnection connection : connections) {
			connection.disconnect();
		}
		logger.setPrefix("0");
	}

	/**
	 * Returns true if new data is waiting to be processed.
	 */
	public boolean hasNewData() {
		boolean newData = false;
		// Stops at the first connection that reports data, and returns false when there are no
		// connections.
		for (SensorConnection sensor : snapshotConnections()) {
			if (sensor.hasData()) {
				newData = true;
				break;
			}
		}
		return newData;
	}
	
	/**
	 * Each connection's device is cast to BTLEDevice before interupt is called, and the calls are
	 * made on a snapshot outside the lock.
	 */
	public void interuptAll() {
		Collection<SensorConnection> connections;
		synchronized (holder) {
			connections = new HashSet<SensorConnection>(holder.connections);
		}
		for (SensorConnection connection : connections) {
			((BTLEDevice)connection.getDevice()).interupt();
		}
	}

	/**
	 * Receives the events relayed by connectionObserver. The disconnecting and disconnected
	 * callbacks arrive after the connection has been removed from the set.
	 */
	public interface Observer {
		
		/**
		 * Called when sensor connection starts.
		 */
		public void onDeviceConnecting(SensorConnection connection);

		/**
		 * Called when sensor connection finishes.
		 */
		public void onDeviceConnected(SensorConnection connection);
		
		public void onDeviceDisconnecting(SensorConnection connection);
		
		public void onDeviceDisconnected(SensorConnection connection);
		
		public void onFirmwareUpdateRequired(SensorConnection connection, String currentVersion, String recommendedVersion);
	}
}
