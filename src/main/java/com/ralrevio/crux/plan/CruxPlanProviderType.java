/*
 * Lists plan providers with the numeric codes used both in decoded ids and in plan folder names.
 */
package com.ralrevio.crux.plan;

/**
 * CruxPlan provider type
 */
@SuppressWarnings("unused")
public enum CruxPlanProviderType {
    BUILT_IN_TESTS(0),
    TRAINING_PEAKS(1),
    TODAYS_PLAN(2),
    SD_FOLDER(3),
    SKY(4),
    WAHOO(5);

    public static final CruxPlanProviderType[] VALUES = values();

    private final int code;

    CruxPlanProviderType(int code) {
        this.code = code;
    }

    /**
     * Returns null for any code outside 0..5, and callers treat that as invalid input.
     */
    public static CruxPlanProviderType fromCode(int code) {
        for (CruxPlanProviderType type : VALUES) {
            if (type.code == code) return type;
        }
        return null;
    }

}
