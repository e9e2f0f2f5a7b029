/*
 * Pairs each point status with a fixed integer code for storage, and fromValue converts codes
 * back.
 */
package com.ixmevel.callevel.core.model;

/**
 * Enum representing whether points are known to exist.
 */

public enum PointStatus {
    UNKNOWN(0), HAS_POINTS(1), NO_POINTS(2);

    int value;

    PointStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Codes with no match, for example 5, fall back to UNKNOWN rather than null.
     */
    public static PointStatus fromValue(int value) {
        PointStatus pointStatus = PointStatus.UNKNOWN;
        for (PointStatus p : PointStatus.values()) {
            if (p.value == value) {
                pointStatus = p;
                break;
            }
        }
        return pointStatus;
    }
}
