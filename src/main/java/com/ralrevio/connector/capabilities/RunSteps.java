package com.ralrevio.connector.capabilities;

public interface RunSteps extends Capability {
	
	public interface Data extends Capability.Data {
	
	}

	public interface Listener {
		
		void onRunStepsData(Data data);
		
		/**
		 * Takes no arguments, so a reset carries no data of its own.
		 */
		void onRunStepsDataReset();

	}
	
}
