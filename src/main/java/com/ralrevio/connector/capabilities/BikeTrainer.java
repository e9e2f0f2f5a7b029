package com.ralrevio.connector.capabilities;

/**
 * A bike trainer on the Wahoo power meter control point: its modes and the information it reads
 * back.
 */
public interface BikeTrainer extends Capability {

	public enum BikeTrainerMode {
		NONE,
		STANDARD,
		ERG,
		SIM,
		RESISTANCE,
		FTP,
	}

	public interface AccelerometerInfo {

	}

	public interface CalibrationInfo {

	}

	public interface DeviceInfo {

	}

}
