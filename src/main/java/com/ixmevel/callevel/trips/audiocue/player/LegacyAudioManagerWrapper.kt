/*
 * Requests and abandons transient audio focus on the music stream through the listener-based
 * AudioManager calls, passing the inherited focus listener to both.
 */
package com.ixmevel.callevel.trips.audiocue.player

import android.media.AudioManager
import com.ixmevel.callevel.logging.log.LogUtil

/** AudioManager wrapper using the legacy audio focus API. */
class LegacyAudioManagerWrapper(private val underlyingAudioManager: AudioManager, focusChangeListener: AudioFocusChangeListener) :
    AudioManagerApiImpl(focusChangeListener) {

    companion object {
        private val tag: String = LegacyAudioManagerWrapper::class.java.simpleName
    }

    override fun requestAudioFocus(): AudioManagerApi.AudioFocusRequestResultCode {
        LogUtil.d(tag, "Requesting audio focus")
        // The MAY_DUCK hint lets other audio keep playing at lower volume while this focus is
        // held.
        val result = underlyingAudioManager.requestAudioFocus(
            focusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        )
        return mapFocusRequestResultToEnumValue(result)
    }

    override fun abandonAudioFocus() {
        LogUtil.d(tag, "Abandoning audio focus")
        // Passes the same listener used in requestAudioFocus, because the legacy API identifies
        // the focus holder by listener.
        underlyingAudioManager.abandonAudioFocus(focusChangeListener)
    }
}
