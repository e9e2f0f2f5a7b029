package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.connector.capabilities.Capability;

/**
 * Control of a fitness machine through its control point: its features, the ranges of the values
 * that can be set, and workout control.
 */
public interface FEControl extends Capability {

	public enum FEControlEventType {
		GET_SUCCESS,
		GET_FAILED,
	}

	public enum FEControlValueType {
		SPEED,
		INCLINATION,
		RESISTANCE,
		TARGET_POWER,
		TARGET_HR,
		INDOOR_BIKE_SIM_SETTINGS,
	}

	public enum FEWorkoutControlType {
		START,
		STOP,
		PAUSE,
		RESUME,
	}

	/**
	 * Why the machine refused a command; null stands for success.
	 */
	public enum FEControlError {
		INVALID_PARAMETER,
		INVALID_STATE,
		OTHER,
	}

	public interface FEControlFeatures {

	}

	public interface FEControlValueSettings {

		FEControlValueType getFEControlValueType();

	}

	public interface FEControlIndoorBikeValueSettings {

	}

	public interface Listener {

		void onFEControlFeatures(FEControlEventType eventType, FEControlFeatures features);

		void onFEControlIndoorBikeValueSettings(FEControlEventType eventType, FEControlIndoorBikeValueSettings settings);

		void onFEControlValueSettings(FEControlEventType eventType, FEControlValueType type, FEControlValueSettings settings);

		void onSetValueRsp(FEControlValueType type, FEControlError error);

		void onWorkoutControlRsp(FEWorkoutControlType type, FEControlError error);

	}

}
