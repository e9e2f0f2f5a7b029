/*
 * Three point states with integer codes. fromValue maps a code back to its constant by a linear
 * scan.
 */
package com.ixmevel.callevel.model;

public enum PointStatus{
    UNKNOWN(0),
    HAS_POINTS(1),
    NO_POINTS(2);

    int value;

    PointStatus(int val) {
        value = val;
    }

    /**
     * Any code without a match, such as 7 or -1, falls back to UNKNOWN instead of throwing.
     */
    public static PointStatus fromValue(int val) {
        PointStatus result = PointStatus.UNKNOWN;
        for (PointStatus pointStatus : PointStatus.values()) {
            if (pointStatus.value == val) {
                result = pointStatus;
                break;
            }
        }
        return result;
    }

    public int getValue() {
        return value;
    }
}
