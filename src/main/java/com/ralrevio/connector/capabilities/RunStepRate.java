package com.ralrevio.connector.capabilities;

public interface RunStepRate extends Capability {
	
	public interface Data extends Capability.Data {
		
	}

	public interface Listener {
		
		void onRunStepRateData(Data data);

		/**
		 * Takes no arguments, so a reset carries no data of its own.
		 */
		void onRunStepRateDataReset();
		
	}
	
}
