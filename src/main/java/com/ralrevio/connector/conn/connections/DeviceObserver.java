/*
 * Receives a device's events on behalf of its SensorConnectionImplem and fans them out. State
 * changes, errors and new capabilities are posted to the connection's listeners on its callback
 * handler. State changes also go to the connection's observer, and firmware and discovery calls
 * pass straight to that observer. impl must be set before the device reports anything;
 * requestSensorConnection sets it before asking the factory for the device.
 */
package com.ralrevio.connector.conn.connections;

import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.CapabilityStore;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.util.log.GoogleAnalytics;

class DeviceObserver implements BaseDevice.Observer {
	
	SensorConnectionImplem impl;
	
	/**
	 * Returns true only when the state differs from the last one recorded, so repeats are dropped.
	 * For example, CONNECTED followed by CONNECTED yields true, then false. The record starts at
	 * DISCONNECTED, so a first DISCONNECTED report is ignored.
	 */
	private boolean setConnectionState(HardwareConnectorEnums.SensorConnectionState newState) {
		synchronized (impl.ML) {
			if (impl.ML.lastConnectionState == newState) {
				return false;
			}
			impl.L.d("setConnectionState from", impl.ML.lastConnectionState, "to", newState);
			impl.ML.lastConnectionState = newState;
			return true;
		}
	}

	@Override
	public void onDeviceConnectionStateChanged(BaseDevice device, final HardwareConnectorEnums.SensorConnectionState newState) {
		impl.L.d("<< BaseDevice onDeviceConnectionStateChanged", device, newState);
		
		if (setConnectionState(newState)) {
			impl.mCallbackHandler.post(new Runnable() {
				@Override
				public void run() {
					for (SensorConnection.Listener listener : impl.mListeners) {
						listener.onSensorConnectionStateChanged(impl, newState);
					}
					
					// Clearing happens in the same posted task, after the loop, so the disconnect
					// is the last event these listeners get; later events reach no listener unless
					// one is added again.
					if (newState.isDisconnected()) {
						impl.L.v("onDeviceConnectionStateChanged disconnected, clearing listeners");
						impl.mListeners.clear(); 
					}
				}
			});
			
			// The observer runs at once on the reporting thread, before the posted task. Through
			// ConnectionObserver the set may therefore drop the connection before the listeners
			// hear the change.
			impl.mObserver.onSensorConnectionStateChanged(impl, newState);
		}
	}

	@Override
	public void onDeviceError(BaseDevice device, final HardwareConnectorEnums.SensorConnectionError e) {
		impl.L.w("<< BaseDevice onDeviceError", e);
		
		impl.mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (SensorConnection.Listener listener : impl.mListeners) {
					listener.onSensorConnectionError(impl, e);
				}
			}
		});
		
		// Sent for every error, on the reporting thread, whether or not any listener exists.
		GoogleAnalytics.deviceError(impl.getContext(), impl.mDevice.getProductType(), e);
	}
	
	@Override
	public void onFirmwareUpdateRequired(BaseDevice device, String currFwRev, String suggFwRev) {
		impl.L.d("<< BaseDevice onFirmwareUpdateRequired", currFwRev, suggFwRev);
		impl.mObserver.onFirmwareUpdateRequired(impl, currFwRev, suggFwRev);
	}

	@Override
	public void onNewCapabilityDetected(BaseDevice device, final Capability.CapabilityType capabilityType) {
		impl.L.d("<< BaseDevice onNewCapabilityDetected", capabilityType);
		
		// Make sure the capability is stored in the cap store
		ConnectionParams connectionParams = impl.getConnectionParams();
		// Stores the type only when the saved capabilities lack it, so each type is written once
		// per params, while listeners are told on every report.
		if (!connectionParams.getCapabilities(impl.mContext).contains(capabilityType)) {
			CapabilityStore.register(impl.mContext, connectionParams, capabilityType);
		}
		
		impl.mCallbackHandler.post(new Runnable() {
			@Override
			public void run() {
				for (SensorConnection.Listener listener : impl.mListeners) {
					listener.onNewCapabilityDetected(impl, capabilityType);
				}
			}
		});
	}

	@Override
	public DiscoveryResult startDiscovery(DiscoveryListener listener, HardwareConnectorTypes.NetworkType... hintNetworkTypes) {
		return impl.mObserver.startDiscovery(listener, hintNetworkTypes);
	}

	@Override
	public void stopDiscovery(DiscoveryListener listener) {
		impl.mObserver.stopDiscovery(listener);
	}

	@Override
	public boolean isDiscovering(HardwareConnectorTypes.NetworkType networkType) {
		return impl.mObserver.isDiscovering(networkType);
	}

}
