/*
 * Events that a training overview view model emits. They either set screen state (default, race
 * training with or without an upcoming workout, exercise runs with or without incomplete workouts,
 * active guided-plan count), start adaptive plan sync, or request navigation with what the
 * destination needs. Since the class is sealed and internal, a `when` over it in this module can
 * be exhaustive without an else branch.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.os.Bundle
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsStartPoint
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout

internal sealed class TrainingOverviewViewModelEvent {
    object SetDefaultState : TrainingOverviewViewModelEvent()
    object StartAdaptivePlanSync : TrainingOverviewViewModelEvent()
    /**
     * Carries both the upcoming workout and the adaptive plan as non-null values, because the case
     * with no upcoming workout is a separate event.
     */
    data class SetTrainForRaceState(val upcomingWorkoutWithForecast: UpcomingWorkoutWithForecast, val adaptivePlan: AdaptivePlan) :
        TrainingOverviewViewModelEvent()

    object SetTrainForRaceStateWithoutUpcomingWorkout : TrainingOverviewViewModelEvent()
    data class SetRunForExerciseState(val upcomingRxWorkout: RxWorkout, val position: Int) : TrainingOverviewViewModelEvent()
    object SetRunForExerciseStateWithNoIncompleteWorkouts : TrainingOverviewViewModelEvent()
    data class SetGuidedWorkoutsActivePlans(val activePlansNum: Int) : TrainingOverviewViewModelEvent()
    data class NavigateToRxWorkoutsOnboarding(val rxWorkoutsStartPoint: RXWorkoutsStartPoint) : TrainingOverviewViewModelEvent()
    data class NavigateToAdaptiveWorkoutOnboarding(val showEducation: Boolean) : TrainingOverviewViewModelEvent()
    /**
     * The bundle is nullable, so navigation can happen with no arguments passed on.
     */
    data class NavigateToGuidedWorkouts(val bundle: Bundle?) : TrainingOverviewViewModelEvent()
    object NavigateToWinTheLongRun : TrainingOverviewViewModelEvent()
}
