/*
 * Immutable row for one workout that carries the positions the presenter computed: its own index,
 * the first incomplete workout's index and the last index.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

import android.support.annotation.NonNull;

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;

public class WorkoutItem implements WeeklyListItem {

    public final AdaptiveWorkout workout;
    /**
     * -1 when every workout in the week is complete.
     */
    public final int firstIncompleteWorkoutIndex;
    public final int index;
    public final int lastWorkoutIndex;

    WorkoutItem(@NonNull AdaptiveWorkout workout,
                       int firstIncompleteWorkoutIndex,
                       int index,
                       int lastWorkoutIndex) {
        this.workout = workout;
        this.firstIncompleteWorkoutIndex = firstIncompleteWorkoutIndex;
        this.index = index;
        this.lastWorkoutIndex = lastWorkoutIndex;
    }

    // List item type of a workout row
    @Override
    public int getItemType() {
        return 1;
    }
}
