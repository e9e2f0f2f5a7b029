/*
 * Sealed set of events for the training tab blank slate view, so a when expression over it can be
 * exhaustive without an else branch. Objects mark lifecycle moments and plain taps, and data
 * classes carry the values a tap or picker produced.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import android.os.Bundle

sealed class TrainingTabBlankSlateViewEvent {
    object ViewCreated : TrainingTabBlankSlateViewEvent()
    object ViewOnResume : TrainingTabBlankSlateViewEvent()
    /**
     * The bundle is nullable, so consumers must handle its absence.
     */
    data class OnGuidedWorkoutsClicked(val bundle: Bundle?): TrainingTabBlankSlateViewEvent()
    object OnTrainForRaceClicked: TrainingTabBlankSlateViewEvent()
    object OnRunForExerciseClicked: TrainingTabBlankSlateViewEvent()
    object OnWinTheLongRunClicked: TrainingTabBlankSlateViewEvent()
    /**
     * Picked dates and times are stored as given, with no range checks here.
     */
    data class OnRunForExerciseDateClicked(val year: Int, val month: Int, val day: Int): TrainingTabBlankSlateViewEvent()
    data class OnRunForExerciseTimeClicked(val hour: Int, val minute: Int): TrainingTabBlankSlateViewEvent()
    data class OnTrainForRaceDateClicked(val year: Int, val month: Int, val day: Int): TrainingTabBlankSlateViewEvent()
    data class OnTrainForRaceTimeClicked(val hour: Int, val minute: Int): TrainingTabBlankSlateViewEvent()
}
