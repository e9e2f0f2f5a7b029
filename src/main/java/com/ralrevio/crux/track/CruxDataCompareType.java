package com.ralrevio.crux.track;

/**
 * Says which running average a value is compared against. CruxDefn carries it, and it may be null
 * there.
 */
public enum CruxDataCompareType {

	// @formatter:off

	/**
	 * Compare against average value of the current lap
	 */
	LAP_AVG(0),

	/**
	 * Compare against average value of the current workout
	 */
	WORKOUT_AVG(1);

	// @formatter:on

	public static final CruxDataCompareType[] VALUES = CruxDataCompareType.values();

	private final int code;

	private CruxDataCompareType(int code) {
		this.code = code;
	}
}
