/*
 * Reports a fixed list of simulated devices to a SIMStack's observer, making one
 * onDeviceDiscovered call per SIMConnectionParams constant, in the same order on each run.
 */
package com.ralrevio.connector.conn.stacks.internal;

import com.ralrevio.connector.conn.connections.params.SIMConnectionParams;

class SIMDiscoveryRunnable implements Runnable {

    /**
     * Must be assigned before run is called, since run reaches the observer through it.
     */
    SIMStack stack;

    @Override
    public void run() {
        stack.mObserver.onDeviceDiscovered(SIMConnectionParams.HRM);
        stack.mObserver.onDeviceDiscovered(SIMConnectionParams.RFLKT);
        stack.mObserver.onDeviceDiscovered(SIMConnectionParams.FOOTPOD);
        stack.mObserver.onDeviceDiscovered(SIMConnectionParams.RPM);
        stack.mObserver.onDeviceDiscovered(SIMConnectionParams.BLUESC);
        stack.mObserver.onDeviceDiscovered(SIMConnectionParams.PWR);
        stack.mObserver.onDeviceDiscovered(SIMConnectionParams.PWR_SPD_CAD);
        stack.mObserver.onDeviceDiscovered(SIMConnectionParams.DI2);
    }

}
