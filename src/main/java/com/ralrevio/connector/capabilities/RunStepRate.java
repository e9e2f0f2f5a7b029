/*
 * Running cadence: each Data gives current and average step rate plus a step count and its
 * accumulation period; the count is a double here, unlike the long in RunSteps.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Rate;
import com.ralrevio.common.datatypes.TimePeriod;

public interface RunStepRate extends Capability {
	
	public interface Data extends Capability.Data {
		Rate getStepRate();

		Rate getAvgStepRate();

		double getAccumulatedSteps();

		TimePeriod getAccumulationPeriod();

	}

	public interface Listener {
		
		void onRunStepRateData(Data data);

		void onRunStepRateDataReset();
		
	}
	
	void registerRunStepRateListener(Listener listener);

	void unregisterRunStepRateListener(Listener listener);

}
