/*
 * Running distance: each Data gives distance accumulated over an accumulation period, pushed to
 * listeners added and removed by the register and unregister calls.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.TimePeriod;

public interface RunDistance extends Capability {
	
	public interface Data extends Capability.Data {
		Distance getAccumulatedDistance();

		TimePeriod getAccumulationPeriod();

	}

	public interface Listener {
		
		void onRunDistanceData(Data data);
		
		void onRunDistanceDataReset();

	}
	
	void registerRunDistanceListener(Listener listener);

	void unregisterRunDistanceListener(Listener listener);

}
