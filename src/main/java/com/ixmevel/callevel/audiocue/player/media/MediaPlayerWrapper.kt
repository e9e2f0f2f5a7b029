/*
 * Wraps one Android MediaPlayer behind MediaPlayerApi and reports the end of playback as an Rx
 * Completable. createInstance must run first: it builds a new player and a new CompletableSubject,
 * and registers this object as the player's completion and error listener. The listener callbacks
 * end that subject, which callers observe through completion. Every other call forwards to the
 * current player and does nothing while no player exists, for example before createInstance or
 * after release.
 */
package com.ixmevel.callevel.audiocue.player.media

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject
import java.io.IOException

class MediaPlayerWrapper(
    private val context: Context
) : MediaPlayerApi,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {

    /**
     * A new subject is made on each createInstance. Once it has completed or failed, later
     * subscribers only get that stored result.
     */
    private var completableSubject: CompletableSubject? = null

    private var underlyingPlayer: MediaPlayer? = null

    private var _nextMediaPlayer: MediaPlayerApi? = null

    override fun createInstance() {
        completableSubject = CompletableSubject.create()
        underlyingPlayer = MediaPlayer().apply {
            setOnCompletionListener(this@MediaPlayerWrapper)
            setOnErrorListener(this@MediaPlayerWrapper)
        }
    }

    /**
     * The player reports milliseconds and integer division truncates them, so 4500 ms gives 4.
     * Without a player the result is -1.
     */
    override fun durationInSeconds(): Int {
        return underlyingPlayer?.let {
            it.duration / 1000
        } ?: -1
    }

    /**
     * The subject is read when this property is accessed, so subscribe after createInstance.
     * Before that, subscribers get an error.
     */
    override val completion: Completable
        get() = completableSubject ?: Completable.error(Exception("Media Player isn't initialized yet"))

    override fun onCompletion(player: MediaPlayer?) {
        completableSubject?.onComplete()
    }

    /**
     * Builds a message such as "... - MEDIA_ERROR_SERVER_DIED. Extra info - MEDIA_ERROR_IO". Extra
     * codes not matched below add nothing after "Extra info - ". Returning true tells MediaPlayer
     * the error was handled, so the completion listener is not also called.
     */
    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        val message = StringBuilder()
        message.append("There was an error with MediaPlayer. Error reason - ")
        when (what) {
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> {
                message.append("MEDIA_ERROR_SERVER_DIED")
            }
            else -> {
                message.append("MEDIA_ERROR_UNKNOWN")
            }
        }
        message.append(". Extra info - ")
        when (extra) {
            MediaPlayer.MEDIA_ERROR_IO -> {
                message.append("MEDIA_ERROR_IO")
            }
            MediaPlayer.MEDIA_ERROR_MALFORMED -> {
                message.append("MEDIA_ERROR_MALFORMED")
            }
            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> {
                message.append("MEDIA_ERROR_UNSUPPORTED")
            }
            Int.MIN_VALUE -> {
                message.append(String.format("Low level system error %d", extra))
            }
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> {
                message.append("MEDIA_ERROR_TIMED_OUT")
            }
        }

        // Subscribers of completion receive this as an error, not as a normal completion.
        completableSubject?.onError(Exception(message.toString()))
        return true
    }

    override fun pause() {
        underlyingPlayer?.pause()
    }

    @Throws(IOException::class)
    override fun prepare() {
        underlyingPlayer?.prepare()
    }

    override fun release() {
        underlyingPlayer?.release()
        // The player is dropped, so later calls do nothing until createInstance runs again. The
        // subject is kept.
        underlyingPlayer = null
    }

    override fun setAudioAttributes() {
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributes.USAGE_MEDIA).build()

        underlyingPlayer?.setAudioAttributes(audioAttributes)
    }

    @Throws(IOException::class)
    override fun setDataSource(filePath: String) {
        underlyingPlayer?.setDataSource(context, Uri.parse(filePath))
    }

    /**
     * Native chaining happens only when the argument is a MediaPlayerWrapper that already has a
     * player. The argument is recorded either way.
     */
    override fun setNextMediaPlayer(nextMediaPlayer: MediaPlayerApi) {
        val nextPlayerWrapper = nextMediaPlayer as? MediaPlayerWrapper
        val nextUnderlyingPlayer = nextPlayerWrapper?.underlyingPlayer
        if (nextUnderlyingPlayer != null) {
            underlyingPlayer?.setNextMediaPlayer(nextUnderlyingPlayer)
        }
        this._nextMediaPlayer = nextMediaPlayer
    }

    override fun start() {
        underlyingPlayer?.start()
    }

    override fun stop() {
        underlyingPlayer?.stop()
    }

    companion object
}
