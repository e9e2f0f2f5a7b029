/*
 * Heart rate capability: an empty data marker, a data callback and a reset callback.
 */
package com.ralrevio.connector.capabilities;

public interface Heartrate extends Capability {
	
	public interface Data extends Capability.Data {

	}

	public interface Listener {
		
		void onHeartrateData(Data data);

		void onHeartrateDataReset();

	}

}
