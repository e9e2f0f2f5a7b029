/*
 * Sends a connect event to the device's state machine on the thread that runs it.
 */
package com.ralrevio.connector.conn.devices.ant;

class ConnectTask implements Runnable {
    ANTDevice device;

    @Override
    public void run() {
        device.L().i("<< Thread handleEvent in init");
        device.handleEvent(ANTDevice.Event.connect);
    }
}
