package com.ralrevio.connector.capabilities;

/**
 * Whether an optical (muscle oxygen) reading is usable.
 */
public enum OpticalMeasurementState {
	VALID,
	AMBIENT_LIGHT_TOO_HIGH,
	INVALID,
}
