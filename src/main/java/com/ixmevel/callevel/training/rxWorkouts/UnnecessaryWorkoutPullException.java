/*
 * A checked exception with a fixed message saying a workouts pull cannot start.
 */
package com.ixmevel.callevel.training.rxWorkouts;

public final class UnnecessaryWorkoutPullException extends Exception {
    public UnnecessaryWorkoutPullException() {
        super("Cannot initiate workouts pull");
    }
}
