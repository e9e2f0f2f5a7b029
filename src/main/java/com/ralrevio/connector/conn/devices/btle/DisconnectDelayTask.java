/*
 * Runnable that disconnects the assigned device's gatt state machine when it runs.
 */
package com.ralrevio.connector.conn.devices.btle;

class DisconnectDelayTask implements Runnable {

	BTLEDevice device;
	
	@Override
	public void run() {
		device.log.i("disconnect delay complete");
		device.mBTLEGattSM.disconnect();
	}
}
