/*
 * Bluetooth LE device type for displays that forwards its constructor arguments to BTLEDevice and
 * adds nothing else.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.content.Context;

import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;

public class BTLEDisplayDevice extends BTLEDevice {
	
	public BTLEDisplayDevice(Context context, BTLEConnectionParams btleConnectionParams, BaseDevice.Observer observer) {
		super(context, btleConnectionParams, observer);
	}
}
