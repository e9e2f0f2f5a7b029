/*
 * Defines a closed set of events for the creator training view, where each subclass carries only
 * the data its case needs, so a `when` over CreatorTrainingViewEvent can cover every case without
 * an else branch.
 */
package com.ixmevel.callevel.creator.training.views.main

import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingPhase
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingSeries
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTrainingWorkout

sealed class CreatorTrainingViewEvent {
    /**
     * Both values are nullable, so whatever handles this event must cope with either one being
     * null.
     */
    data class ViewCreated(val creatorUuid: String?, val internalName: String?) :
        CreatorTrainingViewEvent()

    /**
     * A singleton with no data, matched by type or identity.
     */
    object BackButtonClicked : CreatorTrainingViewEvent()
    data class CreatorPhaseClicked(val item: CreatorTrainingPhase) :
        CreatorTrainingViewEvent()

    data class CreatorWorkoutClicked(val item: CreatorTrainingWorkout) :
        CreatorTrainingViewEvent()

    data class CreatorSeriesVideoClicked(val item: CreatorTrainingSeries) :
        CreatorTrainingViewEvent()
}
