package com.ralrevio.connector.capabilities;

public interface RunSpeed extends Capability {
	
	public interface Data extends Capability.Data {

	}

	public interface Listener {
		
		void onRunSpeedData(Data data);
		
		/**
		 * Takes no arguments, so a reset carries no data of its own.
		 */
		void onRunSpeedDataReset();

	}

}
