/*
 * Rating-prompt states keyed by stable integer codes.
 */
package com.ixmevel.callevel.rate;

import java.util.HashMap;
import java.util.Map;

public enum RateAppStatusType {
    NO_ACTION_TAKEN(0),
    READY_TO_RATE(1),
    RATED(2),
    REMIND_ME_LATER(3),
    NEVER_SHOW_AGAIN(4);

    private final int value;

    RateAppStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Filled once when the class loads, after all constants exist; get(value) then returns the
     * matching constant, or null for an unknown code such as 7.
     */
    private static final Map<Integer, RateAppStatusType> valueIdx = new HashMap<>();

    static {
        for (RateAppStatusType statusType : RateAppStatusType.values()) {
            valueIdx.put(statusType.getValue(), statusType);
        }
    }

    public static RateAppStatusType get(final int value) {
        return valueIdx.get(value);
    }
}
