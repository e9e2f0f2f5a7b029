package com.ixmevel.callevel.trips.audiocue.player.media

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Plays one audio file (a guided workout's track) and gives up on lost audio focus.
 */
interface AudioPlayer {
    /**
     * Emits when the audio stream is lost (focus lost for good, or not regained in time).
     */
    val audioStreamLossEvents: Observable<Unit>

    /**
     * Loads the file; true when it is ready to play.
     */
    fun initialize(filePath: String): Single<Boolean>

    fun durationInSeconds(): Int

    fun play()

    fun pause()

    fun resume()

    fun stop()

    fun release()
}
