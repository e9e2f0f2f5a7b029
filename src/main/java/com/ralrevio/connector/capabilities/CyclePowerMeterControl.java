package com.ralrevio.connector.capabilities;

/**
 * Control of a cycling power meter through the standard control point.
 */
public interface CyclePowerMeterControl extends Capability {

	/**
	 * What a manual zero (sensor offset) calibration gave.
	 */
	public interface ManualZeroCalibrationResult {

	}

}
