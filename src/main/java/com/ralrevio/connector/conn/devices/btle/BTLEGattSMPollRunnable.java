/*
 * Runs on each poller tick, raises POLL and stops the poller if the machine has ended up in a
 * disconnected state, covering a tick that arrives after gotoState already stopped it.
 */
package com.ralrevio.connector.conn.devices.btle;

class BTLEGattSMPollRunnable implements Runnable {

    BTLEGattSM sm;

    @Override
    public void run() {
        sm.handleEvent(BTLEGattSM.Event.POLL);
        synchronized (sm.mustLock) {
            if (sm.mustLock.state.isDisconnected()) {
                sm.logger.e("run unexpected poll");
                sm.mPoller.stop();
            }
        }
    }
}
