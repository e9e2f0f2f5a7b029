/*
 * Lists the kinds of plan progress, each with a numeric code that does not follow declaration
 * order.
 */
package com.ralrevio.crux.plan;

public enum CruxPlanProgressType {
    DURATION(1), DISTANCE(2), NONE(0), MIXED(3);

    public static final CruxPlanProgressType[] VALUES = values();

    private final int code;

    CruxPlanProgressType(int code) {
        this.code = code;
    }

}
