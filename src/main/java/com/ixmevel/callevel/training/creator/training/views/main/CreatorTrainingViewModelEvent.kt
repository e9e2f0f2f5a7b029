/*
 * Defines the inputs a view model can receive from its screen: going back, opening a video or
 * external link, starting a custom interval or guided workout, loading a training plan, and
 * reporting that loading failed.
 */
package com.ixmevel.callevel.training.creator.training.views.main

import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingPlan
import com.ixmevel.callevel.training.creator.training.views.intervalWorkout.IntervalWorkout

sealed class CreatorTrainingViewModelEvent {
    object BackClicked: CreatorTrainingViewModelEvent()
    data class VideoClicked(val videoLink: String): CreatorTrainingViewModelEvent()
    data class ExternalWorkoutClicked(val url: String): CreatorTrainingViewModelEvent()
    data class CustomWorkoutClicked(val intervalWorkout: IntervalWorkout): CreatorTrainingViewModelEvent()
    data class GuidedWorkoutClicked(val gwPlanUuid: String, val gwInternalName: String): CreatorTrainingViewModelEvent()
    /**
     * Carries the plan whose data should be loaded.
     */
    data class FetchCreatorData(val creatorTrainingPlan: CreatorTrainingPlan): CreatorTrainingViewModelEvent()
    object FailedDataFetch: CreatorTrainingViewModelEvent()
}
