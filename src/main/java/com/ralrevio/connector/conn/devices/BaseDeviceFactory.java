package com.ralrevio.connector.conn.devices;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;

/**
 * Makes the devices of one network for the stack of that network.
 */
public abstract class BaseDeviceFactory {

	private static final Logger LOG = new Logger("BaseDeviceFactory");

	/**
	 * Placeholder device that always reports DISCONNECTED and logs under the factory's logger.
	 */
	private static class StubDevice extends BaseDevice {
		@Override
		public Logger L() {
			return LOG;
		}

		@Override
		public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
			return HardwareConnectorEnums.SensorConnectionState.DISCONNECTED;
		}
	}

	/**
	 * The device for these params, reporting to the observer; null when this network has no
	 * device for them.
	 */
	public abstract BaseDevice create(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer);

	/**
	 * Starts a device made here connecting.
	 */
	public abstract void connect(BaseDevice device);

	/**
	 * Ends the link of a device made here.
	 */
	public abstract void disconnect(BaseDevice device);

}
