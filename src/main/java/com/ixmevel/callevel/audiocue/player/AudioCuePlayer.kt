/*
 * Sets the contract for playing audio cues: a request of URL strings goes in, and a Completable
 * for playback plus an Observable of focus changes comes out.
 */
package com.ixmevel.callevel.audiocue.player

import io.reactivex.Completable
import io.reactivex.Observable

interface AudioCuePlayer {
    data class AudioCuePlayerRequest(
            val id: String,
            val audioUrls: List<String>)

    /**
     * The request id is private, so callers cannot read it back, though it still counts in equals
     * and toString.
     */
    data class AudioCuePlaybackResult(
            private val requestId: String,
            val playbackCompletable: Completable,
            val focusChangeEvents: Observable<AudioFocusChange>)

    fun prepare()

    @Throws(IllegalStateException::class)
    fun play(request: AudioCuePlayerRequest): AudioCuePlaybackResult

    fun pause(id: String)

    fun resume(id: String)
}
