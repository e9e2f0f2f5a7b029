/*
 * Relays a connection's observer calls to the SensorConnectionSet that made it. Firmware and
 * discovery calls pass straight to the set's own observer, and a change to DISCONNECTING or
 * DISCONNECTED removes the connection from the set.
 */
package com.ralrevio.connector.conn.connections;

import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

class ConnectionObserver implements SensorConnection.Observer {
	
	/**
	 * Every method dereferences this, so it must be set before the first callback;
	 * requestSensorConnection sets it right after construction.
	 */
	SensorConnectionSet set;
	
	@Override
	public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currFwRev, String newFwRev) {
		set.L.d("<< onFirmwareUpdateRequired", currFwRev, newFwRev);
		set.mObserver.onFirmwareUpdateRequired(sensorConnection, currFwRev, newFwRev);
	}

	@Override
	public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState newState) {
		set.L.d("<< SensorConnection onSensorConnectionStateChanged", sensorConnection, newState);
		
		// Removal already happens at DISCONNECTING, so a later DISCONNECTED finds the connection
		// gone and removeSensorConnection only logs it.
		switch (newState) {
		case DISCONNECTED:
			set.removeSensorConnection(sensorConnection);
			break;
		case DISCONNECTING:
			set.removeSensorConnection(sensorConnection);
			break;
		default:
			break;
		}
	}
	

	@Override
	public DiscoveryResult startDiscovery(DiscoveryListener listener, HardwareConnectorTypes.NetworkType... hintNetworkTypes) {
		return set.mObserver.startDiscovery(listener, hintNetworkTypes);
	}

	@Override
	public void stopDiscovery(DiscoveryListener listener) {
		set.mObserver.stopDiscovery(listener);
	}

	@Override
	public boolean isDiscovering(HardwareConnectorTypes.NetworkType networkType) {
		return set.mObserver.isDiscovering(networkType);
	}
}
