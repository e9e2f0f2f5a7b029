/*
 * Manual zero calibration: one listener callback gives whether calibration started and its result.
 */
package com.ralrevio.connector.capabilities;

public interface ManualZeroCalibration extends Capability{

	public interface ManualZeroCalibrationResult {
		
	}
	
	public interface Listener {
		
		void onManualZeroCalibrationResult(boolean started, ManualZeroCalibrationResult result);
		
	}
	
}
