/*
 * Wraps an Android MediaPlayer behind MediaPlayerApi and turns its completion and error callbacks
 * into an Rx Completable. createInstance must run first. It builds a fresh player, registers this
 * object as the player's completion, error and prepared listener, and creates a new
 * CompletableSubject. The other methods act on that player and do nothing while it is null. A
 * completion or error reaches the subject only while someone is subscribed and the subject has not
 * yet completed; otherwise it is only logged.
 */
package com.ixmevel.callevel.trips.audiocue.player.media

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.logW
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject
import java.io.IOException

class MediaPlayerWrapper(
    private val context: Context
) : MediaPlayerApi,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {

    private var _nextMediaPlayer: MediaPlayerApi? = null
    private var underlyingPlayer: MediaPlayer? = null
    private var completableSubject: CompletableSubject? = null

    @Volatile
    private var isPrepared: Boolean = false
    private var _dataSource: String? = null

    /**
     * True only when the subject exists, has at least one subscriber and has not completed; with a
     * null subject the elvis fallback of true makes the result false.
     */
    private val clientAwaitingPlayerCompletion get() = completableSubject?.hasObservers() == true && !(completableSubject?.hasComplete() ?: true)

    override fun createInstance() {
        // Reset because the prepared listener below is the only place that sets this back to true
        // for the new player.
        isPrepared = false
        completableSubject = CompletableSubject.create()
        underlyingPlayer = MediaPlayer()
            .apply {
                setOnCompletionListener(this@MediaPlayerWrapper)
                setOnErrorListener(this@MediaPlayerWrapper)
                setOnPreparedListener { this@MediaPlayerWrapper.isPrepared = true }
            }
    }

    /**
     * Milliseconds become whole seconds by integer division, so 2999 ms gives 2; -1 means no
     * player exists.
     */
    override fun durationInSeconds(): Int = underlyingPlayer?.duration?.div(1000) ?: -1

    /**
     * Before createInstance, callers get a Completable that fails at once instead of the subject.
     */
    override fun getCompletion(): Completable = completableSubject ?: Completable.error(Exception("Media Player isn't initialized yet"))

    override var dataSource: String?
        get() = _dataSource
        @Throws(IOException::class)
        set(value) {
            _dataSource = value
            // The value is stored even when no player exists, so the getter can report a source
            // the player never received.
            underlyingPlayer?.setDataSource(context, Uri.parse(value))
        }

    override val isPlaying: Boolean
        get() = underlyingPlayer?.isPlaying ?: false

    override fun onCompletion(mp: MediaPlayer?) {
        if (clientAwaitingPlayerCompletion) {
            // Wrapper successors were chained through setNextMediaPlayer and start on their own,
            // so only other implementations are started by hand, before the subject completes.
            nextMediaPlayer?.let { nextMediaPlayer ->
                if (nextMediaPlayer !is MediaPlayerWrapper) {
                    nextMediaPlayer.start()
                }
            }
            completableSubject?.onComplete()
        } else {
            logW(this@MediaPlayerWrapper, "Received media player completion when we're not awaiting completion. Data source - $dataSource")
        }
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        val message = buildString {
            append("There was an error with MediaPlayer. Error reason - code:$what")
            append(". Extra info - ")
            // Only known extra codes get a name; any other value leaves the text after "Extra info
            // - " empty.
            when (extra) {
                MediaPlayer.MEDIA_ERROR_TIMED_OUT -> append("MEDIA_ERROR_TIMED_OUT")
                MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> append("MEDIA_ERROR_UNSUPPORTED")
                MediaPlayer.MEDIA_ERROR_MALFORMED -> append("MEDIA_ERROR_MALFORMED")
                MediaPlayer.MEDIA_ERROR_IO -> append("MEDIA_ERROR_IO")
                MEDIA_ERROR_SYSTEM -> append(String.format("Low level system error %d", MEDIA_ERROR_SYSTEM))
                else -> {
                    // Not doing anything
                }
            }
            append(". DataSource - $dataSource")
        }

        if (clientAwaitingPlayerCompletion) {
            completableSubject?.onError(Exception(message))
        } else {
            logW(this@MediaPlayerWrapper, "Received media player error after we've finished observing it. Message - $message")
        }

        // Returning true tells MediaPlayer the error was handled, so it does not go on to call
        // onCompletion.
        return true
    }

    override fun pause() {
        // An IllegalStateException from calling in the wrong player state is logged, not rethrown.
        try {
            underlyingPlayer?.pause()
        } catch (ex: IllegalStateException) {
            logException("pause()", ex)
        }
    }

    @Throws(IOException::class)
    override fun prepare() {
        underlyingPlayer?.prepare()
    }

    override fun release() {
        underlyingPlayer?.release()
        // Clearing the field makes later calls no-ops until createInstance builds a new player.
        underlyingPlayer = null
    }

    override fun setAudioAttributes() {
        val attributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .build()

        underlyingPlayer?.setAudioAttributes(attributes)
    }

    override fun start() {
        try {
            underlyingPlayer?.start()
        } catch (ex: IllegalStateException) {
            logException("start()", ex)
        }
    }

    override fun stop() {
        try {
            underlyingPlayer?.stop()
        } catch (ex: IllegalStateException) {
            logException("stop()", ex)
        }
    }

    /**
     * Only a wrapper that holds a live player is chained at the platform level; for other types
     * the reference is just kept so onCompletion can start it.
     */
    override var nextMediaPlayer: MediaPlayerApi?
        get() = _nextMediaPlayer
        set(value) {
            (value as? MediaPlayerWrapper)?.underlyingPlayer?.let { underlyingNextMediaPlayer ->
                underlyingPlayer?.setNextMediaPlayer(underlyingNextMediaPlayer)
            }

            _nextMediaPlayer = value
        }

    /**
     * Adds the data source and the playing and prepared flags to the log so the failing state can
     * be seen.
     */
    private fun logException(operation: String, ex: Exception) {
        logE(
            log = this@MediaPlayerWrapper,
            message = "MediaPlayer operation=$operation, dataSource=$dataSource, isPlaying=$isPlaying, isPrepared=$isPrepared. " +
                "Exception: ${ex.message}",
            e = ex
        )
    }

    companion object {
        private const val MEDIA_ERROR_SYSTEM = Int.MIN_VALUE
    }
}
