/*
 * Cadence-only ANT+ device that reuses the inherited speed and cadence access sequence and adds a
 * per-instance logger accessor and a toString tagged with the device number.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

import com.ralrevio.common.log.Logger;

class ANTDeviceCadence extends ANTDeviceBaseSpeedCadence {

	ANTDeviceCadence(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
		super(context, connectionParams, observer);
	}

	private Logger logger;

	@Override
	public Logger L() {
		return this.logger;
	}

	@Override
	public String toString() {
		return "ANTDeviceCadence [" + getDeviceNumber() + "]";
	}
}
