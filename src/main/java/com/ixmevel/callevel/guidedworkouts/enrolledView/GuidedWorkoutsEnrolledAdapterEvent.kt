/*
 * Models two event kinds: a download error wrapping a ProgressOrResult.Error, and a CTA click
 * carrying button type and workout UUID. Being sealed, a when over them can be exhaustive.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.ButtonType

sealed class GuidedWorkoutsEnrolledAdapterEvent {

    /**
     * Not an event itself; it exists only as the payload of CtaClicked.
     */
    data class ItemInfo(
        val analyticEvent: ButtonType,
        val workoutUuid: String
    )

    data class DownloadError(
        private val error: ProgressOrResult.Error
    ) : GuidedWorkoutsEnrolledAdapterEvent()

    data class CtaClicked(
        val info: ItemInfo
    ) : GuidedWorkoutsEnrolledAdapterEvent()
}
