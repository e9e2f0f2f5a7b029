/*
 * One series inside a plan, pairing a series description and a phase summary with its video and
 * phases.
 */
package com.ixmevel.callevel.respositories.creators.models.dto

import com.google.gson.annotations.SerializedName

/**
 * "video" maps to a single nested object rather than a list, while "phases" is a list.
 */
data class TrainingSeriesDto(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("seriesDescription")
    val seriesDescription: String,
    @SerializedName("phaseSummaryDescription")
    val phaseSummaryDescription: String,
    @SerializedName("video")
    val video: SeriesVideoDto,
    @SerializedName("phases")
    val phases: List<TrainingPhaseDto>
)
