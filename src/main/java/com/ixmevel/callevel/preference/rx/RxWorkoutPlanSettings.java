package com.ixmevel.callevel.preference.rx;

import java.util.UUID;

/**
 * The user's Rx Workouts plan state: the selected and completed workouts, the first workout number
 * of the week and the pending pushes to the server.
 */
public interface RxWorkoutPlanSettings extends RxWorkoutPreferences {
    UUID getRxWorkoutSelectedWorkoutId();
    void setRxWorkoutSelectedWorkoutId(UUID id);
    void clearSelectedWorkout();

    String getRxWorkoutCompletedWorkoutId();
    void setRxWorkoutCompletedWorkoutId(String id);

    int getRxWorkoutFirstWorkoutNumForWeek();
    void setRxWorkoutFirstWorkoutNumForWeek(int workoutNum);

    void setAwaitingRxWorkoutsPush(boolean awaitingPush);
    void setRxWorkoutsNeedsEndPlanPush(boolean needsEndPlanPush);
}
