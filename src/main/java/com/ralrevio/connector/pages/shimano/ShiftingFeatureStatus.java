package com.ralrevio.connector.pages.shimano;

/**
 * Shifting feature status.
 */
public enum ShiftingFeatureStatus {
	/**
	 * The shifting feature is unavailable (raw value 0).
	 */
	UNAVAILABLE,
	
	/**
	 * Valid Shimano Digital Shifting feature.
	 */
	VALID,
	
	/**
	 * No Shimano Digital Shifting feature available.
	 */
	NO_FEATURE;
	
	/**
	 * Every value other than 0 and 0xff counts as VALID, including counts the bike could not have.
	 */
	public static ShiftingFeatureStatus fromRawValue(int rawValue) {
		return 0 == rawValue ? UNAVAILABLE :
			(0xff == rawValue ? NO_FEATURE : VALID);
	}
}
