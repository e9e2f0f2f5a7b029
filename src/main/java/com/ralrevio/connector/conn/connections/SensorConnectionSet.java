package com.ralrevio.connector.conn.connections;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes;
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
