/*
 * Maps a series DTO to CreatorTrainingSeries each time the property is read; the video and every
 * phase use their own asPresentation conversions, and phase order is kept.
 */
@file:JvmName("CreatorTrainingSeriesKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.TrainingSeriesDto

val TrainingSeriesDto.asPresentation: CreatorTrainingSeries
    get() {
        return  CreatorTrainingSeries(
            uuid = this.uuid,
            name = this.name,
            seriesDescription = this.seriesDescription,
            phaseSummaryDescription = this.phaseSummaryDescription,
            video = this.video.asPresentation,
            phases = this.phases.map{ it.asPresentation }
        )
    }
