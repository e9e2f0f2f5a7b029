package com.ralrevio.connector.capabilities;

public interface RunMotion extends Capability {

	public interface Data extends Capability.Data {

		/**
		 * value of sum of squares of plane of locomotion in total acceleration space with gravity taken out
		 */
		public double getMotionPowerX();

		/**
		 * Acceleration (+ / -) along vertical axis 
		 */
		public double getMotionPowerY();

		/**
		 * Acceleration (+ / -) perpendicular to motion along vertical axis
		 */
		public double getMotionPowerZ();

	}

	/**
	 * Samples and resets arrive on the same listener; the reset callback takes no arguments.
	 */
	public interface Listener {

		void onRunMotionData(Data data);

		void onRunMotionDataReset();

	}

}
