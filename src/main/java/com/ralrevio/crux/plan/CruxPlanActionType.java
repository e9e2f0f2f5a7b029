/*
 * Maps plan action kinds to int codes 0 to 36, each used once but not in declaration order, so a
 * constant's ordinal and code differ: LEVEL has ordinal 3 and code 31. The static block indexes
 * the constants by code and makes class initialization fail on a duplicate code.
 */
package com.ralrevio.crux.plan;

import android.util.SparseArray;

public enum CruxPlanActionType {
	NONE(0),
	MSG(1),
	ERG(2),
	LEVEL(31),
	SCHEDULED(3),
	NAME(5),
	DESCRIPTION(6),
	EXIT(7),
	MSG_DURATION_SEC(8),
	INTERVAL_NAME(9),
	INTERVAL_DESCRIPTION(10),
	INTERVAL_INDEX(27),
	INTERVAL_COUNT(28),
	REPEAT(11),
	PERCENT_FTP_HI(4),
	PERCENT_FTP_LO(34),
	HR_LO(12),
	HR_HI(13),
	PWR_LO(14),
	PWR_HI(15),
	CAD_LO(16),
	CAD_HI(17),
	INTENSITY(18),
	TSCORE(19),
	DURATION_SEC(20),
	DISTANCE_M(26),
	WORKOUT_TYPE(21),
	SPD_LO(22),
	SPD_HI(23),
	RPE_LO(24),
	RPE_HI(25),
	TSS(29),
	IF(30),
	FTP_TEST_FACTOR(32),
	FTP_TEST_ACTION(33),
	FTP_TEST_RESULT(35),
	PROGRESS_TYPE(36);

	public final static CruxPlanActionType[] VALUES = values();

	/**
	 * This field and VALUES must stay declared above the static block, because static initializers
	 * run in textual order and the block would otherwise see them as null.
	 */
	private static SparseArray<CruxPlanActionType> CODE_LOOKUP = new SparseArray<CruxPlanActionType>();

	static {
		for (CruxPlanActionType value : CruxPlanActionType.VALUES) {
			if (CODE_LOOKUP.indexOfKey(value.code) >= 0)
				throw new AssertionError("Non unique code " + value.code);
			CODE_LOOKUP.put(value.code, value);
		}
	}

	private final int code;

	private CruxPlanActionType(int code) {
		this.code = code;
	}

}
