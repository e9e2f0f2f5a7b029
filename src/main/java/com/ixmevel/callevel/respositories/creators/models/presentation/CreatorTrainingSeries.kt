/*
 * Presentation model of one training series: descriptive text, a video, and its phases in order.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class CreatorTrainingSeries(
    val uuid: String,
    val name: String,
    val seriesDescription: String,
    val phaseSummaryDescription: String,
    val video: CreatorSeriesVideo,
    val phases: List<CreatorTrainingPhase>
)
