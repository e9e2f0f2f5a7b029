/*
 * Converts a plan DTO to CreatorTrainingPlan on each read, parsing the difficulty string and
 * converting every series.
 */
@file:JvmName("CreatorTrainingPlanKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.TrainingPlanDto

val TrainingPlanDto.asPresentation: CreatorTrainingPlan
    get() {
        // An unrecognised planDifficulty makes fromSerialized throw, so the whole plan conversion
        // fails; series is passed positionally as the last argument.
        return CreatorTrainingPlan(
            uuid = this.uuid,
            name = this.name,
            imageUrl = this.imageUrl,
            description = this.description,
            shortDescription = this.shortDescription,
            planDifficulty = CreatorTrainingPlanDifficulty.fromSerialized(this.planDifficulty),
            this.series.map { it.asPresentation }
        )
    }
