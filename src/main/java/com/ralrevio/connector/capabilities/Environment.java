/*
 * A capability whose listeners are handed environment Data through onEnvironmentData.
 */
package com.ralrevio.connector.capabilities;

public interface Environment extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onEnvironmentData(Data data);

	}

}
