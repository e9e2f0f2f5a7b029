/*
 * Lists ErgMrc conversion outcomes with codes 0 to 3 in declaration order, so each code equals its
 * ordinal.
 */
package com.ralrevio.crux.plan;

public enum CruxPlanErgMrcConversionResult {
	SUCCESS(0),
	FILE_ERROR(1),
	MEMORY_ALLOCATION_FAILED(2),
	NOT_A_PLAN(3);

	public final static CruxPlanErgMrcConversionResult[] VALUES = values();

	private final int code;

	private CruxPlanErgMrcConversionResult(int code) {
		this.code = code;
	}
}
