/*
 * Lists every event the creator training view model can receive: a loaded plan or a failed load,
 * the three kinds of workout a user can open, a video link, and back navigation. Cases without a
 * payload are singleton objects, so they compare by identity.
 */
package com.ixmevel.callevel.creator.training.views.main

import com.ixmevel.callevel.creator.training.views.intervalWorkout.IntervalWorkout
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingPlan

/**
 * Sealed class for viewModel events
 */
sealed class CreatorTrainingViewModelEvent {
    data class FetchCreatorData(val creatorTrainingPlan: CreatorTrainingPlan) : CreatorTrainingViewModelEvent()
    data class GuidedWorkoutClicked(val gwPlanUuid: String, val gwInternalName: String) : CreatorTrainingViewModelEvent()
    data class CustomWorkoutClicked(val intervalWorkout: IntervalWorkout) : CreatorTrainingViewModelEvent()
    data class ExternalWorkoutClicked(val url: String) : CreatorTrainingViewModelEvent()
    data class VideoClicked(val videoLink: String): CreatorTrainingViewModelEvent()
    object FailedDataFetch : CreatorTrainingViewModelEvent()
    object BackClicked : CreatorTrainingViewModelEvent()
}
