/*
 * A capability whose listeners are handed elevation Data through onElevationData.
 */
package com.ralrevio.connector.capabilities;

public interface Elevation extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onElevationData(Data data);

	}

}
