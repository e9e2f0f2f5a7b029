/*
 * Plays audio cue requests one after another: play pushes each request into a subject, and a
 * lazily created subscription turns each one into prepared media players chained by
 * nextMediaPlayer. The first player starts once transient audio focus is granted, and the request
 * ends when the last player completes. Focus is then abandoned and the players are released. Every
 * currentStatus change goes to statusUpdates, and cancel disposes the subscription so the next
 * play subscribes afresh.
 */
package com.ixmevel.callevel.audiocue.player

import android.content.Context

import com.ixmevel.callevel.audiocue.player.media.MediaPlayerApi
import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.UUID

/**
 * Plays audio cues serially and keeps track of the current status
 */
class ResourcePlayerImpl constructor(private val audioManagerApi: AudioManagerApi, private val mediaPlayerCreator: MediaPlayerCreator) : ResourcePlayer {

    companion object {
        private val tag = ResourcePlayerImpl::class.java.simpleName
        /**
         * Generated once and shared by all instances, so every focus request and abandon uses the
         * same code.
         */
        private val audioFocusRequestCode = UUID.randomUUID().toString()

        fun newInstance(context: Context): ResourcePlayer = ResourcePlayerImpl(AudioManagerApiFactory.createInstance(context), MediaPlayerCreatorImpl(context))
    }

    private val requestQueue: Subject<ResourcePlayerRequest> = PublishSubject.create()
    /**
     * The private setter pushes each assigned value to statusUpdateSubject; the initial Waiting is
     * not emitted.
     */
    @Volatile override var currentStatus: ResourcePlayerStatus = ResourcePlayerStatus.Waiting
        private set(value) {
            field = value
            statusUpdateSubject.onNext(value)
        }
    private var activeRequestQueueDisposable: Disposable? = null
    /**
     * A PublishSubject replays nothing, so new subscribers should read currentStatus for the
     * present state.
     */
    override val statusUpdates: Observable<ResourcePlayerStatus>
        get() = statusUpdateSubject
    private val statusUpdateSubject: PublishSubject<ResourcePlayerStatus> = PublishSubject.create()
    private var audioFocusChangeDisposable: Disposable? = null

    override fun play(request: ResourcePlayerRequest) {
        // A PublishSubject drops items sent while it has no observers, so the queue is subscribed
        // first; after cancel it has none again and the next play resubscribes.
        if (!requestQueue.hasObservers()) {
            listenOnRequestQueue()
        }

        requestQueue.onNext(request)
    }

    private fun listenOnRequestQueue() {
        // concatMapCompletable subscribes to one request's Completable at a time, so requests play
        // in arrival order.
        activeRequestQueueDisposable = requestQueue.doOnNext { request ->
            LogUtil.d(tag, "Received new request: ${request.samples}")
        }.concatMapCompletable { request ->
            val mediaPlayers = request.samples.map { createMediaPlayerForSample(it) }
            val chainedPlayers = mediaPlayers.chainPlayersTogether()

            doPlayback(chainedPlayers).doOnSubscribe {
                currentStatus = ResourcePlayerStatus.ProcessingRequest(request)
            }.doFinally {
                chainedPlayers.forEach { it.release() }
            }.doFinally {
                // Resets only if no later request has taken over the status, so a newer
                // ProcessingRequest is not overwritten with Waiting.
                if ((currentStatus as? ResourcePlayerStatus.ProcessingRequest)?.request == request) {
                    currentStatus = ResourcePlayerStatus.Waiting
                }
            }
        }.subscribe({
            LogUtil.d(tag, "Completed processing request queue")
        }, { e ->
            LogUtil.e(tag, "Error in request queue", e)
        })
    }

    private fun doPlayback(players: List<MediaPlayerApi>): Completable {
        // Without samples or focus the request is skipped as completed rather than failing the
        // queue; an empty request takes no focus.
        return if (players.isNotEmpty() && isAudioFocusGranted()) {
            // The players are chained, so playback is complete once the last one completes
            players.last().completion.doOnSubscribe {
                // Playback begins when concat subscribes to this request, not when the Completable
                // is built.
                players.first().start()
            }.doOnComplete {
                LogUtil.d(tag, "Completed playback")
            }.doOnTerminate {
                // Before the queue moves on: the next request's focus, taken under the same code,
                // stays.
                abandonAudioFocus()
            }.doOnDispose {
                // doOnTerminate does not run on dispose, so cancel releases focus here.
                abandonAudioFocus()
            }.doOnError { e ->
                LogUtil.e(tag, "Error in media player playback", e)
            }.onErrorComplete()
        } else {
            LogUtil.w(tag, "Audio focus was not granted. We can't play anything")
            Completable.complete()
        }
    }

    private fun abandonAudioFocus() {
        audioFocusChangeDisposable?.dispose()
        audioManagerApi.abandonAudioFocus(audioFocusRequestCode)
    }

    private fun isAudioFocusGranted(): Boolean {
        try {
            val audioFocusRequestResult = audioManagerApi.requestTransientAudioFocus(audioFocusRequestCode)

            return if (audioFocusRequestResult.resultCode == AudioManagerApi.AudioFocusRequestResultCode.GRANTED) {
                // Focus changes are only logged; playback is not paused or stopped on a loss.
                audioFocusChangeDisposable = audioFocusRequestResult.focusChanges.subscribe({ change ->
                    LogUtil.i(tag, "Received audio focus change: $change")
                }, { e ->
                    LogUtil.e(tag, "Error listening on audio focus changes", e)
                })

                true
            } else {
                false
            }
        } catch (e: Exception) {
            LogUtil.e(tag, "Error requesting audio focus", e)
        }

        // Reached when the request throws, which counts as focus denied, so the request is
        // skipped.
        return false
    }

    private fun createMediaPlayerForSample(sample: String): MediaPlayerApi {
        val mediaPlayer = mediaPlayerCreator.createMediaPlayer()

        // Created, given its source and prepared in this order, so the player is ready to start.
        mediaPlayer.createInstance()
        mediaPlayer.setDataSource(sample)
        mediaPlayer.prepare()

        return mediaPlayer
    }

    /**
     * Links each player to the next and returns the same list: for A, B, C, A plays into B and B
     * into C, while C and a lone player get no next player.
     */
    private fun List<MediaPlayerApi>.chainPlayersTogether(): List<MediaPlayerApi> = mapIndexed { index, player ->
        if (index < lastIndex) {
            player.nextMediaPlayer = this[index + 1]
        }

        player
    }

    override fun cancel() {
        // Disposing drops queued requests and disposes the playing one, whose operators abandon
        // focus, release players and reset status to Waiting.
        activeRequestQueueDisposable?.run { if (!isDisposed) dispose() }
    }
}
