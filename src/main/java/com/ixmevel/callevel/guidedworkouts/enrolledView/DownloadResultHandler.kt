/*
 * Picks the call-to-action a workout row shows, using its lock status and the latest download
 * progress or result, and calls the matching view-holder method. Download errors go to the holder
 * along with the error subject.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.core.util.ProgressOrResult

import io.reactivex.subjects.Subject

/**
 * Updates CTA state based on download status result.
 */
internal class DownloadResultHandler(
    private val state: GuidedWorkoutsEnrolledWorkoutItemState,
    private val holder: GuidedWorkoutsEnrolledWorkoutViewHolder,
    private val downloadSubject: Subject<GuidedWorkoutsEnrolledAdapterEvent.DownloadError>
) : (ProgressOrResult) -> Unit {

    override fun invoke(result: ProgressOrResult) {
        // Lock status wins over any download result. For example, a LOCKED_GO item shows the
        // upgrade CTA even when the result is Success.
        when (state.lockType) {
            LockedStatus.LOCKED_GO -> holder.showUpgradeCta()
            LockedStatus.LOCKED_PREV_INCOMPLETE -> holder.showLockedCta()
            else -> when {
                result is ProgressOrResult.Success<*> -> holder.showStartWorkoutCta()
                result is ProgressOrResult.Progress -> holder.showDownloadProgress(result.progress)
                // A paused download keeps showing its progress, just like an active one.
                result is ProgressOrResult.Pause -> holder.showDownloadProgress(result.progress)
                result is ProgressOrResult.Error -> holder.handleDownloadError(result, downloadSubject)
                // Reached only when the result is none of Success, Progress, Pause or Error.
                // shouldDownload then chooses between the download and start CTAs.
                state.shouldDownload -> holder.showDownloadCta()
                else -> holder.showStartWorkoutCta()
            }
        }
    }
}
