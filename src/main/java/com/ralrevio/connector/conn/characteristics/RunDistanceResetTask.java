/*
 * Tells each of helper's run-distance listeners about a reset, directly on the thread running it;
 * helper must be assigned beforehand.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.capabilities.RunDistance;

class RunDistanceResetTask implements Runnable {

	RSCM_Helper helper;

	RunDistanceResetTask() {}
	
	@Override
	public void run() {
		for (RunDistance.Listener listener : helper.mRunDistanceListeners) {
            listener.onRunDistanceDataReset();
        }
	}

}
