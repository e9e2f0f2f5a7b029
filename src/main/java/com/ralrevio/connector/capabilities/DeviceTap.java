package com.ralrevio.connector.capabilities;

/**
 * The DeviceTap Capability.
 */
public interface DeviceTap extends Capability {

	public enum TapType {
		SINGLE,
		DOUBLE,
	}

	public interface Data extends Capability.Data {
			
	}

	public interface Listener {

		/**
		 * Method called upon receiving data from the Device.
		 */
		void onDeviceTapData(Data data);

		/**
		 * Takes a tap type, so each reset names one TapType rather than all taps.
		 */
		void onDeviceTapDataReset(TapType tapType);
		
	}

}
