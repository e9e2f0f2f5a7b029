package com.ixmevel.callevel.trips.audiocue.player.media

import android.content.Context
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.audiocue.player.AudioFocusChange
import com.ixmevel.callevel.audiocue.player.AudioManagerApi
import com.ixmevel.callevel.audiocue.player.AudioManagerApiFactory
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * An audio player that wraps a [MediaPlayerApi] and an [AudioManagerApi], together with logic
 * to handle different audio focus scenarios.
 *
 *
 * Clients must call `initialize(...)` and invoke the appropriate lifecycle methods at the
 * appropriate times to ensure correct functionality.
 */
class MusicPlayer(
    private var mediaPlayer: MediaPlayerApi,
    private val audioManager: AudioManagerApi,
    private val focusGainConfig: FocusGainConfig
) : AudioPlayer {

    companion object {
        /**
         * The default number of seconds we wait for a focus gain event before treating a transient
         * focus loss as an audio stream loss.
         */
        private const val FOCUS_GAIN_TIMEOUT_SECONDS = 5L

        /**
         * Creates a new instance of [MusicPlayer].
         * @param context Android [Context].
         * @return The [AudioPlayer] instance.
         */
        fun newInstance(context: Context): AudioPlayer {
            val audioManagerApi = AudioManagerApiFactory.createInstance(context)
            return MusicPlayer(
                MediaPlayerWrapper(context),
                audioManagerApi,
                FocusGainConfig(Objects.requireNonNull(Schedulers.newThread()), FOCUS_GAIN_TIMEOUT_SECONDS)
            )
        }
    }

    /**
     * play() clears this before adding, so it holds at most one listener chain, for the most
     * recent focus request.
     */
    private val focusChangeDisposable = CompositeDisposable()
    /**
     * A PublishSubject does not replay, so subscribers only see losses that happen after they
     * subscribe.
     */
    private val audioStreamLossSubject = PublishSubject.create<Unit>()

    private var initialized = false
    private var playerCompletionDisposable: Disposable? = null

    /**
     * Denotes whether or not the player should automatically try and play when focus has been
     * restored. This value is updated when [MusicPlayer.play] or [MusicPlayer.pause] is called and is
     * meant to indicate the players desired state (playing or not playing).
     */
    private var shouldPlayAfterFocusGain: Boolean = true

    /**
     * Indicates if the playback has completed or not.
     */
    private var completedPlayback = false

    /**
     * Throws IllegalStateException until initialize has completed.
     */
    override fun durationInSeconds(): Int {
        checkInitialization()
        return mediaPlayer.durationInSeconds()
    }

    @Throws(IllegalStateException::class)
    private fun checkInitialization() {
        check(initialized) {
            "Audio Player not initialized. Please call initialize before calling this method"
        }
    }

    override fun initialize(path: String): Completable {
        // initialized is only set when preparation succeeds; if it fails the player stays
        // uninitialized. completedPlayback is reset so a re-initialized player can play again.
        return performInitialization(path).doOnComplete {
            initialized = true
            completedPlayback = false
        }
    }

    private fun performInitialization(cuePath: String): Completable {
        return Completable.fromAction {
            val mediaPlayer = mediaPlayer
            mediaPlayer.createInstance()
            try {
                mediaPlayer.setDataSource(cuePath)
                mediaPlayer.setAudioAttributes()
                mediaPlayer.prepare()
            } catch (e: Exception) {
                mediaPlayer.release()
                throw e
            }
            awaitCompletion(mediaPlayer)
        }
    }

    private fun awaitCompletion(mediaPlayer: MediaPlayerApi) {
        // doAfterTerminate marks playback completed on both normal completion and error, so
        // pauseMediaPlayer and play() stop acting on the player either way. Each initialize
        // replaces this reference.
        playerCompletionDisposable = mediaPlayer.completion
            .doAfterTerminate { completedPlayback = true }
            .subscribe(
                {
                    mediaPlayer.logE("Completed audio playback")
                },
                { throwable ->
                    mediaPlayer.logE("Error with media player", throwable)
                }
            )
    }

    override val completion: Completable
        get() = mediaPlayer.completion

    /**
     * A permanent focus loss emits an [audioStreamLossEvents] event. For a transient focus loss,
     * the player is paused and we wait for either a focus gain event or the configured timeout:
     * a focus gain resumes playback if still desired, a timeout emits an [audioStreamLossEvents] event.
     */
    private fun listenForFocusChanges(focusChanges: Observable<AudioFocusChange>): Disposable {
        val permanentLossDisposable = focusChanges.filter { it == AudioFocusChange.LOSS }
            .subscribe(
                { audioStreamLossSubject.onNext(Unit) },
                { throwable -> logE("Error observing focus loss changes", throwable) }
            )
        // Because of concatMapSingle, transient losses that arrive during a wait are queued, and
        // each starts its own wait only after the previous one has resolved.
        val transientLossDisposable = focusChanges.filter {
            it == AudioFocusChange.LOSS_TRANSIENT_CAN_DUCK
                    || it == AudioFocusChange.LOSS_TRANSIENT
        }
            .doOnNext { logE("Received transient focus loss change") }
            .doOnNext { this.pauseMediaPlayer() } // Pause playback while waiting on focus gain
            .concatMapSingle { waitForNextFocusGainOrTimeOut(focusChanges) }
            .subscribe({ focusGainOrTimeout ->
                when {
                    // A gain after pause() does nothing, because pause() sets
                    // shouldPlayAfterFocusGain to false; only a play() or resume() afterwards lets
                    // a gain restart playback.
                    focusGainOrTimeout is FocusGainOrTimeout.FocusGain && shouldPlayAfterFocusGain ->
                        mediaPlayer.start()
                    focusGainOrTimeout is FocusGainOrTimeout.Timeout ->
                        audioStreamLossSubject.onNext(Unit)
                }
            }, { e -> logE("Error observing transient focus changes", e) })

        return CompositeDisposable().apply {
            addAll(permanentLossDisposable, transientLossDisposable)
        }
    }

    override fun play() {
        // This is set before the initialization check, so it changes even when the check throws.
        shouldPlayAfterFocusGain = true
        checkInitialization()

        // Since priority is given to the last AudioManager requester, calling request focus here will ensure
        // our player can immediately start playing audio. When focus is returned, our focus change listener
        // will attempt to continue playing media afterwards.
        val focusRequestResult = audioManager.requestTransientAudioFocus()
        // Ensure that we setup a disposable for only a single focus change disposable chain. Thus, if multiple
        // focus requests are made, we only observe the most recent one.
        focusChangeDisposable.clear()
        // Focus is requested even after playback has completed, but the listener and start only
        // happen when playback has not completed and focus is granted. Previous listeners were
        // already cleared above, so a denied request leaves no focus listener at all.
        if (!completedPlayback
            && focusRequestResult.resultCode == AudioManagerApi.AudioFocusRequestResultCode.GRANTED
        ) {
            focusChangeDisposable.add(listenForFocusChanges(focusRequestResult.focusChanges))
            mediaPlayer.start()
        }
    }

    override fun pause() {
        checkInitialization()
        pauseMediaPlayer()

        shouldPlayAfterFocusGain = false
        audioManager.abandonAudioFocus()
    }

    override fun resume() {
        this.play()
    }

    private fun pauseMediaPlayer() {
        // Skipped once playback has completed, so the player is not paused after it has finished.
        if (!completedPlayback && mediaPlayer.isPlaying()) {
            mediaPlayer.pause()
        }
    }

    override fun stop() {
        checkInitialization()
        // stop() only pauses and abandons focus; the media player stays prepared, so play() can
        // continue from the paused position.
        this.pause()
    }

    override fun release() {
        // Calling release() twice throws, because initialized is cleared below.
        checkInitialization()
        mediaPlayer.stop()
        mediaPlayer.release()
        initialized = false
        audioManager.abandonAudioFocus()

        focusChangeDisposable.clear() // Clean up focus change observers
        playerCompletionDisposable?.dispose() // Clean up player completion observer
    }

    /**
     * This emitter can be used by a MusicPlayer client to observe when it loses audio focus from the
     * AudioManager in a way that is irrecoverable.
     *
     * @return An [Observable] that emits a value each time the underlying [MediaPlayerApi]
     * loses audio focus.
     */
    override val audioStreamLossEvents: Observable<Unit>
        get() = audioStreamLossSubject

    /**
     * This method waits for a focus gain event or timeout.
     *
     * @param focusChangeEvents The observable stream of focus change events.
     * @return A [Single] that emits the first focus gain event, or a special timeout value if none
     * arrives within the configured timeout.
     */
    private fun waitForNextFocusGainOrTimeOut(focusChangeEvents: Observable<AudioFocusChange>): Single<FocusGainOrTimeout> {
        // With the default config this resolves to Timeout when no GAIN arrives within 5 seconds.
        // take(1) ends the wait at the first GAIN. Any error, including the stream completing
        // before a GAIN (singleOrError then fails), is also turned into Timeout, so it raises a
        // stream loss rather than an error.
        return focusChangeEvents
            .filter { focusChange -> focusChange === AudioFocusChange.GAIN }
            .map<FocusGainOrTimeout> { FocusGainOrTimeout.FocusGain }
            .take(1)
            .timeout(
                focusGainConfig.timeoutDurationSeconds,
                TimeUnit.SECONDS,
                focusGainConfig.timeoutScheduler,
                Observable.just(FocusGainOrTimeout.Timeout)
            )
            .singleOrError()
            .doOnError { throwable ->
                logE("Error waiting on focus gain event", throwable)
            }
            .onErrorResumeNext(Single.just(FocusGainOrTimeout.Timeout))
            .doOnSubscribe { logE("Waiting for focus gain event or timeout") }
            .doOnSuccess { logE("Received focus or gain event - $it") }
    }

    /**
     * Denotes which type of value was received from [MusicPlayer.waitForNextFocusGainOrTimeOut].
     */
    private sealed class FocusGainOrTimeout {
        /**
         * Gives "FocusGain" or "Timeout" for the log line in waitForNextFocusGainOrTimeOut.
         */
        override fun toString(): String {
            return javaClass.simpleName
        }

        object FocusGain : FocusGainOrTimeout()
        object Timeout : FocusGainOrTimeout()
    }

    /**
     * Container for parameters of the focus gain timeout logic.
     */
    data class FocusGainConfig(val timeoutScheduler: Scheduler, val timeoutDurationSeconds: Long)
}
