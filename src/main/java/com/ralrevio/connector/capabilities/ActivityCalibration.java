/*
 * Capability for reading, setting and resetting a calibration value for each activity type, with
 * results reported through Listener callbacks that carry a success flag.
 */
package com.ralrevio.connector.capabilities;

public interface ActivityCalibration extends Capability {
	
	public static interface Listener {
		
		public void onGetActivityCalibration(boolean success, ActivityType activityType, int value, byte[] totalInvalidCount);
		
		public void onSetActivityCalibration(boolean success, ActivityType activityType, int value);
		
		public void onResetActivityCalibration(boolean success, ActivityType activityType);
		
	}

}
