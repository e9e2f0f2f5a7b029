/*
 * Plays an audio cue through a MediaPlayerApi while following Android audio focus. initialize
 * prepares the player each time its Single is subscribed and watches completion to mark playback
 * as finished. play takes transient focus and starts only if focus is granted and playback has not
 * finished. It then watches focus changes. A permanent loss, or a transient loss with no regain
 * inside the configured window, is pushed to audioStreamLossEvents. A transient loss pauses
 * playback, and a regain in time starts it again. Every other public method throws until
 * initialize has succeeded, and again after release.
 */
package com.ixmevel.callevel.audiocue.player.media

import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.audiocue.player.AudioFocusChange
import com.ixmevel.callevel.audiocue.player.AudioManagerApi
import com.ixmevel.callevel.audiocue.player.AudioManagerApiFactory
import com.ixmevel.callevel.trips.audiocue.player.media.AudioPlayer
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class MusicPlayer(
    private var mediaPlayer: MediaPlayerApi,
    private val audioManager: AudioManagerApi,
    private val focusGainConfig: FocusGainConfig
) : AudioPlayer {

    /**
     * Holds the focus-change listeners of the latest play call. It is cleared on each play and
     * disposed in release.
     */
    private val focusChangeDisposable = CompositeDisposable()

    /**
     * Set when completion terminates, whether it completes or fails. Reset by initialize.
     */
    private var completedPlayback: Boolean = false
    private var initialized: Boolean = false

    /**
     * Only current subscribers get these events. Both a permanent loss and a timed-out transient
     * loss emit here.
     */
    private val audioStreamLossSubject: PublishSubject<Unit> = PublishSubject.create()
    override val audioStreamLossEvents: Observable<Unit> = audioStreamLossSubject

    private fun checkInitialization() {
        if (!initialized) {
            throw IllegalStateException("Audio Player not initialized. Please call initialize before calling this method")
        }
    }

    override fun durationInSeconds(): Int {
        checkInitialization()

        return mediaPlayer.durationInSeconds()
    }

    @SuppressLint("CheckResult")
    override fun initialize(filePath: String): Single<Boolean> {
        // Runs on each subscription. If setup fails, the player is released and the exception
        // reaches the subscriber as the Single's error, with initialized left unchanged.
        return Single.fromCallable {
            mediaPlayer.createInstance()
            try {
                mediaPlayer.setDataSource(filePath)
                mediaPlayer.setAudioAttributes()
                mediaPlayer.prepare()
            } catch (e: Exception) {
                mediaPlayer.release()
                throw e
            }

            // This subscription is not stored. doAfterTerminate runs after both success and error,
            // so an error also counts as finished playback.
            mediaPlayer.completion
                .doAfterTerminate {
                    completedPlayback = true
                }
                .subscribe(
                    {
                        LogUtil.d(this@MusicPlayer.mediaPlayer.javaClass.name, "Completed audio playback")
                    },
                    { error ->
                        LogUtil.e("MusicPlayer", "Error with media player", error)
                    }
                )
            // The Single emits true once setup succeeds.
            initialized = true
            completedPlayback = false
            initialized
        }
    }

    override fun pause() {
        checkInitialization()

        // Once playback has finished, the player is not paused again, but focus is still given up.
        if (!completedPlayback) {
            mediaPlayer.pause()
        }
        audioManager.abandonAudioFocus()
    }

    override fun play() {
        checkInitialization()

        // Focus is requested before the old listeners are cleared. A denied request therefore
        // still drops the earlier listeners and starts nothing.
        val audioFocusResult = audioManager.requestTransientAudioFocus()
        focusChangeDisposable.clear()
        if (!completedPlayback && audioFocusResult.resultCode == AudioManagerApi.AudioFocusRequestResultCode.GRANTED) {
            focusChangeDisposable.add(listenForFocusChanges(audioFocusResult.focusChanges))
            mediaPlayer.start()
        }
    }

    override fun release() {
        checkInitialization()

        // Afterwards initialized is false, so every method except initialize throws until
        // initialize runs again.
        mediaPlayer.stop()
        mediaPlayer.release()

        initialized = false

        audioManager.abandonAudioFocus()
        focusChangeDisposable.dispose()
    }

    override fun resume() {
        play()
    }

    override fun stop() {
        checkInitialization()

        // stop only pauses, so the player stays prepared and play can start it again.
        pause()
    }

    private fun listenForFocusChanges(focusChangeObservable: Observable<AudioFocusChange>): Disposable {

        val focusLossDisposable: Disposable = focusChangeObservable
            .filter { focusChange ->
                focusChange == AudioFocusChange.LOSS
            }.subscribe(
                {
                    audioStreamLossSubject.onNext(Unit)
                },
                { error ->
                    LogUtil.e("MusicPlayer", "Error observing focus loss changes", error)
                }
            )

        // Each transient loss, ducking or not, pauses playback and then waits for a regain.
        // concatMapSingle runs these waits one after another, so a loss that arrives during a wait
        // is handled after that wait ends.
        val focusLossTransientDisposable: Disposable = focusChangeObservable
            .filter { focusChange ->
                focusChange == AudioFocusChange.LOSS_TRANSIENT_CAN_DUCK || focusChange == AudioFocusChange.LOSS_TRANSIENT
            }
            .doOnNext {
                LogUtil.d("MusicPlayer", "Received transient focus loss change")
            }
            .doOnNext {
                // these are focus loss events where we pause music playback and then resume it if we receive
                // a focus regain event within the timeout
                mediaPlayer.pause()
            }
            .concatMapSingle {
                waitForNextFocusGainOrTimeOut(focusChangeObservable)
            }
            .subscribe(
                { focusGainOrTimeout ->
                    when (focusGainOrTimeout) {
                        FocusGainOrTimeout.FocusGain -> {
                            // Restarts playback without checking completedPlayback.
                            mediaPlayer.start()
                        }
                        FocusGainOrTimeout.Timeout -> {
                            // consider this as the focus for this audio stream was permanently lost since we did not
                            // regain focus within the window. So we treat it as a complete loss and move on
                            audioStreamLossSubject.onNext(Unit)
                        }
                    }
                },
                { error ->
                    LogUtil.e("MusicPlayer", "Error observing transient focus changes", error)
                }
            )

        val compositeDisposable = CompositeDisposable()
        compositeDisposable.addAll(focusLossDisposable, focusLossTransientDisposable)
        return compositeDisposable
    }

    private fun waitForNextFocusGainOrTimeOut(
        focusChangeEvents: Observable<AudioFocusChange>
    ): Single<FocusGainOrTimeout> {

        // Takes the first GAIN. If none arrives within timeoutDurationSeconds, it switches to a
        // single Timeout. For example, with 5 seconds, a GAIN at 3 s gives FocusGain and silence
        // until 5 s gives Timeout. If the focus stream ends or fails before any gain,
        // singleOrError fails and onErrorResumeNext turns that into Timeout as well.
        return focusChangeEvents.filter { focusChange ->
            focusChange == AudioFocusChange.GAIN
        }.map<FocusGainOrTimeout> { FocusGainOrTimeout.FocusGain }
            .take(1)
            .timeout(
                focusGainConfig.timeoutDurationSeconds,
                TimeUnit.SECONDS,
                focusGainConfig.timeoutScheduler,
                Observable.just(
                    FocusGainOrTimeout.Timeout
                )
            )
            .singleOrError()
            .doOnError { error ->
                LogUtil.e("MusicPlayer", "Error waiting on focus gain event", error)
            }
            .onErrorResumeNext(
                Single.just(FocusGainOrTimeout.Timeout)
            )
            .doOnSubscribe {
                LogUtil.d("MusicPlayer", "Waiting for focus gain event or timeout")
            }
            .doOnSuccess {
                LogUtil.d("MusicPlayer", "Received focus or gain event - ${it.toString()}")
            }
    }

    /**
     * The timeout runs on the given scheduler for the given number of seconds.
     */
    data class FocusGainConfig(
        val timeoutScheduler: Scheduler,
        val timeoutDurationSeconds: Long
    )

    private sealed class FocusGainOrTimeout {
        object FocusGain : FocusGainOrTimeout()
        object Timeout : FocusGainOrTimeout()

        override fun toString(): String {
            /**
             * Gives the object's simple class name, for example "FocusGain", for the log line
             * above.
             */
            return "${this::class.java.simpleName}"
        }
    }

    companion object {
        /**
         * Each instance gets a new-thread scheduler and a 5-second window to regain focus.
         */
        fun newInstance(context: Context): AudioPlayer {
            val audioManager = AudioManagerApiFactory.createInstance(context)
            val mediaPlayerWrapper = MediaPlayerWrapper(context)
            val timeoutScheduler = Schedulers.newThread()
            val focusGainConfig = FocusGainConfig(
                timeoutScheduler = timeoutScheduler,
                timeoutDurationSeconds = 5
            )

            return MusicPlayer(mediaPlayerWrapper, audioManager, focusGainConfig)
        }
    }
}
