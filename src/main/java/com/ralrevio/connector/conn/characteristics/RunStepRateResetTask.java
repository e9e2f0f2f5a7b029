/*
 * Tells each of helper's run-step-rate listeners about a reset, directly on the running thread;
 * helper must be assigned beforehand.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.capabilities.RunStepRate;

class RunStepRateResetTask implements Runnable {

	RSCM_Helper helper;

	RunStepRateResetTask() {}
	
	@Override
	public void run() {
		for (RunStepRate.Listener listener : helper.mRunStepRateListeners) {
            listener.onRunStepRateDataReset();
        }
	}

}
