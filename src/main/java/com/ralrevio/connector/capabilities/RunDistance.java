package com.ralrevio.connector.capabilities;

public interface RunDistance extends Capability {
	
	public interface Data extends Capability.Data {
	
	}

	public interface Listener {
		
		void onRunDistanceData(Data data);
		
		/**
		 * Takes no arguments, so a reset carries no data of its own.
		 */
		void onRunDistanceDataReset();

	}
	
}
