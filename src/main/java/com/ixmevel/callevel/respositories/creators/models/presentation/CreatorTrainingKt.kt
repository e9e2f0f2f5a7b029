/*
 * Builds a CreatorTraining from a TrainingDto, keeping the title and converting each plan in order
 * through its own asPresentation extension.
 */
@file:JvmName("CreatorTrainingKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.TrainingDto

internal val TrainingDto.asPresentation: CreatorTraining
    get() = CreatorTraining(
        title = this.title,
        plans = this.plans.map { it.asPresentation }
    )
