/*
 * Combined speed and cadence ANT sensor device that takes all of its data handling from
 * ANTDeviceBaseSpeedCadence. It adds only its own logger and a toString that shows the device
 * number.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

import com.ralrevio.common.log.Logger;

class ANTDeviceSpeedCadence extends ANTDeviceBaseSpeedCadence {

    ANTDeviceSpeedCadence(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }
    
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
