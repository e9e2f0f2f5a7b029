/*
 * Creates a handler for previewing one chosen voice. The choice is first written to user settings,
 * then a sample cue list is built and handed, with the scheduler and download collaborators, to
 * AudioCueVoiceSelectionHandlerImpl. For the TTS system voice the sample list stays empty, which
 * the implementation reports as Idle instead of playing or downloading anything. Callers observe
 * VoicePreviewState values from the preview call and a separate completion signal from the
 * scheduler.
 */
package com.ixmevel.callevel.settings.activity.audioCueVoice

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.data.AudioVoice
import com.ixmevel.callevel.audiocue.AudioCueList
import com.ixmevel.callevel.audiocue.ResourceAudioCue
import com.ixmevel.callevel.audiocue.download.AudioCueDownloadFactory
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy
import com.ixmevel.callevel.trips.audiocue.scheduler.AudioCueSchedulerFactory
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerRequestMapper
import com.ixmevel.callevel.ui.R
import io.reactivex.Flowable
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

interface AudioCueVoiceSelectionHandler {
    /**
     * Depending on the voice and its availability, emits Idle or Previewing once, or a stream of
     * download states.
     */
    fun previewSelectedVoiceOrDownloadIfUnavailable(): Flowable<VoicePreviewState>
    /**
     * Comes straight from the scheduler's playback-completed stream.
     */
    fun getVoicePreviewCompletedObservable(): Observable<Unit>

    /**
     * Representation of the possible states for voice selection preferences in regards to previewing or downloading audio cues
     * Idle, no selected audio cue
     * Previewing, playing back sample audio cue
     * Downloading, currently downloading audio cues
     * FinishedDownloading, just finished downloading audio cues
     */
    sealed interface VoicePreviewState {
        object Idle : VoicePreviewState
        object Previewing : VoicePreviewState
        object Downloading : VoicePreviewState
        object FinishedDownloading : VoicePreviewState
    }

    companion object {
        @JvmStatic
        fun newInstance(ctx: Context, selectedAudioCueVoiceInternalId: String): AudioCueVoiceSelectionHandler {
            // Saved with setStringImmediate before the collaborators below are created, so the
            // choice is stored even if a preview is never requested.
            UserSettingsFactory.getInstance(ctx).setStringImmediate(ctx.resources.getString(R.string.audioCueSetPreferenceKey), selectedAudioCueVoiceInternalId)
            val isTtsSystemVoice = AudioVoice.fromPrefKey(selectedAudioCueVoiceInternalId) == AudioVoice.TTS_SYSTEM_VOICE

            // Holds the activity_started raw sound as the sample for downloadable voices and is
            // left empty for the TTS system voice.
            val sampleAudioCue = AudioCueList(ctx, false).apply {
                if (!isTtsSystemVoice) {
                    val audioCue = ResourceAudioCue(
                        com.ixmevel.callevel.pro.R.raw.activity_started,
                        false,
                        AudioCueInterruptPolicy.INTERRUPT,
                        AudioCueInterruptedPolicy.DROP,
                        ctx
                    )
                    add(audioCue)
                }
            }
            return AudioCueVoiceSelectionHandlerImpl(
                AudioCueSchedulerFactory.getInstance(ctx),
                AudioCueDownloadFactory.helper(ctx),
                AudioCueDownloadFactory.downloader(),
                AudioCueDownloadFactory.availabilityChecker(ctx),
                AudioCueSchedulerRequestMapper.newInstance(ctx),
                sampleAudioCue
            )
        }
    }
}
