/*
 * Running step count: each Data gives whole accumulated steps as a long and the period they were
 * counted over, sent to registered listeners.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.TimePeriod;

public interface RunSteps extends Capability {
	
	public interface Data extends Capability.Data {
		long getAccumulatedSteps();

		TimePeriod getAccumulationPeriod();

	}

	public interface Listener {
		
		void onRunStepsData(Data data);
		
		void onRunStepsDataReset();

	}
	
	void registerRunStepsListener(Listener listener);

	void unregisterRunStepsListener(Listener listener);

}
