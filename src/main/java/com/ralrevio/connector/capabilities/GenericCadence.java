package com.ralrevio.connector.capabilities;

public interface GenericCadence extends Capability {

	/**
	 * The helper's data carries its own time and is only handed to listeners.
	 */
	public interface Data {

	}

	public interface Listener {

		void onCadenceData(Data data);

	}

}
