/*
 * Builds a fresh CreatorTrainingPhase on every read of the property, copying uuid and name and
 * converting each workout through its own asPresentation while keeping list order.
 */
@file:JvmName("CreatorTrainingPhaseKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.TrainingPhaseDto

val TrainingPhaseDto.asPresentation: CreatorTrainingPhase
    get() {
        return CreatorTrainingPhase(
            uuid = this.uuid,
            name = this.name,
            workouts = this.workouts.map { it.asPresentation }
        )
    }
