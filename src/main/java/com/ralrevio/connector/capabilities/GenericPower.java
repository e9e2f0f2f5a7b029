/*
 * A capability whose listeners are handed power Data through onPowerData.
 */
package com.ralrevio.connector.capabilities;

public interface GenericPower extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onPowerData(Data data);

	}

}
