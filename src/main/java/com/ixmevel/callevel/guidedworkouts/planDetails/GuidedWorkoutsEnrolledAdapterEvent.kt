/*
 * Adapter events for an enrolled plan: a CTA click carrying the workout uuid and its ButtonType,
 * or a download failure wrapping a ProgressOrResult error.
 */
package com.ixmevel.callevel.guidedworkouts.planDetails

import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.ButtonType

sealed class GuidedWorkoutsEnrolledAdapterEvent {
    data class CtaClicked(val info: ItemInfo) : GuidedWorkoutsEnrolledAdapterEvent()
    data class DownloadError(val error: ProgressOrResult.Error) : GuidedWorkoutsEnrolledAdapterEvent()

    data class ItemInfo(
        val analyticEvent: ButtonType,
        val workoutUuid: String,
    )
}
