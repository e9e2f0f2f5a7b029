/*
 * Disconnects the device and then stops its thread three seconds later.
 */
package com.ralrevio.connector.conn.devices.ant;

class DisconnectTask implements Runnable {
    ANTDevice device;

    @Override
    public void run() {
        device.L().i("<< Thread handleEvent in disconnect");

        device.handleEvent(ANTDevice.Event.disconnect);

        device.L().i(">> Thread stop thread in disconnect - 3s delay");
        // The delay leaves room for releaseAccess runnables posted during the disconnect to run
        // before the thread stops.
        device.mThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                device.L().i("<< Thread stop thread in disconnect");
                device.mThread.stop();
            }
        }, 3000);
    }
}
