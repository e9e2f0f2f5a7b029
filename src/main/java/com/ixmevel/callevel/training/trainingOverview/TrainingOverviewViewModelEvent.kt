/*
 * Declares a closed set of event values: navigation requests, some carrying arguments, a
 * connection-error dialog request, and Set payloads holding counts and flags for training
 * sections. Because the class is sealed, a `when` over it can be exhaustive, so adding a subtype
 * makes every such expression handle it.
 */
package com.ixmevel.callevel.training.trainingOverview

import android.os.Bundle
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsStartPoint
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan

sealed class TrainingOverviewViewModelEvent {
    /**
     * Argument-free events are data objects, so each is a single instance with equality and a
     * readable toString.
     */
    data object NavigateToRxWorkouts : TrainingOverviewViewModelEvent()
    data class NavigateToRxWorkoutsOnboarding(val rxWorkoutsStartPoint: RXWorkoutsStartPoint) : TrainingOverviewViewModelEvent()
    data class NavigateToGuidedWorkouts(val bundle: Bundle?) : TrainingOverviewViewModelEvent()
    data object NavigateToWinTheLongRun : TrainingOverviewViewModelEvent()
    data object NavigateToCustomWorkout : TrainingOverviewViewModelEvent()
    data object NavigateToAdaptiveWorkout : TrainingOverviewViewModelEvent()
    data class NavigateToAdaptiveWorkoutOnboarding(val showEducation: Boolean) :
        TrainingOverviewViewModelEvent()
    data object ShowConnectionErrorDialog : TrainingOverviewViewModelEvent()
    /**
     * Nothing here keeps completedWorkoutsNum within totalWorkoutsNum, so that relation must be
     * kept where the event is built.
     */
    data class SetWTLRState(
        val isEnrolled: Boolean,
        val completedWorkoutsNum: Int,
        val totalWorkoutsNum: Int,
    ) : TrainingOverviewViewModelEvent()
    data class SetCustomWorkoutState(
        val totalWorkoutsNum: Int,
    ) : TrainingOverviewViewModelEvent()
    data class SetGuidedWorkoutsActivePlans(
        val activePlansNum: Int,
        val shouldShowNextWorkoutLabel: Boolean,
        val latestActiveGuidedWorkoutsPlanState: ActiveGuidedWorkoutPlanState?
    ) : TrainingOverviewViewModelEvent()
    data class SetRunForExerciseState(
        val isFeatureVisible: Boolean,
        val isEnrolled: Boolean,
        val completedWorkoutsNum: Int,
        val totalWorkoutsNum: Int
    ) : TrainingOverviewViewModelEvent()
    /**
     * completePercentage has no range check and adaptivePlan may be null, so receivers must handle
     * both.
     */
    data class SetTrainForRaceState(
        val shouldShowNextWorkoutLabel: Boolean,
        val completePercentage: Int,
        val adaptivePlan: AdaptivePlan?
    ) : TrainingOverviewViewModelEvent()
}
