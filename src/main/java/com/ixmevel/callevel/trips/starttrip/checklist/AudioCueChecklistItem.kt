package com.ixmevel.callevel.trips.starttrip.checklist

import com.ixmevel.callevel.audiocue.download.AudioCueAvailabilityChecker
import com.ixmevel.callevel.dialog.AudioCuesDialogFragment

/**
 * This [AudioCueChecklistItem] checks to see if the phone has the audio cue pack downloaded.
 * If the audio cues are available then the trip is allowed to proceed.  If they aren't then
 * the "no audio downloaded" interstitial is displayed.  If the user chooses to continue anyway
 * then the trip is allowed to proceed, otherwise it fails.
 * <p>
 * This item is interstitial bound.  The interstitial is coordinated by the [StartTripInterstitialDisplayer].
 * the [AudioCuesDialogFragment.ResponseListener] is called to handle the interstitial response appropriately.
 * @param processor The checklist item processor
 * @param audioCueAvailabilityChecker This is a wrapper around the audio cue availability checks.
 * @param startTripInterstitialDisplayer This manages the interstitial displayed for any failures.
 */
internal class AudioCueChecklistItem(
    processor: ChecklistItemProcessor,
    private val audioCueAvailabilityChecker: AudioCueAvailabilityChecker,
    private val startTripInterstitialDisplayer: StartTripInterstitialDisplayerType
) : StartTripChecklistItem(processor), AudioCuesDialogFragment.ResponseListener {
    /**
     * Always checked: no tracking mode or preference turns this item off.
     */
    override val needsChecks: Boolean = true
    override val passesChecks: Boolean
        get() = audioCueAvailabilityChecker.available

    /**
     * The warning is given this item as its listener, so WAIT is later resolved through
     * postResponse, which reports BLOCK or PROCEED to the processor.
     */
    override fun handleFailure(): StartTripChecklistItemResult {
        startTripInterstitialDisplayer.showAudioCuesWarning(this)
        return StartTripChecklistItemResult.WAIT
    }

    /**
     * Handle audio cues dialog response
     * @param response - the response to handle.
     */
    override fun postResponse(response: AudioCuesDialogFragment.AudioCuesDialogResponse?) {
        // A null response, or any value other than CANCELLED or CONTINUED, reports nothing, so the
        // processor stays waiting on this item.
        when (response) {
            AudioCuesDialogFragment.AudioCuesDialogResponse.CANCELLED -> processor.onChecklistItemHandled(
                this,
                StartTripChecklistItemResult.BLOCK,
            )
            AudioCuesDialogFragment.AudioCuesDialogResponse.CONTINUED -> processor.onChecklistItemHandled(
                this,
                StartTripChecklistItemResult.PROCEED,
            )
            // nothing else is a result
            else -> {}
        }
    }
}
