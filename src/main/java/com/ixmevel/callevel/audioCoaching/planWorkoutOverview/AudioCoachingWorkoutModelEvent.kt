/*
 * Lists the events the model side of the plan workout overview can emit: loading, load error,
 * paywall request, and results carrying view data, a plan's uuid and name, or an enrolled plan id.
 */
package com.ixmevel.callevel.audioCoaching.planWorkoutOverview

sealed class AudioCoachingWorkoutModelEvent {
    object FetchedPlansContentError : AudioCoachingWorkoutModelEvent()
    object FetchingPlansContent : AudioCoachingWorkoutModelEvent()
    object UpgradeToGoOpenPayWall : AudioCoachingWorkoutModelEvent()

    /**
     * Single and multi workout results are separate cases, each holding its own view data type.
     */
    data class FetchedSingleWorkoutContentData(
        val viewDataSingle: AudioCoachingOneOffWorkoutViewData
    ) : AudioCoachingWorkoutModelEvent()

    data class FetchedMultiWorkoutContentData(
        val viewDataMulti: AudioCoachingMultiWorkoutViewData
    ) : AudioCoachingWorkoutModelEvent()

    data class FetchedPlanUuidAndName(
        val planUuid: String,
        val planName: String
    ) : AudioCoachingWorkoutModelEvent()

    data class PlanEnrolled(
        val planId: String
    ) : AudioCoachingWorkoutModelEvent()
}
