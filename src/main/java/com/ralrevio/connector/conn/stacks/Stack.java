package com.ralrevio.connector.conn.stacks;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums.HardwareConnectorState;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.SensorConnectionSet;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDeviceFactory;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult.DiscoveryResultCode;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Base for one radio stack. Its connections live in a SensorConnectionSet, and stack-level events
 * go out through mObserver.
 */
public abstract class Stack {

	public interface Observer extends DiscoveryListener {

		/**
		 * @return true if a discovery on the given network type is in progress
		 */
		boolean isDiscovering(NetworkType networkType);

		void onFirmwareUpdateRequired(Stack stack, SensorConnection sensorConnection, String fromVersion, String toVersion);

		void onHardwareStateChanged(Stack stack, HardwareConnectorState newState);

		DiscoveryResult startDiscovery(DiscoveryListener listener, NetworkType... networkTypes);

		void stopDiscovery(DiscoveryListener listener);

	}

	/**
	 * StackSensorConnectionSetObserver dereferences this without a null check, so it must be set
	 * before any connection-set callback arrives.
	 */
	public Observer mObserver;

	public Context mContext;

	private SensorConnectionSet mSensorConnectionSet;

	/**
	 * Makes this stack's devices; null for a stack that makes none.
	 */
	private BaseDeviceFactory mDeviceFactory;

	protected Stack() {
	}

	/**
	 * A stack reporting to the observer, whose connections hold the devices the factory makes.
	 */
	protected Stack(Context context, Observer observer, BaseDeviceFactory deviceFactory) {
		mContext = context;
		mObserver = observer;
		mDeviceFactory = deviceFactory;
		final StackSensorConnectionSetObserver setObserver = new StackSensorConnectionSetObserver();
		setObserver.owner = this;
		mSensorConnectionSet = new SensorConnectionSet(getClass().getSimpleName(), setObserver);
	}

	/**
	 * The connection this stack holds for these params, else a new one whose device starts
	 * connecting; null when the stack makes no device for them. The listener hears the
	 * connection's events.
	 */
	public SensorConnection requestSensorConnection(ConnectionParams connectionParams, SensorConnection.Listener listener) {
		if (mDeviceFactory == null) {
			L().e("requestSensorConnection no devices on", getNetworkType());
			return null;
		}
		return mSensorConnectionSet.requestSensorConnection(mContext, connectionParams, listener, mDeviceFactory);
	}

	protected abstract Logger L();

	protected Context getContext() {
		return mContext;
	}

	/**
	 * Delegates to the connection set, so mSensorConnectionSet must be non-null before the first
	 * call.
	 */
	public Collection<SensorConnection> getSensorConnections() {
		return mSensorConnectionSet.getSensorConnections();
	}

	public abstract NetworkType getNetworkType();

	/**
	 * Regular discovery types are a plain set. Device-scan types also carry the result code of
	 * their scan.
	 */
	public abstract void refreshDiscoveryState(Set<NetworkType> regularDiscoveryNetworkTypes,
			Map<NetworkType, DiscoveryResultCode> deviceScanDiscoveryNetworkTypes);

	public abstract HardwareConnectorState getHardwareState();
}
