/*
 * Running speed: each Data gives current and average speed plus accumulated distance and the
 * period it covers, delivered to registered listeners, with a separate reset callback.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;

public interface RunSpeed extends Capability {
	
	public interface Data extends Capability.Data {
		Speed getSpeed();

		Speed getAvgSpeed();

		Distance getAccumulatedDistance();

		TimePeriod getAccumulationPeriod();

	}

	public interface Listener {
		
		void onRunSpeedData(Data data);
		
		void onRunSpeedDataReset();

	}

	void registerRunSpeedListener(Listener listener);

	void unregisterRunSpeedListener(Listener listener);

}
