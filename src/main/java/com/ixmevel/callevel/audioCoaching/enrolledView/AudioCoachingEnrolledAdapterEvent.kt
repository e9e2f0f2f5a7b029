/*
 * Events raised by the enrolled plan list: either a call-to-action click, naming the button state
 * shown and the workout, or a download failure wrapping its error.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

import com.ixmevel.callevel.core.util.ProgressOrResult

sealed class AudioCoachingEnrolledAdapterEvent {
    data class CtaClicked(val info: ItemInfo): AudioCoachingEnrolledAdapterEvent()

    /**
     * Each constant carries its button label text as buttonType.
     */
    enum class CtaState(val buttonType: String) {
        UPGRADE("Upgrade to Go"),
        DOWNLOAD("Download Workout"),
        START("Start Workout"),
        LOCKED("Locked")
    }

    data class ItemInfo(val analyticEvent: CtaState, val workoutUuid: String)

    /**
     * The error is private, so code outside this class cannot read it.
     */
    data class DownloadError(private val error: ProgressOrResult.Error) : AudioCoachingEnrolledAdapterEvent()
}
