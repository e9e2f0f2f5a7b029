/*
 * Tells each of helper's run-speed listeners about a reset, on the running thread; helper must be
 * assigned first.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.capabilities.RunSpeed;

class RunSpeedResetTask implements Runnable {

	RSCM_Helper helper;

	RunSpeedResetTask() {}
	
	@Override
	public void run() {
		for (RunSpeed.Listener listener : helper.mRunSpeedListeners) {
            listener.onRunSpeedDataReset();
        }
	}

}
