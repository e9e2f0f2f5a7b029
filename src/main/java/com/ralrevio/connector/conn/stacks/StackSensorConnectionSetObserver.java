/*
 * Forwards the callbacks of a stack's sensor connection set to the observer of the owning Stack.
 * Connections can then ask whether discovery is running, start or stop discovery, and report
 * firmware updates through the stack. Each method reads owner.mObserver, so owner must be set
 * before any callback arrives; Stack's three-argument constructor sets it before it builds the
 * set.
 */
package com.ralrevio.connector.conn.stacks;

import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.SensorConnectionSet;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;

/* package */class StackSensorConnectionSetObserver implements SensorConnectionSet.Observer {

	/* package */Stack owner;

	@Override
	public boolean isDiscovering(NetworkType networkType) {
		return owner.mObserver.isDiscovering(networkType);
	}

	@Override
	public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String fromVersion, String toVersion) {
		owner.L().d("<< onFirmwareUpdateRequired", toVersion);
		// Passes the owning stack as an extra first argument, which the set's callback lacks, so
		// the stack observer knows which stack raised the update.
		owner.mObserver.onFirmwareUpdateRequired(owner, sensorConnection, fromVersion, toVersion);
	}

	@Override
	public DiscoveryResult startDiscovery(DiscoveryListener listener, NetworkType... networkTypes) {
		return owner.mObserver.startDiscovery(listener, networkTypes);
	}

	@Override
	public void stopDiscovery(DiscoveryListener listener) {
		owner.mObserver.stopDiscovery(listener);
	}

}
