/*
 * Maps five insight time frames to stable integer codes and to the labels sent to the backend;
 * fromValue turns a code back into a constant.
 */
package com.ixmevel.callevel.me;

public enum InsightsTimeFrameFilterEnum {
    LAST_30_DAYS(0),

    LAST_3_MONTHS(1),

    LAST_6_MONTHS(2),

    CURRENT_YEAR(3),

    LIFETIME(4);

    private int value;

    InsightsTimeFrameFilterEnum(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in order and returns the first whose code matches, so fromValue(2) gives
     * LAST_6_MONTHS and an unknown code such as 9 gives null.
     */
    public static InsightsTimeFrameFilterEnum fromValue(int value) {
        InsightsTimeFrameFilterEnum retVal = null;

        for (InsightsTimeFrameFilterEnum type : InsightsTimeFrameFilterEnum.values()) {
            if (type.getValue() == value) {
                retVal = type;
                break;

            }
        }

        return retVal;
    }

    public int getValue() {
        return this.value;
    }

    public String backendValue() {
        // Any constant without a case below keeps this fallback.
        String retVal = "Unknown";

        switch (this) {
            case LAST_30_DAYS:
                retVal = "Last 30 Days";
                break;
            case LAST_3_MONTHS:
                retVal = "Last 3 Months";
                break;
            case LAST_6_MONTHS:
                retVal = "Last 6 Months";
                break;
            case CURRENT_YEAR:
                retVal = "Current Year";
                break;
            case LIFETIME:
                retVal = "Lifetime";
                break;
        }

        return retVal;
    }
}
