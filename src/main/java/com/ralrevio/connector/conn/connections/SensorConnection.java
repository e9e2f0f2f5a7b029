/*
 * Defines what a sensor connection offers to its users and the two kinds of callbacks it makes.
 * Listener receives state changes, errors and new capabilities. Observer receives firmware notices
 * and state changes, and carries out discovery on the connection's behalf. ConnectionObserver
 * implements Observer by relaying to its SensorConnectionSet.
 */
package com.ralrevio.connector.conn.connections;

import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

public interface SensorConnection {
	
	/**
	 * SensorConnectionImplem invokes these from tasks on its main-thread handler, and drops all
	 * listeners once a disconnected state has been delivered.
	 */
	public interface Listener {
		
		public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState newState);
		
		public void onSensorConnectionError(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionError errorType);
		
		public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType);
	}
	
	public interface Observer {
		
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

		/**
		 * DeviceObserver calls this only when the state differs from the last one;
		 * ConnectionObserver removes the connection on DISCONNECTING or DISCONNECTED.
		 */
		public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState newState);
	}
	
	/**
	 * SensorConnectionImplem returns true only for CONNECTED, so a connection still connecting
	 * counts as not connected.
	 */
	public boolean isConnected();

	/**
	 * The device's own connection state (the app's display list shows it per sensor).
	 */
	public default HardwareConnectorEnums.SensorConnectionState getConnectionState() {
		// Reads the device's state live, which may differ from the last state already passed to
		// listeners.
		return getDevice().getConnectionState();
	}

	public void disconnect();
	
	public ConnectionParams getConnectionParams();
	public BaseDevice getDevice();

	public String getDeviceName();

	public Capability getCurrentCapability(Capability.CapabilityType capabilityType);

}
