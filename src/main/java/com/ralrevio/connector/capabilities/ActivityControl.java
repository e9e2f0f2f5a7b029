/*
 * A capability for reading, setting and resetting a sensor's activity type and its per-type
 * calibration. Each Listener callback reports success and the activity type that the request
 * concerned.
 */
package com.ralrevio.connector.capabilities;

public interface ActivityControl extends Capability {

	/**
	 * Calibration settings of an activity type, sent to the sensor in parts.
	 */
	public interface CalibrationData {

		byte[] getData(int part);

	}

	public interface Listener {

		void onGetActivityCalibration(boolean success, ActivityType activityType, CalibrationData calibrationData);

		void onGetActivityType(boolean success, ActivityType activityType);

		void onResetActivityCalibration(boolean success, ActivityType activityType);

		void onSetActivityCalibration(boolean success, ActivityType activityType);

		/**
		 * Reports both the type that was requested and the type the sensor is now in.
		 */
		void onSetActivityType(boolean success, ActivityType requestedActivityType, ActivityType currentActivityType);

	}

}
