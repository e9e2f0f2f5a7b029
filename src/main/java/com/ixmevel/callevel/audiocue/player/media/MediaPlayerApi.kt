package com.ixmevel.callevel.audiocue.player.media

import io.reactivex.Completable
import java.io.IOException

/** One audio clip's player, as the audio cue players drive it. */
interface MediaPlayerApi {
    /** Makes the underlying player; the other calls do nothing before it. */
    fun createInstance()

    /** The clip's length in whole seconds, or -1 without a player. */
    fun durationInSeconds(): Int

    /** Completes when the clip has played to its end, errors when playback fails. */
    val completion: Completable

    @Throws(IOException::class)
    fun setDataSource(filePath: String)

    @Throws(IOException::class)
    fun prepare()

    fun setAudioAttributes()

    /** Plays [nextMediaPlayer] right after this clip. */
    fun setNextMediaPlayer(nextMediaPlayer: MediaPlayerApi)

    fun start()

    fun pause()

    fun stop()

    fun release()
}
