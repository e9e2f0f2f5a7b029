/*
 * Events the creator-training screen sends to CreatorTrainingViewModel, whose processViewEvent
 * routes each subclass to one handler that reads the carried item.
 */
package com.ixmevel.callevel.training.creator.training.views.main

import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingPhase
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingSeries
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingWorkout

sealed class CreatorTrainingViewEvent {
    /**
     * Either may be null: creatorUuid is tried first, then internalName, and with neither the load
     * fails.
     */
    data class ViewCreated(val creatorUuid: String?, val internalName: String?) : CreatorTrainingViewEvent()
    object BackButtonClicked: CreatorTrainingViewEvent()
    data class CreatorSeriesVideoClicked(val item: CreatorTrainingSeries): CreatorTrainingViewEvent()
    data class CreatorWorkoutClicked(val item: CreatorTrainingWorkout): CreatorTrainingViewEvent()
    data class CreatorPhaseClicked(val item: CreatorTrainingPhase): CreatorTrainingViewEvent()
}
