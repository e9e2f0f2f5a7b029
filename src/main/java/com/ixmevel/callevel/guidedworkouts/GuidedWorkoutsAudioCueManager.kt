package com.ixmevel.callevel.guidedWorkouts

import android.content.Context

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.audiocue.IAudioCueManager
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.trips.audiocue.player.media.AudioPlayer
import com.ixmevel.callevel.trips.audiocue.player.media.AudioPlayerFactory
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger

import io.reactivex.Observable

class GuidedWorkoutsAudioCueManager(private val audioPlayer: AudioPlayer, private val audioFilePath: String) : IAudioCueManager {

    /**
     * If the AudioPlayer object was successfully initialized and an audio file was successfully loaded.
     *
     * Checking for this prevents setting the player into an invalid state.
     * ex: start before starting player.
     */
    private var initialized = false

    private val tag: String = GuidedWorkoutsAudioCueManager::class.java.name

    override fun fireAudioCueTrigger(type: AbstractTrigger.TriggerType?) {
        //no-op - Audio cue triggers not used when managing audio internally.
    }

    /**
     * Audio stream loss on the player is passed on as trip pause requests, so losing the stream
     * can pause the trip.
     */
    override fun getTripPauseRequests(): Observable<Unit> {
        return audioPlayer.audioStreamLossEvents
    }

    override fun pauseAudioCues(activeAudioCue: AbstractAudioCue?) {
        // Pause before a successful start is ignored rather than passed to the player.
        if (initialized) {
            try {
                audioPlayer.pause()
            } catch (e: java.lang.Exception) {
                LogUtil.e(
                    tag,
                    "Exception pausing audio player",
                    e
                )
            }
        }
    }

    override fun playAudioCue(audioCue: AbstractAudioCue) {
        //no-op - Audio cues not used when managing audio internally.
    }

    override fun playIntroAudioCues() {
        //no-op - Audio cues not used when managing audio internally.
    }

    override fun playOutroAudioCues() {
        //no-op - Audio cues not used when managing audio internally.
    }

    override fun resumeAudioCues(activeAudioCue: AbstractAudioCue?) {
        if (initialized) {
            try {
                audioPlayer.resume()
            } catch (e: java.lang.Exception) {
                LogUtil.e(
                    tag,
                    "Exception resuming audio player",
                    e
                )
            }
        }
    }

    override fun startAudioCues() {
        try {
            // This blocks the calling thread until the player reports whether the file loaded. If
            // initialize or blockingGet throws, the assignment is skipped and initialized keeps
            // its previous value.
            initialized = audioPlayer.initialize(audioFilePath).blockingGet()
            if (initialized) {
                audioPlayer.play()
            } else {
                LogUtil.e(tag, "Audio Player not successfully initialized")
            }
        } catch (e: java.lang.Exception) {
            LogUtil.e(tag, "Exception starting audio player", e)
        }
    }

    override fun stopAudioCues(isSessionInProgress: Boolean) {
        if (initialized) {
            try {
                audioPlayer.stop()
                // Release follows stop; if stop throws, release is skipped and only the exception
                // is logged.
                audioPlayer.release()
            } catch (e: java.lang.Exception) {
                LogUtil.e(tag, "Exception stopping audio player", e)
            }
        }
    }

    companion object {

        /**
         * Returns a new instance of a [GuidedWorkoutsAudioCueManager].
         */
        fun newInstance(context: Context, audioFilePath: String): IAudioCueManager {

            // The factory builds the player from the context, so callers supply only a context and
            // a file path.
            val audioPlayer = AudioPlayerFactory.newInstance(context)

            return GuidedWorkoutsAudioCueManager(audioPlayer, audioFilePath)
        }
    }
}
