/*
 * Lists the kinds of workout, each with an integer code and a string resource for its display
 * name. valueFromInt maps a code back to its type, and Intervals is the default.
 */
package com.ixmevel.callevel.trips.training.model;

import com.ixmevel.callevel.trips.R;

public enum WorkoutType {
    /**
     * Codes run from 0 to 9 with no gaps, and lookup goes by this value rather than by ordinal.
     * Reordering the constants therefore keeps each code as long as its number stays the same.
     */
    Long(0, R.string.rxWorkouts_workoutType_long),
    Speed(1, R.string.rxWorkouts_workoutType_speed),
    Intervals(2, R.string.rxWorkouts_workoutType_intervals),
    Generic(3, R.string.rxWorkouts_workoutType_generic),
    Challenge10k(4, R.string.rxWorkouts_workoutType_10kchallenge),
    Challenge5k(5, R.string.rxWorkouts_workoutType_5kchallenge),
    Tempo(6, R.string.rxWorkouts_workoutType_tempo),
    RunWalkRun(7, R.string.rxWorkouts_workoutType_runwalkrun),
    ChallengeHalfMarathon(8, R.string.rxWorkouts_workoutType_halfmarathon),
    ChallengeMarathon(9, R.string.rxWorkouts_workoutType_marathon);

    private final int value;
    private final int stringResourceId;

    WorkoutType(int value, int resId) {
        this.value = value;
        this.stringResourceId = resId;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    public int getValue() {
        return value;
    }

    public static WorkoutType valueFromInt(int valueFromInt) {
        WorkoutType output = null;
        for (WorkoutType workoutType : WorkoutType.values()) {
            if (workoutType.getValue() == valueFromInt) {
                output = workoutType;
                break;
            }
        }

        // Returns null for a code with no matching type, such as 10, so callers must check.
        return output;
    }

    public static WorkoutType getDefault() {
        return com.ixmevel.callevel.trips.training.model.WorkoutType.Intervals;
    }
}
