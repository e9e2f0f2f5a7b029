/*
 * Lists the closed set of events the training overview screen can emit. Because the class is
 * sealed, a when over these events can be exhaustive. Only the date, time and guided-workouts
 * events carry data.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import android.os.Bundle

sealed class TrainingOverviewViewEvent {
    object ViewCreated : TrainingOverviewViewEvent()

    object ViewOnResume : TrainingOverviewViewEvent()

    object OnWinTheLongRunClicked : TrainingOverviewViewEvent()

    object OnRunForExerciseClicked : TrainingOverviewViewEvent()

    /**
     * Date parts are passed as raw ints, with no range check here.
     */
    data class OnRunForExerciseDateClicked(val year: Int, val month: Int, val day: Int) : TrainingOverviewViewEvent()

    data class OnRunForExerciseTimeClicked(val hour: Int, val minute: Int) : TrainingOverviewViewEvent()

    object OnTrainForRaceClicked : TrainingOverviewViewEvent()

    data class OnTrainForRaceDateClicked(val year: Int, val month: Int, val day: Int) : TrainingOverviewViewEvent()

    data class OnTrainForRaceTimeClicked(val hour: Int, val minute: Int) : TrainingOverviewViewEvent()

    data class OnGuidedWorkoutsClicked(val bundle: Bundle?) : TrainingOverviewViewEvent()
}
