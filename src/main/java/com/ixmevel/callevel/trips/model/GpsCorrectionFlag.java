/*
 * Single-constant enum mapping a GPS correction flag to integer code 1.
 */
package com.ixmevel.callevel.trips.model;

public enum GpsCorrectionFlag {

    isKalmanFiltered(1);

    private final int value;

    GpsCorrectionFlag(final int value) {
        this.value = value;
    }

    /**
     * Reverse lookup; any code other than 1, including 0, throws a RuntimeException.
     */
    public static GpsCorrectionFlag fromValue(int value) {
        for (GpsCorrectionFlag choice : GpsCorrectionFlag.values()) {
            if (choice.getValue() == value) {
                return choice;
            }
        }
        throw new RuntimeException("Failed to find a choice from provided value: " + value);
    }

    public int getValue() {
        return value;
    }

}
