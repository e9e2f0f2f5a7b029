/*
 * Enumerates the kinds of workout, each pairing a stored integer value with a string resource for
 * its label. getValue gives the integer to store, valueFromInt maps a stored integer back to a
 * constant, and getDefault names Intervals as the fallback kind.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.pro.R;

public enum WorkoutType {

    Long(0,R.string.rxWorkouts_workoutType_long),
    Speed(1,R.string.rxWorkouts_workoutType_speed),
    Intervals(2,R.string.rxWorkouts_workoutType_intervals),
    Generic(3,R.string.rxWorkouts_workoutType_generic),
    Challenge10k(4,R.string.rxWorkouts_workoutType_10kchallenge),
    Challenge5k(5,R.string.rxWorkouts_workoutType_5kchallenge),
    Tempo(6,R.string.rxWorkouts_workoutType_tempo),
    RunWalkRun(7,R.string.rxWorkouts_workoutType_runwalkrun),
    ChallengeHalfMarathon(8,R.string.rxWorkouts_workoutType_halfmarathon),
    ChallengeMarathon(9, R.string.rxWorkouts_workoutType_marathon);


    private final int value;
    private final int stringResourceId;
    WorkoutType(final int value, final int stringResourceId){
        this.value=value;
        this.stringResourceId=stringResourceId;
    }

    public static WorkoutType getDefault(){
        return Intervals;
    }

    /**
     * A linear search over all constants; an integer matching none of them, such as 10, returns
     * null rather than getDefault, so callers must handle null.
     */
    public static WorkoutType valueFromInt(int value)
    {
        for (WorkoutType type : WorkoutType.values())
        {
            if (type.getValue() == value)
            {
                return type;
            }
        }
        return null;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    public int getValue() {
        return value;
    }
}
