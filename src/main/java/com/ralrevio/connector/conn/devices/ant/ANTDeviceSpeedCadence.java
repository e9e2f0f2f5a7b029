package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.common.log.Logger;

/**
 * Only the logger and toString label differ from ANTDeviceBaseSpeedCadence.
 */
class ANTDeviceSpeedCadence extends ANTDeviceBaseSpeedCadence {
    
    private Logger LOG = new Logger("ANTDeviceSpeedCadence");
    
	@Override
	protected Logger L() {
		return LOG;
	}
	
	@Override
	public String toString() {
		return "ANTDeviceSpeedCadence [" + getDeviceNumber() + "]";
	}
}
