package com.ralrevio.crux.track;

import android.util.SparseArray;

public enum CruxAvgType {

	// @formatter:off
	AVG(0), 				// Average of all values / period
	MAX(1), // Maximum value over period
	MIN(2), // Minimum value over period
	RANGE(3), // Difference between maximum and minimum values over period
	ACCUM(4), // Accumulated value of all values over period
	ACCUM_OVER_TIME(5), // Accumulated value of all values over time over duration of period
	LAST(6), // Last value over period
	FIRST(7); // First value over period
	// @formatter:on

	private final int code;

	private CruxAvgType(int code) {
		this.code = code;
	}

	/**
	 * This map is filled by the static block below. A duplicate code makes class initialisation
	 * fail with AssertionError.
	 */
	private static final SparseArray<CruxAvgType> CODE_LOOKUP = new SparseArray<>();
	public static final CruxAvgType[] VALUES = CruxAvgType.values();

	static {
		for (CruxAvgType CruxAvgType : VALUES) {
			if (CODE_LOOKUP.get(CruxAvgType.code) != null)
				throw new AssertionError("Non unique code");
			CODE_LOOKUP.put(CruxAvgType.code, CruxAvgType);
		}
	}
}
