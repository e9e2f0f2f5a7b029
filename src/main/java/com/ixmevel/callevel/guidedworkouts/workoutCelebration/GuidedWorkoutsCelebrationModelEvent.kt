/*
 * Events from the celebration view model to its view; FetchedViewData carries the loaded view
 * data.
 */
package com.ixmevel.callevel.guidedWorkouts.workoutCelebration

sealed class GuidedWorkoutsCelebrationModelEvent {
    data class FetchedViewData(val workoutsCelebrationViewData: GuidedWorkoutsCelebrationViewData): GuidedWorkoutsCelebrationModelEvent()
}
