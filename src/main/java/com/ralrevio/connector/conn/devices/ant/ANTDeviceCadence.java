package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.common.log.Logger;

class ANTDeviceCadence extends ANTDeviceBaseSpeedCadence {

	private Logger logger;

	@Override
	public Logger L() {
		return this.logger;
	}

	@Override
	public String toString() {
		// The label carries the ANT device number, to tell sensors apart in logs.
		return "ANTDeviceCadence [" + getDeviceNumber() + "]";
	}
}
