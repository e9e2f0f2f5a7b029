/*
 * Lists the kinds of period with a numeric code for each, and indexes them by code when the class
 * loads.
 */
package com.ralrevio.crux.track;

import android.util.SparseArray;

public enum CruxPeriodType {

	// @formatter:off
	WORKOUT(0),
	LAP(1),
	INTERVAL(2),
	TOTAL(4);
	// @formatter:on

	private final int code;

	private CruxPeriodType(int code) {
		this.code = code;
	}

	private static SparseArray<CruxPeriodType> CODE_LOOKUP = new SparseArray<>();
	public static final CruxPeriodType[] VALUES = values();

	static {
		for (CruxPeriodType periodType : VALUES) {
			// Two constants sharing a code make class initialisation fail with an AssertionError.
			if (CODE_LOOKUP.indexOfKey(periodType.code) >= 0) {
				throw new AssertionError("Non unique code");
			}
			CODE_LOOKUP.put(periodType.code, periodType);
		}
	}
}
