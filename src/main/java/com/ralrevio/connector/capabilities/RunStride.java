/*
 * A capability that hands listeners run stride Data carrying a stride length. Listeners join and
 * leave through the register and unregister methods.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Distance;

public interface RunStride extends Capability {

	public interface Data extends Capability.Data {
		Distance getStrideLength_m();

	}

	public interface Listener {

		void onRunStrideData(Data data);

	}

	void registerRunStrideListener(Listener listener);

	void unregisterRunStrideListener(Listener listener);

}
