/*
 * Base for sensors built into the device: the network type is always INTERNAL and a sample period
 * is kept and printed by toString.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;

/**
 * Params describing an internal connection
 */
public abstract class InternalConnectionParams extends ConnectionParams {

	private int samplePeriod;

	/**
	 * Package-private; the sample period is not part of equals or hashCode.
	 */
	InternalConnectionParams(SensorType sensorType, String name, int samplePeriod) {
		super(NetworkType.INTERNAL, sensorType, name);
		this.samplePeriod = samplePeriod;
	}

	@Override
	public String toString() {
		return super.toString() + " samplePeriod=" + samplePeriod;
	}
}
