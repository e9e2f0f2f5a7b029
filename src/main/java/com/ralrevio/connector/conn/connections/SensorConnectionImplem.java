package com.ralrevio.connector.conn.connections;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.conn.devices.BaseDeviceFactory;

import java.util.concurrent.CopyOnWriteArraySet;

public final class SensorConnectionImplem implements SensorConnection {

	Logger L;
	
	/**
	 * lastConnectionState starts as DISCONNECTED. A first DISCONNECTED report from the device
	 * therefore counts as unchanged and is dropped.
	 */
	static class MustLock {
		HardwareConnectorEnums.SensorConnectionState lastConnectionState = HardwareConnectorEnums.SensorConnectionState.DISCONNECTED;

		private MustLock() {}
	}

	MustLock ML;
	
	Context mContext;
	BaseDevice mDevice;

	BaseDeviceFactory mDeviceFactory;
	
	SensorConnection.Observer mObserver;
	CopyOnWriteArraySet<SensorConnection.Listener> mListeners;
	Handler mCallbackHandler;

	/**
	 * A connection whose device is set by the set that makes it; the listener hears its events
	 * on the main thread.
	 */
	SensorConnectionImplem(Context context, SensorConnection.Observer observer, SensorConnection.Listener listener) {
		L = new Logger("SensorConnection");
		ML = new MustLock();
		mContext = context;
		mObserver = observer;
		mListeners = new CopyOnWriteArraySet<SensorConnection.Listener>();
		if (listener != null) {
			mListeners.add(listener);
		}
		mCallbackHandler = Handler.main("SensorConnection");
	}
	
	@Override
	public ConnectionParams getConnectionParams() {
		return mDevice.getConnectionParams();
	}
	public Context getContext() {
		return mContext;
	}
	@Override
	public BaseDevice getDevice() {
		return mDevice;
	}
	/**
	 * toString depends on this, so it needs the device's connection params.
	 */
	public String getDeviceName() {
		return getConnectionParams().getName();
	}
	@Override
	public com.ralrevio.connector.capabilities.Capability getCurrentCapability(com.ralrevio.connector.capabilities.Capability.CapabilityType capabilityType) {
		return mDevice.getCurrentCapability(capabilityType);
	}
	@Override
	public boolean isConnected() {
		// This reads the device's own state, not lastConnectionState. The two can differ until
		// DeviceObserver has handled a change.
		return mDevice.getConnectionState() == HardwareConnectorEnums.SensorConnectionState.CONNECTED;
	}

	/**
	 * Ends the device's link through the factory that made it; the listeners hear the
	 * disconnect, and the set drops the connection once it is disconnecting.
	 */
	@Override
	public void disconnect() {
		L.i("disconnect", this);
		mDeviceFactory.disconnect(mDevice);
	}

	@Override
	public String toString() {
		return "SensorConnection [name=" + getDeviceName() + "]";
	}
	
}
