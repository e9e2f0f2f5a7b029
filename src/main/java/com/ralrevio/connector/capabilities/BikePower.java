/*
 * Bike power capability: an empty data marker and one listener callback.
 */
package com.ralrevio.connector.capabilities;

public interface BikePower extends Capability {
	
	public interface Data extends Capability.Data {
		
	}

	public interface Listener {

		void onBikePowerData(Data data);
		
	}
	
}
