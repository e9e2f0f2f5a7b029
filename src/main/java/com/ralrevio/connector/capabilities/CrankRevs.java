package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.AngularSpeed;
import com.ralrevio.common.datatypes.TimePeriod;

/**
 * The CrankRevs Capability Interface.
 */
public interface CrankRevs {
	
	/**
	 * Extends Capability.Data, so each sample also carries its verification time.
	 */
	public interface Data extends Capability.Data {
		
		/**
		 * Returns the number of revolutions accumulated by the Device.
		 */
		long getAccumulatedCrankRevs();
		
		/**
		 * Returns the rotational crank speed as measured by the Device.
		 */
		AngularSpeed getCrankSpeed();

	}

	public interface Listener {

		/**
		 * Method called upon receiving data from the Device.
		 */
		void onCrankRevsData(Data crankRevsData);
		
	}

	/** The duration after which the crank speed is declared to be zero. */
	public final static TimePeriod AUTO_ZERO = TimePeriod.fromSeconds(3.0);

}
