/*
 * A capability whose listeners are handed accelerometer Data through onAccelerometerData.
 */
package com.ralrevio.connector.capabilities;

public interface Accelerometer extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onAccelerometerData(Data data);

	}

}
