/*
 * Enumerates the RX workout algorithm types, each paired with an Integer code; TRAINING_CLASS_BASE
 * is the only constant and carries code 0.
 */
package com.ixmevel.callevel.coaching.rxWorkouts;

import java.util.HashMap;

/**
 * Enum that contains the RX workouts algorithm types
 */
public enum RXWorkoutAlgorithm {
    TRAINING_CLASS_BASE(0);

    private final Integer value;
    private static final HashMap<Integer, RXWorkoutAlgorithm> valueIdx=new HashMap<Integer, RXWorkoutAlgorithm>();

    private RXWorkoutAlgorithm(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

}
