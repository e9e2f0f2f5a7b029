/*
 * Lists FIT conversion outcomes with codes 0 to 2, each equal to its ordinal.
 */
package com.ralrevio.crux.plan;

public enum CruxPlanFitConversionResult {
	SUCCESS(0),
	FILE_ERROR(1),
	NOT_A_PLAN(2);

	public final static CruxPlanFitConversionResult[] VALUES = values();

	private final int code;

	private CruxPlanFitConversionResult(int code) {
		this.code = code;
	}
}
