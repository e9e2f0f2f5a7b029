package com.ixmevel.callevel.core.type;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum defining potential RateApp statuses
 *
 */
public enum RateAppStatusType {

    /**
     * No rate action has been taken yet.
     */
    NO_ACTION_TAKEN(0),

    /**
     * The user is ready to be asked to rate the app.
     */
    READY_TO_RATE(1),

    /**
     * The user chose to rate the app.
     */
    RATED(2),

    /**
     * The user asked to be reminded later.
     */
    REMIND_ME_LATER(3),

    /**
     * The user declined to rate the app.
     */
    NEVER_SHOW_AGAIN(4);


    private final int value;

    /**
     * Constructor
     *
     * @param aValue raw value
     */
    RateAppStatusType(int aValue) {
        value = aValue;
    }

    /**
     * Get the Enum value that corresponds to the int value we're provided.
     */
    private static final Map<Integer, RateAppStatusType> valueIdx = new HashMap<>();

    static {
        // Filled once when the class loads. Values must be unique, or a later constant overwrites
        // an earlier one in the index.
        for (RateAppStatusType rType : RateAppStatusType.values()) {
            valueIdx.put(rType.getValue(), rType);
        }
    }

    /**
     * Returns null for a code with no constant, e.g. get(5), with no default fallback.
     */
    public static RateAppStatusType get(int code) {
        return valueIdx.get(code);
    }

    /**
     * Get the raw integer value of this enum.
     *
     * @return raw value
     */
    public int getValue() {
        return value;
    }
}
