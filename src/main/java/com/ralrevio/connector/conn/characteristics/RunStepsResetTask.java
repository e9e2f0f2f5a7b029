/*
 * Tells each of helper's run-steps listeners about a reset, on the running thread; helper must be
 * assigned first.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.capabilities.RunSteps;

class RunStepsResetTask implements Runnable {

	RSCM_Helper helper;

	RunStepsResetTask() {}
	
	@Override
	public void run() {
		for (RunSteps.Listener listener : helper.mRunStepsListeners) {
            listener.onRunStepsDataReset();
        }
	}

}
