/*
 * Bluetooth LE device type for bike speed and cadence sensors. The constructor hands context,
 * connection parameters and observer to BTLEDevice, and the class adds no behaviour of its own.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

public class BTLEBikeSpeedCadenceDevice extends BTLEDevice {
	
	private static final Logger logger = new Logger(BTLEBikeSpeedCadenceDevice.class); 
	
	public BTLEBikeSpeedCadenceDevice(Context context, BTLEConnectionParams btleConnectionParams, BaseDevice.Observer observer) {
		super(context, btleConnectionParams, observer);
	}

}
