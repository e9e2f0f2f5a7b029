/*
 * Speed-only ANT sensor device that takes all of its data handling from ANTDeviceBaseSpeedCadence.
 * It supplies only its own logger and a toString that shows the device number.
 */
package com.ralrevio.connector.conn.devices.ant;

import android.content.Context;
import com.ralrevio.connector.conn.connections.params.ANTSensorConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

import com.ralrevio.common.log.Logger;

class ANTDeviceSpeed extends ANTDeviceBaseSpeedCadence {

    ANTDeviceSpeed(Context context, ANTSensorConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }
    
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
