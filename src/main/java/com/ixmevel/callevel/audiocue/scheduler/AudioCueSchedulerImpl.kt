package com.ixmevel.callevel.audiocue.scheduler

import android.annotation.SuppressLint
import android.content.Context
import com.ixmevel.callevel.audiocue.player.AudioCuePlayer
import com.ixmevel.callevel.audiocue.player.AudioCuePlayerImpl
import com.ixmevel.callevel.audiocue.player.AudioFocusChange
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler.InterruptionRequest
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler.Request
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.TimeUnit

/**
 * Implementation of [AudioCueScheduler]
 *
 * @param audioCuePlayer - handles playback of audio cues - see [AudioCuePlayerImpl] for the concrete implementation
 * @param focusGainConfig - config for how to resume playback on transient focus gain events
 */
internal class AudioCueSchedulerImpl(
    private val audioCuePlayer: AudioCuePlayer,
    private val focusGainConfig: FocusGainConfig
) : AudioCueScheduler {

    /**
     * Configuration for player behavior on a focus gain event
     *
     * @property timeoutScheduler - Scheduler that times out waiting on an event
     * @property timeoutDurationSeconds - How long to wait for a focus gain event before considering the request focus loss
     */
    data class FocusGainConfig(
        val timeoutScheduler: Scheduler,
        val timeoutDurationSeconds: Long
    )

    /**
     * Track whether or not this has been released
     */
    private var released = false

    private val playbackCompletedSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Initializers run top to bottom, so requests and the properties declared below are not yet
     * assigned while prepare() runs.
     */
    init {
        audioCuePlayer.prepare()
    }
    /**
     * Playing and resumed cues are inserted at index 0, and processPendingCues only looks at index
     * 0, so the head entry decides what happens next.
     */
    private val requests: MutableList<AudioCueRequestInfo> = mutableListOf()

    /**
     * Internal representation of an audio cue
     */
    private sealed class AudioCueRequestInfo {
        /**
         * An audio cue that needs to be played. Requests will be plucked from the list in the order they are received
         *
         * @param cueRequest the AudioCueRequest information
         */
        data class PendingCue(val cueRequest: Request) : AudioCueRequestInfo()

        /**
         * An active playing cue
         *
         * @param playbackInfo info for an active playback
         */
        data class InProgressCue(val playbackInfo: ActivePlaybackInfo) : AudioCueRequestInfo()

        /**
         * An interrupted audio cue - only present in the request queue when an active cue comes in and needs to interrupt
         * in-progress playback. Once the interrupting cue is complete this request will be resumed
         *
         * @param playbackInfo info for the cue that has been interrupted
         */
        data class InterruptedCue(val playbackInfo: ActivePlaybackInfo) : AudioCueRequestInfo()
    }

    companion object Holder {

        private val tag = AudioCueSchedulerImpl::class.java.simpleName

        /**
         * Keep track of this process to identify similar instances
         */
        val processUUID = UUID.randomUUID().toString()

        /**
         * Map of the instances
         */
        val instanceMap: ConcurrentMap<String, AudioCueScheduler> = ConcurrentHashMap()

        /**
         * Removes by key, so the next getInstance builds a fresh scheduler rather than returning
         * this released one.
         */
        private fun releaseInstance() {
            instanceMap.remove(processUUID)
        }

        @JvmStatic
        fun getInstance(context: Context): AudioCueScheduler {
            // The key is one value per process, so every caller shares one scheduler until release
            // removes it. Kotlin's ConcurrentMap getOrPut uses putIfAbsent, so under contention
            // the factory may run twice but only one instance is kept.
            return instanceMap.getOrPut(processUUID) {
                AudioCueSchedulerImpl(
                    AudioCuePlayerImpl.getInstance(context),
                    FocusGainConfig(
                        timeoutScheduler = Schedulers.newThread(),
                        timeoutDurationSeconds = 5L
                    )
                )
            }
        }
    }

    /**
     * Adds a [PendingCue] to the end of the queue
     */
    private fun addAsPendingRequest(cueRequest: Request) {
        LogUtil.d(tag, "Adding request ${cueRequest.id} to end of queue")
        val pendingCue = AudioCueRequestInfo.PendingCue(cueRequest)
        requests.add(pendingCue)
    }

    /**
     * Cancel and drop all cues that are actively playing
     */
    private fun cancelInProgressRequests() {
        // filterIsInstance returns a new list, so removing entries from requests inside forEach
        // does not modify the list being iterated.
        requests.filterIsInstance<AudioCueRequestInfo.InProgressCue>().forEach(::dropActivelyPlayingCue)
    }

    /**
     * Cancel all cues that have been interrupted and are waiting to resume
     */
    private fun cancelInterruptedRequests() {
        requests.filterIsInstance<AudioCueRequestInfo.InterruptedCue>().forEach(::dropInterruptedCue)
    }

    /**
     * Drops all cues that are waiting to begin playing
     */
    private fun clearPendingRequests() {
        // Pending cues have no playback subscription yet, so removing them needs no dispose.
        requests.removeIf { it is AudioCueRequestInfo.PendingCue }
    }

    /**
     * Convert an [InterruptionRequest.Cue] to a [Request]
     */
    private fun convertInterruptionRequestToSchedulerRequest(cue: InterruptionRequest.Cue) : Request {
        // Interruption cues always jump ahead of queued cues and are never stashed, so a later
        // interruption drops them instead of resuming them.
        return Request(
            audioUrls = cue.audioUrls,
            interruptPolicy = AudioCueInterruptPolicy.INTERRUPT,
            interruptedPolicy = AudioCueInterruptedPolicy.DROP,
            id = cue.id
        )
    }

    /**
     * Convert a [Request] to an [AudioCuePlayer.AudioCuePlayerRequest]
     */
    private fun convertSchedulerRequestToPlayerRequest(scheduledRequest: Request): AudioCuePlayer.AudioCuePlayerRequest {
        return AudioCuePlayer.AudioCuePlayerRequest(
            scheduledRequest.id,
            scheduledRequest.audioUrls
        )
    }

    /**
     * Drop a cue that is actively playing
     */
    private fun dropActivelyPlayingCue(cue: AudioCueRequestInfo.InProgressCue) {
        LogUtil.i(tag, "Dropping active cue ${cue.playbackInfo.requestId}")

        // Disposing also runs the doFinally in triggerPlayback, which disposes this cue's focus
        // listeners. A disposed subscription does not call handleCuePlaybackCompleted.
        cue.playbackInfo.playbackDisposable.dispose()
        requests.remove(cue)
    }

    /**
     * Drop a cue that is in interrupted state
     */
    private fun dropInterruptedCue(cue: AudioCueRequestInfo.InterruptedCue) {
        LogUtil.i(tag, "Dropping interrupted cue ${cue.playbackInfo.requestId}")

        cue.playbackInfo.playbackDisposable.dispose()
        requests.remove(cue)
    }

    /**
     * Ensure that the request is still in the [InProgressCue] state
     */
    @Synchronized
    private fun ensureRequestIsInProgress(cueRequest: Request): Boolean {
        return requests.filterIsInstance<AudioCueRequestInfo.InProgressCue>()
            .any { it.playbackInfo.requestId == cueRequest.id }
    }

    /**
     * Handle audio focus loss when it arrives. This will either stop playback of current cue if the active cue has
     * [AudioCueInterruptedPolicy.DROP] or broadcast to the [audioResourceUnavailableEvents] stream if it's [AudioCueInterruptedPolicy.STASH_AND_RESUME]
     */
    @Synchronized
    private fun handleAudioFocusLossForRequest(cueRequest: Request) {
        val activeRequestIfPresent =
            requests.filterIsInstance<AudioCueRequestInfo.InProgressCue>()
                .firstOrNull { it.playbackInfo.requestId == cueRequest.id }

        if(activeRequestIfPresent != null) {
            LogUtil.d(tag, "Interrupting active cue on a focus loss")
            // Once released, no cue will be resumed, so the policy is ignored and the cue is
            // dropped.
            if(activeRequestIfPresent.playbackInfo.interruptedPolicy == AudioCueInterruptedPolicy.DROP || released) {
                this.dropActivelyPlayingCue(activeRequestIfPresent)
                playbackCompletedSubject.onNext(Unit)
                processPendingCues()
            } else if(activeRequestIfPresent.playbackInfo.interruptedPolicy == AudioCueInterruptedPolicy.STASH_AND_RESUME) {
                LogUtil.d(tag, "Active cue policy is stash. Broadcasting focus loss")
                // The cue stays in progress at the head of the queue; only subscribers to
                // audioResourceUnavailableEvents are told.
                focusLossSubject.onNext(activeRequestIfPresent.playbackInfo.requestId)
            }
        } else {
            logFocusLossEventForInactiveRequest(cueRequest)
        }
    }

    /**
     * Called when playback of a cue has completed
     */
    @Synchronized
    private fun handleCuePlaybackCompleted(request: AudioCuePlayer.AudioCuePlayerRequest) {
        playbackCompletedSubject.onNext(Unit)
        // Removes every entry carrying this id, in any state, so a queued cue sharing the id is
        // removed as well.
        val anyRemoved = requests.removeIf {
            when(it) {
                is AudioCueRequestInfo.InProgressCue -> it.playbackInfo.requestId == request.id
                is AudioCueRequestInfo.InterruptedCue -> it.playbackInfo.requestId == request.id
                is AudioCueRequestInfo.PendingCue -> it.cueRequest.id == request.id
            }
        }

        if(anyRemoved) {
            LogUtil.d(tag, "Removed ${request.id} from queue")
        }

        // Runs on success, on error and when play throws, so one failed cue never stalls the
        // queue.
        processPendingCues()
    }

    /**
     * Called when a cue begins playing
     */
    private fun handleCuePlaybackStarted(
        pendingCue: AudioCueRequestInfo.PendingCue,
        request: AudioCuePlayer.AudioCuePlayerRequest,
        disposable: Disposable
    ) {
        LogUtil.d(tag, "Cue playback for request ${request.id} has started")
        // triggerPlayback only receives the head entry, so this remove followed by add(0) keeps
        // the cue at the head in its new state.
        requests.remove(pendingCue)
        val playbackInfo = ActivePlaybackInfo(
            requestId = request.id,
            playbackDisposable = disposable,
            interruptPolicy = pendingCue.cueRequest.interruptPolicy,
            interruptedPolicy = pendingCue.cueRequest.interruptedPolicy
        )
        // This runs from doOnSubscribe, before any completion callback, so the entry exists when
        // handleCuePlaybackCompleted looks for it. ensureRequestIsInProgress depends on it too.
        requests.add(0, AudioCueRequestInfo.InProgressCue(playbackInfo))
    }

    /**
     * Handle an incoming interrupt request - puts it at the front of the queue.
     */
    private fun handleInterruptRequest(request: Request) {
        // Only reached from handleNewRequest when the list is not empty, so first() does not
        // throw.
        val firstQueueRequest = requests.first()

        if(firstQueueRequest is AudioCueRequestInfo.InProgressCue) {
            interruptActiveCue(firstQueueRequest)
        } else if(firstQueueRequest is AudioCueRequestInfo.PendingCue) {
            LogUtil.w(tag, "Active cue ${firstQueueRequest.cueRequest.id} is pending on new interrupt request ${request.id}")
            logContentsOfQueue()
        } else if(firstQueueRequest is AudioCueRequestInfo.InterruptedCue) {
            LogUtil.d(tag, "Active cue ${firstQueueRequest.playbackInfo.requestId} is interrupted on new interrupt request ${request.id}")
        }

        LogUtil.d(tag, "Adding request ${request.id} to front of queue")
        // Goes ahead of any stashed cue, so the stashed cue becomes the head again only after this
        // one completes.
        requests.add(0, AudioCueRequestInfo.PendingCue(request))
    }

    /**
     * Handle a new request - if the list is empty it'll be added to the end.
     * If pending requests exist, an interrupt request will be added to the queue before the first cue. Any other request
     * will be either added to the end or dropped. See [AudioCueInterruptPolicy] for details
     */
    private fun handleNewRequest(newRequest: Request) {
        // With an empty queue the cue is added whatever its interrupt policy, including DROP.
        if(requests.isEmpty()) {
            addAsPendingRequest(newRequest)
        } else {
            when(newRequest.interruptPolicy) {
                AudioCueInterruptPolicy.INTERRUPT -> handleInterruptRequest(newRequest)
                AudioCueInterruptPolicy.WAIT -> {
                    LogUtil.d(tag, "There are pending cues and new cue ${newRequest.id} has wait interrupt policy. New cue will be added to end of list")
                    addAsPendingRequest(newRequest)
                }
                AudioCueInterruptPolicy.DROP -> {
                    LogUtil.d(tag, "There are pending cues and new cue ${newRequest.id} has drop interrupt policy. New cue will be ignored")
                }
            }
        }
    }

    /**
     * Interrupt the currently actively playing cue. This occurs on an interruption request
     */
    private fun interruptActiveCue(firstRequest: AudioCueRequestInfo.InProgressCue) {
        when(firstRequest.playbackInfo.interruptedPolicy) {
            AudioCueInterruptedPolicy.DROP -> dropActivelyPlayingCue(firstRequest)
            AudioCueInterruptedPolicy.STASH_AND_RESUME -> stashActivelyPlayingCue(firstRequest)
        }
    }

    /**
     * Listen for focus loss/gain events on the [Observable] for the audio cue receiver
     *
     * @param request - the [AudioCueScheduler.Request] to observe focus change events for
     */
    private fun listenForFocusChangeEvents(focusChangeEvents: Observable<AudioFocusChange>, request: Request): Disposable {
        // A permanent loss is handled at once; transient losses below pause and wait for a gain
        // first.
        val focusLossDisposable = focusChangeEvents.filter { it == AudioFocusChange.LOSS }
            .subscribe(
                { handleAudioFocusLossForRequest(request) },
                { LogUtil.e(tag, "Error observing focus loss changes", it) }
            )

        val transientFocusChangeDisposable = focusChangeEvents
            .filter {
                it == AudioFocusChange.LOSS_TRANSIENT_CAN_DUCK || it == AudioFocusChange.LOSS_TRANSIENT
            }.doOnNext {
                LogUtil.d(tag, "Received transient focus loss change")
            }.doOnNext {
                audioCuePlayer.pause(request.id)
            }.concatMapSingle {
                waitForNextFocusGainOrTimeOut(focusChangeEvents)
            }.subscribe(
                {
                    // A timeout is handled like a permanent loss, so the cue is dropped or a focus
                    // loss is broadcast depending on its interrupted policy.
                    if(it == FocusGainOrTimeout.FocusGain) {
                        audioCuePlayer.resume(request.id)
                    } else if(it == FocusGainOrTimeout.Timeout) {
                        handleAudioFocusLossForRequest(request)
                    }
                },
                {
                    LogUtil.e(tag, "Error observing transient focus changes", it)
                }
            )

        // Disposed together by the doFinally in triggerPlayback when playback ends or is disposed.
        val compositeDisposable = CompositeDisposable().apply {
            addAll(focusLossDisposable, transientFocusChangeDisposable)
        }
        return compositeDisposable
    }

    /**
     * Dump contents of queue
     */
    private fun logContentsOfQueue() {
        val logString = requests.map {
            when(it) {
                is AudioCueRequestInfo.InProgressCue -> "In Progress - ${it.playbackInfo.requestId}"
                is AudioCueRequestInfo.InterruptedCue -> "Interrupted - ${it.playbackInfo.requestId}"
                is AudioCueRequestInfo.PendingCue -> "Pending - ${it.cueRequest.id}"
            }
        }

        if(logString.isNotEmpty()) {
            LogUtil.d(tag, "Request queue - $logString")
        } else {
            LogUtil.d(tag, "Requests list is empty")
        }
    }

    /**
     * Log events that should not occur - if this happens we are badly out of sync
     */
    private fun logFocusLossEventForInactiveRequest(cueRequest: Request) {
        LogUtil.w(tag, "We're handling a focus loss event for request ${cueRequest.id} that is not active. This should not happen.")
        logContentsOfQueue()
    }

    /**
     * Called when requests may need to be processed. There are three paths:
     * Interrupted Request: wait for interruption window to end then resume the cue
     * Processing a new Pending Request: plucks the request off the top of the queue and processes it
     * In Progress: nothing to do until the active cue completes
     */
    private fun processPendingCues() {
        if(requests.isNotEmpty()) {
            LogUtil.d(tag, "Processing pending cues")
            val currentRequest = requests.first()

            if(currentRequest is AudioCueRequestInfo.InProgressCue) {
                LogUtil.i(tag, "First request ${currentRequest.playbackInfo.requestId} is already in progress. Nothing to do here")
            } else if(currentRequest is AudioCueRequestInfo.InterruptedCue && !withinInterruptionWindow) {
                resumeInterruptedCue(currentRequest)
            } else if(currentRequest is AudioCueRequestInfo.PendingCue) {
                triggerPlayback(currentRequest)
            }
        }
    }

    /**
     * Resume playback of an interrupted cue
     */
    private fun resumeInterruptedCue(firstRequest: AudioCueRequestInfo.InterruptedCue) {
        LogUtil.i(tag, "Resuming interrupted cue ${firstRequest.playbackInfo.requestId} after interruption")
        // Reuses the original playback subscription, so the cue continues from where it paused and
        // its completion still advances the queue.
        requests.remove(firstRequest)
        requests.add(0, AudioCueRequestInfo.InProgressCue(firstRequest.playbackInfo))
        audioCuePlayer.resume(firstRequest.playbackInfo.requestId)
    }

    /**
     * Stash a cue in the [InterruptedCue] state
     */
    private fun stashActivelyPlayingCue(activePlayingRequest: AudioCueRequestInfo.InProgressCue) {
        LogUtil.i(tag, "Stashing active cue ${activePlayingRequest.playbackInfo.requestId} on interruption")
        // The subscription is paused, not disposed, so its completion callback still fires once it
        // finishes after resuming.
        audioCuePlayer.pause(activePlayingRequest.playbackInfo.requestId)
        requests.remove(activePlayingRequest)
        requests.add(0, AudioCueRequestInfo.InterruptedCue(activePlayingRequest.playbackInfo))
    }

    /**
     * Trigger playback for a [PendingCue]
     */
    @SuppressLint("CheckResult")
    private fun triggerPlayback(queueRequest: AudioCueRequestInfo.PendingCue) {
        val playerRequest : AudioCuePlayer.AudioCuePlayerRequest = convertSchedulerRequestToPlayerRequest(queueRequest.cueRequest)

        try {
            // If play throws IllegalStateException, the cue is treated as completed, which removes
            // it by id and moves on to the next cue.
            val result = audioCuePlayer.play(playerRequest)

            // Focus changes only matter while this request is the one actively playing
            val focusChangeEvents: Observable<AudioFocusChange> = result.focusChangeEvents.filter {
                // Evaluated for each event, so events arriving after the cue is stashed, dropped
                // or finished are ignored.
                ensureRequestIsInProgress(queueRequest.cueRequest)
            }

            // Created before subscribing so that doFinally always has a listener to dispose.
            val focusDisposable: Disposable = listenForFocusChangeEvents(focusChangeEvents, queueRequest.cueRequest)

            result.playbackCompletable
                .doOnSubscribe {
                    handleCuePlaybackStarted(queueRequest, playerRequest, CompositeDisposable(it, focusDisposable))
                }
                .doFinally {
                    focusDisposable.dispose()
                }
                .subscribe(
                    { handleCuePlaybackCompleted(playerRequest) },
                    {
                        LogUtil.e(tag, "Error completing playback", it)
                        handleCuePlaybackCompleted(playerRequest)
                    }
                )
        } catch (e: IllegalStateException) {
            LogUtil.e(tag, "Error making player request", e)
            handleCuePlaybackCompleted(playerRequest)
        }
    }

    /**
     * Wait for a focus gain event to occur or timeout
     */
    private fun waitForNextFocusGainOrTimeOut(focusChangeEvents: Observable<AudioFocusChange>): Single<FocusGainOrTimeout> {
        val focusGainEvents: Observable<FocusGainOrTimeout> = focusChangeEvents
            .filter { it == AudioFocusChange.GAIN }
            .map { FocusGainOrTimeout.FocusGain }

        // Emits FocusGain on the first GAIN event. If none arrives in time, it emits Timeout: 5
        // seconds with the config built in getInstance. A source that completes or errors first
        // also ends as Timeout through singleOrError and onErrorResumeNext.
        return focusGainEvents
            .take(1)
            .timeout(
                focusGainConfig.timeoutDurationSeconds,
                TimeUnit.SECONDS,
                focusGainConfig.timeoutScheduler,
                Observable.just(FocusGainOrTimeout.Timeout)
            )
            .singleOrError()
            .doOnError {
                LogUtil.e(tag, "Error waiting on focus gain event", it)
            }.onErrorResumeNext(
                Single.just(FocusGainOrTimeout.Timeout)
            ).doOnSubscribe {
                LogUtil.d(tag, "Waiting for focus gain event or timeout")
            }.doOnSuccess {
                LogUtil.d(tag, "Received focus or gain event - $it")
            }
    }

    /**
     * Represents a cue that is actively playing
     */
    private data class ActivePlaybackInfo(
        val requestId: String,
        val playbackDisposable: Disposable,
        val interruptPolicy: AudioCueInterruptPolicy,
        val interruptedPolicy: AudioCueInterruptedPolicy
    )

    private sealed class FocusGainOrTimeout {

        object FocusGain : FocusGainOrTimeout()
        object Timeout : FocusGainOrTimeout()

        /**
         * Gives "FocusGain" or "Timeout" in the log lines above.
         */
        override fun toString(): String {
            return this.javaClass.simpleName
        }
    }

    /**
     * State of being in an interruption window. Set to true by [beginInterruption] and back to false by
     * [endInterruption]; interrupted cues are not resumed while it is true
     */
    private var withinInterruptionWindow = false

    /**
     * PublishSubject that will feed audio resource unavailable events. This will push request IDs
     */
    private val focusLossSubject = PublishSubject.create<String>()

    /**
     * Stream of audio resource unavailable events
     */
    override val audioResourceUnavailableEvents: Observable<Unit> = focusLossSubject.map { Unit }

    /**
     * Marks the beginning of an interruption window. Any cue that is added as part of this interruption window will interrupt
     * any additional cues requiring the interruption policy is [AudioCueInterruptPolicy.INTERRUPT]. If the currently active cue has an interrupted policy
     * of [AudioCueInterruptedPolicy.DROP] it will be dropped when playback was interrupted. Otherwise it will be paused and added to the front
     * of the queue, to be resumed once this interruption window closes
     *
     * @param interruptionRequest - scheduled as an interrupting cue if it is an [InterruptionRequest.Cue]; otherwise the active cue is interrupted
     */
    @Synchronized
    override fun beginInterruption(interruptionRequest: InterruptionRequest) {
        LogUtil.d(tag, "Interruption has begun - $interruptionRequest")
        // Set before scheduling so that processPendingCues, run inside schedule, does not resume a
        // cue that has just been stashed.
        withinInterruptionWindow = true

        if(interruptionRequest is InterruptionRequest.Cue) {
            val convertedRequest = convertInterruptionRequestToSchedulerRequest(interruptionRequest)
            schedule(convertedRequest)
        } else if(requests.isNotEmpty()) {
            val firstRequest = requests.first()

            if(firstRequest is AudioCueRequestInfo.InProgressCue) {
                interruptActiveCue(firstRequest)
            }
        }
    }

    /**
     * Called when an interruption window has ended. Playback will be either resumed on the interrupted cue,
     * or a pending cue will be played
     */
    @Synchronized
    override fun endInterruption(interruptionRequest: InterruptionRequest) {
        LogUtil.d(tag, "Interruption has ended - $interruptionRequest")
        // Cleared before processing so that an interrupted cue at the head can resume.
        withinInterruptionWindow = false

        if(interruptionRequest is InterruptionRequest.Cue) {
            val convertedRequest = convertInterruptionRequestToSchedulerRequest(interruptionRequest)
            schedule(convertedRequest)
        } else {
            processPendingCues()
        }
    }

    /**
     * Called when resources should be released after completing all playback
     */
    override fun getPlaybackCompletedObservable(): Observable<Unit> = playbackCompletedSubject.hide()

    @Synchronized
    override fun release() {
        LogUtil.d(tag, "Releasing resources")
        // Pending cues are removed and interrupted cues cancelled, but a playing cue is left to
        // finish. Setting released makes any later focus loss drop that cue.
        clearPendingRequests()
        cancelInterruptedRequests()
        releaseInstance()
        released = true
    }

    /**
     * Called when resources should be released without waiting for pending cues to complete playback
     */
    @Synchronized
    override fun releaseImmediately() {
        LogUtil.d(tag, "Request to release immediately")
        // Cancels the playing cue first, so release leaves nothing in the queue.
        cancelInProgressRequests()
        release()
    }

    /**
     * Schedule an audio cue - new requests are assigned an interrupt and interrupted policy.
     * When an interrupt occurs a cue with [AudioCueInterruptPolicy.INTERRUPT] will be promoted to play before other cues
     * that have been schedule with [AudioCueInterruptPolicy.WAIT]
     */
    @Synchronized
    override fun schedule(cueRequest: Request) {
        LogUtil.d(tag, "Incoming request - $cueRequest")
        handleNewRequest(cueRequest)
        processPendingCues()
    }
}
