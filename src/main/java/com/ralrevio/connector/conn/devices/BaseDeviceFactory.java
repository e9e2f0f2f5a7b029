package com.ralrevio.connector.conn.devices;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorEnums;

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

}
