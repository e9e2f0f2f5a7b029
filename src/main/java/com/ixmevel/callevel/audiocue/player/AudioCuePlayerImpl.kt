/*
 * Plays a request's list of audio URLs as one gapless chain of media players while holding
 * transient audio focus, and lets callers pause, resume or stop it by request id. play builds a
 * lazy Completable: subscribing creates and prepares the players, asks for focus, records the
 * request in playerMap and waits until the chain completes, focus is denied, or prepare is
 * signalled. playerMap is the shared state that pause, resume and the completion callbacks read
 * and update. Focus is abandoned only when the last active request leaves the map.
 */
package com.ixmevel.callevel.audiocue.player

import android.content.Context

import com.ixmevel.callevel.audiocue.player.AudioCuePlayer.AudioCuePlaybackResult
import com.ixmevel.callevel.audiocue.player.AudioCuePlayer.AudioCuePlayerRequest
import com.ixmevel.callevel.audiocue.player.media.MediaPlayerApi
import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * One instance is shared through getInstance, so playerMap and both subjects span every request
 * made through it.
 */
class AudioCuePlayerImpl(
    private val mediaPlayerCreator: MediaPlayerCreator,
    private val audioManagerApi: AudioManagerApi
) : AudioCuePlayer {

    /**
     * Holds only requests whose focus was granted; an entry lives from focus grant until its
     * playback Completable terminates.
     */
    private val playerMap = HashMap<String, ActivePlaybackRequestInfo>()
    /**
     * Carries request ids whose focus was refused; a waiting request whose id matches stops at
     * once.
     */
    private val focusDeniedSubject = PublishSubject.create<String>()
    /**
     * Each emission from prepare ends every playback that is waiting at that moment, whatever its
     * id.
     */
    private val preparedSubject = PublishSubject.create<Unit>()

    /**
     * players shrinks as clips finish, so its first element is always the clip currently playing.
     */
    private data class ActivePlaybackRequestInfo(
        val requestId: String,
        val focusChangeSubject: Subject<AudioFocusChange>,
        val focusChangeDisposable: Disposable,
        val players: List<MediaPlayerApi>
    )

    companion object {
        private val tag: String = AudioCuePlayerImpl::class.java.simpleName

        // The first call builds and caches the instance; later calls return it and ignore their
        // context.
        private var audioCuePlayerInstance: AudioCuePlayer? = null
        fun getInstance(context: Context): AudioCuePlayer {
            return audioCuePlayerInstance ?: run {
                val audioManagerApi = AudioManagerApiFactory.createInstance(context)
                val mediaPlayerCreator = MediaPlayerCreatorImpl(context)
                AudioCuePlayerImpl(mediaPlayerCreator, audioManagerApi).also {
                    audioCuePlayerInstance = it
                }
            }
        }
    }

    /**
     * newThread gives each subscription its own fresh thread.
     */
    private val scheduler: Scheduler = Schedulers.newThread()

    /**
     * This logic tries to create a media player chain. Each media player is linked to the next player in the chain.
     * This is handled with the MediaPlayer::setNextMediaPlayer method.
     */
    private fun chainPlayersTogether(players: List<MediaPlayerApi>): List<MediaPlayerApi> {
        // Links each player to the one after it; for three players that is 0→1 and 1→2, and the
        // last gets no next player.
        return players.mapIndexed { index, player ->
            if (index < players.lastIndex) {
                val nextPlayer = players[index + 1]
                player.setNextMediaPlayer(nextPlayer)
            }

            player
        }
    }

    private fun createMediaPlayerForUrl(url: String): MediaPlayerApi {
        return mediaPlayerCreator.createMediaPlayer()
            .apply {
                // Runs synchronously before the Completable returned by play completes, so a slow
                // or failing URL delays or errors the whole request.
                this.createInstance()
                this.setDataSource(url)
                this.prepare()
            }
    }

    private fun createPlayersForRequest(request: AudioCuePlayerRequest): List<MediaPlayerApi> {
        return request.audioUrls
            .map { createMediaPlayerForUrl(it) }
            .let { chainPlayersTogether(it) }
    }

    private fun doPlayback(
        request: AudioCuePlayerRequest,
        audioFocusChangeSubject: Subject<AudioFocusChange>
    ): Completable {
        // Nothing happens until the returned Completable is subscribed; creation errors surface as
        // an error of that Completable.
        return Single.fromCallable { createPlayersForRequest(request) }
            .flatMapCompletable { players ->
                val audioFocusRequestResult = requestAudioFocus()

                // Any result but GRANTED, including the FAILED fallback from requestAudioFocus,
                // takes the denied branch.
                if (audioFocusRequestResult.resultCode == AudioManagerApi.AudioFocusRequestResultCode.GRANTED) {
                    addRequestToMap(
                        request,
                        audioFocusChangeSubject,
                        listenForAudioFocusChanges(audioFocusRequestResult, audioFocusChangeSubject),
                        players
                    )
                    // Starting the first player in doOnSubscribe lets the completion listeners
                    // attach first. Errors are logged and turned into completion, and both
                    // doFinally steps run on completion, error or dispose, removing the map entry
                    // and releasing every player.
                    waitOnPlayerCompletion(players, request.id)
                        .subscribeOn(scheduler)
                        .doOnSubscribe { players.first().start() }
                        .doOnSubscribe { LogUtil.d(tag, "Started playback of ${request.id}") }
                        .doOnComplete { LogUtil.d(tag, "Completed playback of ${request.id}") }
                        .doOnError { cause -> LogUtil.e(tag, "Error in media player playback of ${request.id}", cause) }
                        .onErrorComplete()
                        .doFinally { markRequestComplete(request) }
                        .doFinally { players.forEach { player -> player.release() } }
                } else {
                    LogUtil.w(tag, "Audio focus was not granted. We can't play ${request.id}")

                    // Release the players since we can't use them
                    players.forEach { player -> player.release() }
                    // No wait is subscribed for this request yet, so this emission only reaches
                    // subscribers waiting on the same id.
                    focusDeniedSubject.onNext(request.id)
                    Completable.complete()
                }
            }
    }

    private fun addRequestToMap(
        request: AudioCuePlayerRequest,
        audioFocusChangeSubject: Subject<AudioFocusChange>,
        audioFocusChangeDisposable: Disposable,
        players: List<MediaPlayerApi>
    ) {
        playerMap[request.id] = ActivePlaybackRequestInfo(
            request.id,
            audioFocusChangeSubject,
            audioFocusChangeDisposable,
            players
        )
    }

    private fun listenForAudioFocusChanges(
        audioFocusRequest: AudioManagerApi.AudioFocusRequestResult,
        audioFocusChangeSubject: Subject<AudioFocusChange>
    ): Disposable {
        // Forwards each focus change to the subject the caller got from play; errors are logged
        // and stop forwarding.
        return audioFocusRequest.focusChanges
            .doOnNext { LogUtil.d(tag, "Received audio focus change ${it}") }
            .subscribe(
                {
                    audioFocusChangeSubject.onNext(it)
                },
                { throwable -> LogUtil.e(tag, "Error in focus change observable", throwable) }
            )
    }

    private fun markPlayerAsComplete(player: MediaPlayerApi, requestId: String) {
        val activeRequestInfo = playerMap[requestId]
        if (activeRequestInfo != null) {
            // For players [A, B, C], finishing A leaves [B, C], so a later pause or resume acts on
            // B.
            val updatedPlayers = activeRequestInfo.players - player
            val updatedRequestInfo = activeRequestInfo.copy(players = updatedPlayers)
            playerMap[requestId] = updatedRequestInfo
        }
    }

    private fun markRequestComplete(request: AudioCuePlayerRequest) {
        // The listener is disposed before the entry is removed so no focus change is forwarded
        // after the request ends.
        playerMap[request.id]?.focusChangeDisposable?.dispose()
        playerMap.remove(request.id)

        // Focus is shared by all requests, so it is kept while any other request is still active.
        if (playerMap.isEmpty()) {
            audioManagerApi.abandonAudioFocus()
        } else {
            LogUtil.d(tag, "Player map is not empty on a completed request. Not abandoning audio focus")
        }
    }

    private fun requestAudioFocus(): AudioManagerApi.AudioFocusRequestResult {
        return try {
            audioManagerApi.requestTransientAudioFocus()
        } catch (error: Error) {
            LogUtil.e(tag, "Error requesting audio focus", error)
            AudioManagerApi.AudioFocusRequestResult(
                AudioManagerApi.AudioFocusRequestResultCode.FAILED,
                Observable.empty()
            )
        }
    }

    /**
     * Waits on the playback of the given players. Each player is released once its completion terminates.
     *
     * The returned Completable terminates when all audio clips have completed, or earlier when audio focus is
     * denied for this request or when 'prepare' is signalled.
     */
    private fun waitOnPlayerCompletion(players: List<MediaPlayerApi>, requestId: String): Completable {
        // Each clip's completion is tracked separately so the map reflects progress and each
        // player is released once its clip terminates.
        val completionCompletables = players.map { player ->
            player.completion
                .doOnComplete { markPlayerAsComplete(player, requestId) }
                .doAfterTerminate { player.release() }
        }

        // concat waits for clips in order, matching the chain set up by setNextMediaPlayer.
        val seriesCompletion = Completable.concat(completionCompletables)

        // take(1) keeps only the first matching id, and singleOrError turns that into a one-shot
        // completion signal.
        val audioFocusDeniedCompletion: Single<Unit> = focusDeniedSubject
            .filter { it == requestId }
            .take(1)
            .singleOrError()
            .map { Unit }

        val preparedCompletion = preparedSubject.take(1).singleOrError()

        // The three signals are merged and take(1) keeps whichever arrives first, so the wait
        // completes on clip end, focus denial or prepare.
        return seriesCompletion
            .toSingleDefault(Unit)
            .mergeWith(audioFocusDeniedCompletion)
            .mergeWith(preparedCompletion)
            .take(1)
            .ignoreElements()
    }

    override fun pause(requestId: String) {
        playerMap[requestId]?.let { requestInfo ->
            LogUtil.d(tag, "Pausing request $requestId")
            // Pauses only the current clip; the later ones are already chained behind it.
            requestInfo.players.first().pause()
        }
    }

    override fun play(request: AudioCuePlayerRequest): AudioCuePlaybackResult {
        // An id may not be reused while its earlier playback is still recorded in playerMap.
        if (playerMap.contains(request.id)) {
            throw IllegalStateException("Request ${request.id} is still pending")
        }

        // A fresh subject per request keeps focus changes of different requests apart.
        val audioFocusChangeSubject = PublishSubject.create<AudioFocusChange>()

        val audioCuePlaybackResult = AudioCuePlaybackResult(
            request.id,
            doPlayback(request, audioFocusChangeSubject),
            audioFocusChangeSubject
        )

        return audioCuePlaybackResult
    }

    /**
     * Has no effect on requests that are not currently waiting, because a PublishSubject does not
     * replay.
     */
    override fun prepare() {
        preparedSubject.onNext(Unit)
    }

    override fun resume(requestId: String) {
        playerMap[requestId]?.let { requestInfo ->
            LogUtil.d(tag, "Resuming request $requestId")

            // Dispose the audio focus change listener since we're going to create a new one
            requestInfo.focusChangeDisposable.dispose()

            // The old listener was disposed above, so whether or not focus is granted, focus
            // changes arrive only through the new listener made on grant.
            val audioFocusRequest = requestAudioFocus()
            if (audioFocusRequest.resultCode == AudioManagerApi.AudioFocusRequestResultCode.GRANTED) {
                val newFocusChangeDisposable = listenForAudioFocusChanges(audioFocusRequest, requestInfo.focusChangeSubject)

                // Restarts the current clip; the map entry keeps its trimmed player list.
                requestInfo.players.first().start()

                // Update the data in the map with the new focus change listener
                val updatedRequestInfo = requestInfo.copy(
                    focusChangeDisposable = newFocusChangeDisposable
                )
                playerMap[requestId] = updatedRequestInfo
            } else {
                LogUtil.w(tag, "Audio focus was not granted. We can't play ${requestId}")
                // This ends the request's wait, and its doFinally steps then remove the entry and
                // release its players.
                focusDeniedSubject.onNext(requestId)
            }
        }
    }
}
