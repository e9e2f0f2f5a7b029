package com.ralrevio.connector.conn.devices.ant;

import com.ralrevio.common.log.Logger;

/**
 * Adds only its own logger and toString label to ANTDeviceBaseSpeedCadence.
 */
class ANTDeviceSpeed extends ANTDeviceBaseSpeedCadence {
    
    private Logger LOG = new Logger("ANTDeviceSpeed");
    
	@Override
	protected Logger L() {
		return LOG;
	}
	
	@Override
	public String toString() {
		return "ANTDeviceSpeed [" + getDeviceNumber() + "]";
	}
}
