package com.ixmevel.callevel.trips.audiocue.player

import com.ixmevel.callevel.audiocue.player.AudioFocusChange
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Player interface for handling lifecycle and playback of audio cues.
 */
interface AudioCuePlayer {
    /**
     * Prepares the player for handling audio.
     */
    fun prepare()

    /**
     * Plays the audio cues of the given request.
     */
    @Throws(IllegalStateException::class)
    fun play(request: AudioCuePlayerRequest): AudioCuePlaybackResult

    fun pause(requestId: String)

    fun resume(requestId: String)

    /**
     * The id names this request; the pause and resume calls take it as requestId.
     */
    data class AudioCuePlayerRequest(
        val id: String,
        val audioUrls: List<String>
    )

    /**
     * playbackCompletable tracks playback of the request; focusChangeEvents reports audio focus
     * changes.
     */
    data class AudioCuePlaybackResult(
        val requestId: String,
        val playbackCompletable: Completable,
        val focusChangeEvents: Observable<AudioFocusChange>
    )
}
