/*
 * Builds the AudioManagerApi on the platform AudioManager. A focus request registers a new
 * listener under its request code, first abandoning any listener that code already held, and the
 * platform's focus callbacks reach the caller through the stream in the returned result.
 * abandonAudioFocus removes the code's listener and gives up its focus. Both calls are
 * synchronized on the wrapper, so the listener map changes on one thread at a time.
 */
package com.ixmevel.callevel.audiocue.player

import android.content.Context
import android.media.AudioManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object AudioManagerApiFactory {
    /**
     * Each call returns a new wrapper with its own empty listener map, so request codes are only
     * tracked per instance.
     */
    @JvmStatic
    fun createInstance(context: Context): AudioManagerApi =
        AudioManagerWrapper(context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
}

/** [AudioManagerApi] over the platform AudioManager, one focus listener per request code. */
private class AudioManagerWrapper(private val audioManager: AudioManager) : AudioManagerApi {

    private val listeners = HashMap<String, AudioManager.OnAudioFocusChangeListener>()

    @Synchronized
    override fun requestTransientAudioFocus(requestCode: String): AudioManagerApi.AudioFocusRequestResult {
        // A PublishSubject delivers a change only to subscribers present when it arrives, so
        // callers should subscribe before focus can change.
        val focusChanges = PublishSubject.create<AudioFocusChange>()
        val listener = AudioManager.OnAudioFocusChangeListener { change -> focusChanges.onNext(toFocusChange(change)) }
        // put returns the listener the code held before, if any; abandoning it means a repeated
        // request under one code keeps a single registration.
        listeners.put(requestCode, listener)?.let { audioManager.abandonAudioFocus(it) }
        @Suppress("DEPRECATION")
        val result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
        // Any other platform result, including an unrecognised value, is reported as FAILED.
        val resultCode = when (result) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> AudioManagerApi.AudioFocusRequestResultCode.GRANTED
            AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> AudioManagerApi.AudioFocusRequestResultCode.DELAYED
            else -> AudioManagerApi.AudioFocusRequestResultCode.FAILED
        }
        return AudioManagerApi.AudioFocusRequestResult(resultCode, focusChanges as Observable<AudioFocusChange>)
    }

    @Synchronized
    override fun abandonAudioFocus(requestCode: String) {
        @Suppress("DEPRECATION")
        listeners.remove(requestCode)?.let { audioManager.abandonAudioFocus(it) }
    }

    /**
     * Platform changes without a case here, such as transient gains, reach subscribers as UNKNOWN.
     */
    private fun toFocusChange(change: Int): AudioFocusChange = when (change) {
        AudioManager.AUDIOFOCUS_GAIN -> AudioFocusChange.GAIN
        AudioManager.AUDIOFOCUS_LOSS -> AudioFocusChange.LOSS
        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> AudioFocusChange.LOSS_TRANSIENT
        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> AudioFocusChange.LOSS_TRANSIENT_CAN_DUCK
        else -> AudioFocusChange.UNKNOWN
    }
}
