/*
 * Lists the kinds of plan trigger with their numeric codes; these codes are not contiguous, since
 * 1 and 3 are unused.
 */
package com.ralrevio.crux.plan;

public enum CruxTriggerType {
    NONE(0),
    MESG_DURATION_SEC(2),
    MESG_DISTANCE_M(4),
    ACTIVE(5),
    DELTA_DURATION_SEC(6),
    DELTA_DISTANCE_M(7);

    public static final CruxTriggerType[] VALUES = values();

    private final int code;

    CruxTriggerType(int code) {
        this.code = code;
    }


}
