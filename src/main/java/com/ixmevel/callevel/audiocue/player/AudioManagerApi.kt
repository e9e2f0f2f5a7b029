package com.ixmevel.callevel.audiocue.player

import io.reactivex.Observable

/**
 * Audio focus for the cue players. Each request code holds focus on its own, so one player
 * abandoning its focus leaves another's in place.
 */
interface AudioManagerApi {

    enum class AudioFocusRequestResultCode {
        GRANTED,
        DELAYED,
        FAILED
    }

    /** The answer to a focus request, and the focus changes that request receives afterwards. */
    data class AudioFocusRequestResult(
        val resultCode: AudioFocusRequestResultCode,
        val focusChanges: Observable<AudioFocusChange>
    )

    /** Asks for focus while a cue plays; other audio is lowered (ducked) meanwhile. */
    fun requestTransientAudioFocus(requestCode: String = DEFAULT_REQUEST_CODE): AudioFocusRequestResult

    fun abandonAudioFocus(requestCode: String = DEFAULT_REQUEST_CODE)

    companion object {
        const val DEFAULT_REQUEST_CODE = "default"
    }
}
