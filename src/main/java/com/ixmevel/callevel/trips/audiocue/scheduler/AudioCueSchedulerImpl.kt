package com.ixmevel.callevel.trips.audiocue.scheduler
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler

import android.content.Context
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.audiocue.player.AudioCuePlayer
import com.ixmevel.callevel.audiocue.player.AudioCuePlayerImpl
import com.ixmevel.callevel.audiocue.player.AudioFocusChange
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
 * Concrete implementation of an [AudioCueScheduler].
 *
 * @property audioCuePlayer Player used to play audio resources
 * @property focusGainConfig Configuration object encapsulating focus gain timeout logic
 */
internal class AudioCueSchedulerImpl(
    private val audioCuePlayer: AudioCuePlayer,
    private val focusGainConfig: FocusGainConfig
) : AudioCueScheduler {

    /** Represents either a focus-gain event or timeout */
    private sealed class FocusGainOrTimeout {
        object FocusGain: FocusGainOrTimeout()
        object Timeout: FocusGainOrTimeout()

        /**
         * Prints FocusGain or Timeout in the log lines.
         */
        override fun toString(): String = this.javaClass.simpleName
    }

    /**
     * State of a single cue request in the scheduler queue. Used in the following manner:
     *
     *   1. A cue request comes in while the queue is empty and is added to the queue as pending
     *   2. If a new cue is set to wait, it is added to the end of the queue
     *   3. If a new cue should interrupt immediately, the cue will be placed at the front of the
     *      queue with a pending status
     *   4. If a new cue should be dropped entirely, it'll be ignored and never added to the queue
     *   5. When the head of the queue is a pending cue, it'll be played
     *   6. If an interrupted cue should be stashed, the player is instructed to pause it and it
     *      stays at the front of the queue as interrupted. It is resumed once it is at the head of
     *      the queue again outside of an interruption window
     *   7. If an interrupted cue should be dropped, its playback is disposed and it is removed from
     *      the queue
     */
    private sealed class AudioCueRequestInfo {
        data class PendingCue(val cueRequest: AudioCueScheduler.Request): AudioCueRequestInfo()
        data class InProgressCue(val playbackInfo: ActivePlaybackInfo): AudioCueRequestInfo()
        data class InterruptedCue(val playbackInfo: ActivePlaybackInfo): AudioCueRequestInfo()
    }

    /**
     * Object mapping all info about an audio cue playback for the scheduler
     *
     * ### Properties
     * @property requestId ID of the request that was scheduled
     * @property playbackDisposable Disposable object with the entire pipeline of player, focus, etc.
     * @property interruptPolicy Determines a cue's behavior when it should start playback while
     * another cue is currently playing
     * @property interruptedPolicy Determines an actively playing cue's behavior when a new cue with
     * interrupt policy is played
     */
    private data class ActivePlaybackInfo(
        val requestId: String,
        val playbackDisposable: Disposable,
        val interruptPolicy: AudioCueInterruptPolicy,
        val interruptedPolicy: AudioCueInterruptedPolicy
    )

    /**
     * Contains configuration values for focus gain timeout logic.
     *
     * ### Properties
     * @property timeoutScheduler Scheduler to use when timing the focus gain events
     * @property timeoutDurationSeconds Duration, in seconds, for focus gain timeout intervals
     */
    data class FocusGainConfig(
        val timeoutScheduler: Scheduler,
        val timeoutDurationSeconds: Long
    )

    /**
     * The head is the cue that is playing, stashed or next to play. Everything after it is pending
     * in arrival order.
     */
    private val requests: MutableList<AudioCueRequestInfo> = mutableListOf()
    private val focusLossSubject: PublishSubject<String> = PublishSubject.create()
    /**
     * map {} drops the request ID, so subscribers learn only that a loss happened.
     */
    override val audioResourceUnavailableEvents: Observable<Unit> = focusLossSubject.map {}
    private val playbackCompletedSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * hide() keeps callers from casting back to the subject and emitting completions.
     */
    private val playbackCompletedObservable = playbackCompletedSubject.hide()
    /**
     * One flag for all interruptions: the first endInterruption clears it however many
     * beginInterruption calls came before.
     */
    private var withinInterruptionWindow: Boolean = false
    private var released: Boolean = false

    init {
        // The shared player is prepared once per scheduler instance.
        audioCuePlayer.prepare()
    }

    /**
     * Adds [newRequest] as a pending cue to the end of the requests queue.
     */
    private fun addAsPendingRequest(newRequest: AudioCueScheduler.Request) {
        LogUtil.d(TAG, "Adding request ${newRequest.id} to end of queue")
        requests.add(AudioCueRequestInfo.PendingCue(newRequest))
    }

    /**
     * Cancels all requests in the queue which are actively playing.
     */
    private fun cancelInProgressRequests() {
        // filterIsInstance builds a separate list, so the drop can remove entries from requests
        // while this loop iterates.
        requests.filterIsInstance(AudioCueRequestInfo.InProgressCue::class.java)
            .forEach(::dropActivelyPlayingCue)
    }

    /**
     * Cancels all requests in the queue which have been interrupted.
     */
    private fun cancelInterruptedRequests() {
        requests.filterIsInstance(AudioCueRequestInfo.InterruptedCue::class.java).forEach(::dropInterruptedCue)
    }

    /**
     * Removes all pending requests from the queue without processing them further.
     */
    private fun clearPendingRequests() {
        requests.removeIf { it is AudioCueRequestInfo.PendingCue }
    }

    /**
     * Converts an [AudioCueScheduler.InterruptionRequest.Cue] object into an [AudioCueScheduler.Request]
     * that can be added to the scheduler's queue like a normal request.
     */
    private fun convertInterruptionRequestToSchedulerRequest(interruptionRequest: AudioCueScheduler.InterruptionRequest.Cue) =
        AudioCueScheduler.Request(
            audioUrls = interruptionRequest.audioUrls,
            interruptPolicy = AudioCueInterruptPolicy.INTERRUPT,
            interruptedPolicy = AudioCueInterruptedPolicy.DROP,
            id = interruptionRequest.id
        )

    /**
     * Converts an [AudioCueScheduler.Request] into an [AudioCuePlayer.AudioCuePlayerRequest]
     * that conforms to the player's input.
     */
    private fun convertSchedulerRequestToPlayerRequest(schedulerRequest: AudioCueScheduler.Request) =
        AudioCuePlayer.AudioCuePlayerRequest(
            id = schedulerRequest.id,
            audioUrls = schedulerRequest.audioUrls
        )

    /**
     * Drops an actively playing cue represented by [activeCue].
     */
    private fun dropActivelyPlayingCue(activeCue: AudioCueRequestInfo.InProgressCue) {
        LogUtil.i(TAG, "Dropping active cue ${activeCue.playbackInfo.requestId}")
        // Disposal skips the completion callback, so the entry must be removed here directly.
        activeCue.playbackInfo.playbackDisposable.dispose()
        requests.remove(activeCue)
    }

    /**
     * Drops an interrupted cue represented by [interruptedCue].
     */
    private fun dropInterruptedCue(interruptedCue: AudioCueRequestInfo.InterruptedCue) {
        LogUtil.i(TAG, "Dropping interrupted cue ${interruptedCue.playbackInfo.requestId}")
        interruptedCue.playbackInfo.playbackDisposable.dispose()
        requests.remove(interruptedCue)
    }

    /**
     * Checks if the request represented by [request] is currently actively playing.
     */
    @Synchronized
    private fun ensureRequestIsInProgress(request: AudioCueScheduler.Request) =
        requests.filterIsInstance(AudioCueRequestInfo.InProgressCue::class.java).any {
            it.playbackInfo.requestId == request.id
        }

    /**
     * Performs the active cue interruption if the cue represented by [request] exists and is active.
     */
    @Synchronized
    private fun handleAudioFocusLossForRequest(request: AudioCueScheduler.Request) {
        requests.filterIsInstance(AudioCueRequestInfo.InProgressCue::class.java).find {
            it.playbackInfo.requestId == request.id
        }?.let { activeCue ->
            LogUtil.d(TAG, "Interrupting active cue on a focus loss")
            // With DROP the cue is disposed and removed. Otherwise, unless the scheduler is
            // released, the cue stays in progress and holds the head. Only its ID is emitted, and
            // that ID is mapped to Unit for subscribers.
            when (activeCue.playbackInfo.interruptedPolicy) {
                AudioCueInterruptedPolicy.DROP -> {
                    dropActivelyPlayingCue(activeCue)
                    playbackCompletedSubject.onNext(Unit)
                    processPendingCues()
                }
                else -> {
                    if (released.not()) {
                        if (activeCue.playbackInfo.interruptedPolicy == AudioCueInterruptedPolicy.STASH_AND_RESUME) {
                            LogUtil.d(TAG, "Active cue policy is stash. Broadcasting focus loss")
                            focusLossSubject.onNext(activeCue.playbackInfo.requestId)
                        }
                    } else {
                        dropActivelyPlayingCue(activeCue)
                        playbackCompletedSubject.onNext(Unit)
                        processPendingCues()
                    }
                }
            }
        } ?: logFocusLossEventForInactiveRequest(request)
    }

    /**
     * Handles an audio cue's completion by removing it from the scheduler queue and notifying
     * observers of the completed playback.
     */
    @Synchronized
    private fun handleCuePlaybackCompleted(request: AudioCuePlayer.AudioCuePlayerRequest) {
        // Subscribers are notified before the queue is touched, even when the ID is no longer in
        // the queue.
        playbackCompletedSubject.onNext(Unit)

        // Any state is matched by ID. removed is false when the entry was already dropped or
        // removed.
        val removed = requests.removeIf {
            when (it) {
                is AudioCueRequestInfo.InProgressCue -> it.playbackInfo.requestId == request.id
                is AudioCueRequestInfo.InterruptedCue -> it.playbackInfo.requestId == request.id
                is AudioCueRequestInfo.PendingCue -> it.cueRequest.id == request.id
            }
        }

        if (removed) {
            LogUtil.d(TAG, "Removed ${request.id} from queue")
        }

        processPendingCues()
    }

    /**
     * Performs state change on the scheduler queue when a cue starts playback.
     *
     * @param cueInfo Pending cue info having requested playback
     * @param request Playable representation of the cue request
     * @param playbackDisposable Disposable for tracking playback
     */
    private fun handleCuePlaybackStarted(
        cueInfo: AudioCueRequestInfo.PendingCue,
        request: AudioCuePlayer.AudioCuePlayerRequest,
        playbackDisposable: Disposable
    ) {
        LogUtil.d(TAG, "Cue playback for request ${request.id} has started")
        requests.remove(cueInfo)

        val playbackInfo = ActivePlaybackInfo(
            requestId = request.id,
            playbackDisposable = playbackDisposable,
            interruptPolicy = cueInfo.cueRequest.interruptPolicy,
            interruptedPolicy = cueInfo.cueRequest.interruptedPolicy
        )

        // The in-progress cue is kept at index 0, since processPendingCues only examines the head.
        requests.add(0, AudioCueRequestInfo.InProgressCue(playbackInfo))
    }

    /**
     * Handles a new request that interrupts all other requests currently scheduled.
     *
     * This means we should add the cue as a pending cue to the beginning of the queue, and it will be
     * processed when the time comes.
     */
    private fun handleInterruptRequest(newRequest: AudioCueScheduler.Request) {
        if (requests.isEmpty()) {
            addAsPendingRequest(newRequest)
            return
        }

        // Check if the first item is actively playing and interrupt it if it is
        val existingRequest = requests.first()

        // A pending head means nothing is playing. The new cue is still put in front of it.
        when (existingRequest) {
            is AudioCueRequestInfo.InProgressCue -> interruptActiveCue(existingRequest)
            is AudioCueRequestInfo.PendingCue -> {
                LogUtil.w(TAG, "Active cue ${existingRequest.cueRequest.id} is pending on new " +
                        "interrupt request ${newRequest.id}")
                logContentsOfQueue()
            }
            is AudioCueRequestInfo.InterruptedCue -> LogUtil.d(
                TAG, "Active cue ${existingRequest.playbackInfo.requestId} is interrupted " +
                    "on new interrupt request ${newRequest.id}"
            )
        }

        LogUtil.d(TAG, "Adding request ${newRequest.id} to front of queue")
        // If the head was a stashed cue, it is now an InterruptedCue at index 0, and the new cue
        // goes ahead of it. The new cue plays first, and the stashed one resumes later from the
        // head.
        requests.add(0, AudioCueRequestInfo.PendingCue(newRequest))
    }

    /**
     * Uses the incoming request's interrupt policy to determine how it should be processed:
     *
     * - INTERRUPT: A request with this policy will immediately interrupt any currently playing request
     * - WAIT: This will cue up a request to be processed after all currently-processing requests are
     *         complete
     * - DROP: This will ignore the incoming request entirely
     */
    private fun handleNewRequest(newRequest: AudioCueScheduler.Request) {
        // On an empty queue the interrupt policy is ignored, so even a DROP cue is queued and
        // played.
        if (requests.isEmpty()) {
            addAsPendingRequest(newRequest)
            return
        }

        when (newRequest.interruptPolicy) {
            AudioCueInterruptPolicy.INTERRUPT -> handleInterruptRequest(newRequest)
            AudioCueInterruptPolicy.WAIT -> {
                LogUtil.d(TAG, "There are pending cues and new cue ${newRequest.id} has " +
                    "wait interrupt policy. New cue will be added to end of list")
                addAsPendingRequest(newRequest)
            }
            // Any entry, even just a pending one, counts as busy, so the cue is discarded.
            AudioCueInterruptPolicy.DROP -> {
                LogUtil.d(TAG, "There are pending cues and new cue ${newRequest.id} has " +
                    "drop interrupt policy. New cue will be ignored")
            }
        }
    }

    /**
     * Interrupts a request that is actively playing, either dropping it or stashing it to be resumed
     * later, depending on its interrupted policy.
     */
    private fun interruptActiveCue(activeCue: AudioCueRequestInfo.InProgressCue) = when (activeCue
        .playbackInfo.interruptedPolicy
    ) {
        AudioCueInterruptedPolicy.DROP -> dropActivelyPlayingCue(activeCue)
        AudioCueInterruptedPolicy.STASH_AND_RESUME -> stashActivelyPlayingCue(activeCue)
    }

    /**
     * Subscribes to the focus loss and transient focus loss events for [request] and returns a
     * [CompositeDisposable] holding both subscriptions.
     */
    private fun listenForFocusChangeEvents(
        focusChangeEvents: Observable<AudioFocusChange>,
        request: AudioCueScheduler.Request
    ): Disposable {
        val focusLossDisposable = focusChangeEvents.filter { it == AudioFocusChange.LOSS }
            .subscribe(
                { handleAudioFocusLossForRequest(request) },
                { LogUtil.e(TAG, "Error observing focus loss changes", it) }
            )

        // On a transient loss the cue is paused, then waits for GAIN or the timeout.
        // concatMapSingle handles one wait at a time, so a second transient loss during a wait
        // starts its own wait only after the first ends.
        val transientLossDisposable = focusChangeEvents.filter {
            it == AudioFocusChange.LOSS_TRANSIENT_CAN_DUCK || it == AudioFocusChange.LOSS_TRANSIENT
        }
            .doOnNext { LogUtil.d(TAG, "Received transient focus loss change") }
            .doOnNext { audioCuePlayer.pause(request.id) }
            .concatMapSingle { waitForNextFocusGainOrTimeOut(focusChangeEvents) }
            .subscribe(
                { timeout ->
                    when (timeout) {
                        FocusGainOrTimeout.FocusGain -> audioCuePlayer.resume(request.id)
                        // A transient loss that outlasts the timeout is handled as a permanent
                        // loss.
                        FocusGainOrTimeout.Timeout -> handleAudioFocusLossForRequest(request)
                    }
                },
                { LogUtil.e(TAG, "Error observing transient focus changes", it) }
            )

        // Disposing the returned composite ends both the loss and the transient-loss
        // subscriptions.
        return CompositeDisposable().apply {
            addAll(focusLossDisposable, transientLossDisposable)
        }
    }

    /**
     * Logs contents of the queue for diagnostic purposes.
     */
    private fun logContentsOfQueue() {
        val status = requests.map {
            when (it) {
                is AudioCueRequestInfo.InProgressCue -> "In Progress - ${it.playbackInfo.requestId}"
                is AudioCueRequestInfo.InterruptedCue -> "Interrupted - ${it.playbackInfo.requestId}"
                is AudioCueRequestInfo.PendingCue -> "Pending - ${it.cueRequest.id}"
            }
        }

        if (status.isNotEmpty()) {
            LogUtil.d(TAG, "Request queue - $status")
        } else {
            LogUtil.d(TAG, "Requests list is empty")
        }
    }

    /**
     * Logs a warning for a focus loss event received for [request] while it is not active, along
     * with the contents of the queue.
     */
    private fun logFocusLossEventForInactiveRequest(request: AudioCueScheduler.Request) {
        LogUtil.w(TAG, "We're handling a focus loss event for request ${request.id} that is not " +
            "active. This should not happen.")
        logContentsOfQueue()
    }

    /**
     * Procedure for handling the processing of the queue. Only the first item in the list is ever
     * processed.
     */
    private fun processPendingCues() {
        if (requests.isEmpty()) return
        LogUtil.d(TAG, "Processing pending cues")

        val firstRequest = requests.first()

        // Only the head is ever acted on, so WAIT cues stay queued until the current cue
        // completes.
        if (firstRequest is AudioCueRequestInfo.InProgressCue) {
            LogUtil.i(TAG, "First request ${firstRequest.playbackInfo.requestId} is already in progress. Nothing " +
                "to do here")
            return
        }

        // A stashed cue at the head blocks the queue for the whole interruption window. Pending
        // cues behind it wait until endInterruption reprocesses the queue.
        if (firstRequest is AudioCueRequestInfo.InterruptedCue && withinInterruptionWindow.not()) {
            resumeInterruptedCue(firstRequest)
            return
        }

        if (firstRequest is AudioCueRequestInfo.PendingCue) {
            triggerPlayback(firstRequest)
        }
    }

    /**
     * Resumes the interrupted cue represented by [interruptedCue].
     */
    private fun resumeInterruptedCue(interruptedCue: AudioCueRequestInfo.InterruptedCue) {
        LogUtil.i(TAG, "Resuming interrupted cue ${interruptedCue.playbackInfo.requestId} after interruption")
        requests.remove(interruptedCue)
        // The cue returns to the head as in progress, which processPendingCues requires before it
        // moves on.
        requests.add(0, AudioCueRequestInfo.InProgressCue(interruptedCue.playbackInfo))
        audioCuePlayer.resume(interruptedCue.playbackInfo.requestId)
    }

    /**
     * Pauses the actively playing request represented by [activeCue].
     */
    private fun stashActivelyPlayingCue(activeCue: AudioCueRequestInfo.InProgressCue) {
        LogUtil.i(TAG, "Stashing active cue ${activeCue.playbackInfo.requestId} on interruption")
        audioCuePlayer.pause(activeCue.playbackInfo.requestId)
        requests.remove(activeCue)
        // The stashed cue was at the head and goes back to index 0, so its position is kept.
        requests.add(0, AudioCueRequestInfo.InterruptedCue(activeCue.playbackInfo))
    }

    /**
     * Makes a request to [audioCuePlayer] to actually start the playback of the scheduler request
     * encapsulated in [cueInfo]. The scheduler request is converted into an
     * [AudioCuePlayer.AudioCuePlayerRequest] carrying the same ID, which lets the playback
     * completion be associated back to the scheduler request.
     *
     * Focus changes are only forwarded while [ensureRequestIsInProgress] holds for the request.
     */
    private fun triggerPlayback(cueInfo: AudioCueRequestInfo.PendingCue) {
        // The player request keeps the scheduler request ID, which is how completion and focus
        // events find their queue entry.
        val request = convertSchedulerRequestToPlayerRequest(cueInfo.cueRequest)

        try {
            val audioCuePlayerRequest = audioCuePlayer.play(request)

            // The filter drops focus events whenever this cue is not the in-progress entry, so a
            // stashed cue or one already removed from the queue ignores pause, resume and loss
            // events meant for whichever cue holds the head.
            val disposable = listenForFocusChangeEvents(
                    audioCuePlayerRequest.focusChangeEvents.filter { ensureRequestIsInProgress(cueInfo.cueRequest) },
                    cueInfo.cueRequest)

            // doOnSubscribe runs before any playback result, moving the cue from pending to in
            // progress at the head and storing a disposable covering the subscription and the
            // focus listeners. Disposing it later cancels playback and tears down the focus
            // listeners, but it skips both subscribe callbacks.
            audioCuePlayerRequest.playbackCompletable
                .doOnSubscribe { handleCuePlaybackStarted(cueInfo, request, CompositeDisposable(it, disposable)) }
                .doFinally { disposable.dispose() }
                .subscribe(
                    { handleCuePlaybackCompleted(request) },
                    {
                        LogUtil.e(TAG, "Error completing playback", it)
                        // A failed playback is treated like a completion so the queue still
                        // advances past this cue.
                        handleCuePlaybackCompleted(request)
                    }
                )
        } catch (e: IllegalStateException) {
            LogUtil.e(TAG, "Error making player request", e)
            // When play() throws, the pending entry is still at the head. Removing it by ID here
            // keeps processPendingCues from retrying the same failing cue, and lets the next cue
            // start.
            handleCuePlaybackCompleted(request)     // Make sure we do some cleanup and pick up any other cue
        }
    }

    /**
     * Subscribes to the incoming [focusChangeEvents] for the first [AudioFocusChange.GAIN] event. If
     * it doesn't come in within the designated timeout period, [FocusGainOrTimeout.Timeout] is emitted.
     */
    private fun waitForNextFocusGainOrTimeOut(focusChangeEvents: Observable<AudioFocusChange>): Single<FocusGainOrTimeout> {
        // The message lambda is only evaluated when the log call runs.
        fun log(message: () -> String) = LogUtil.d(TAG, message())

        // This always yields exactly one value. The first GAIN maps to FocusGain. No GAIN within
        // timeoutDurationSeconds (5 from getInstance) switches to Timeout. A stream that ends or
        // errors before a GAIN fails singleOrError and is turned into Timeout too.
        return focusChangeEvents
            .filter { it == AudioFocusChange.GAIN }
            .map<FocusGainOrTimeout> { FocusGainOrTimeout.FocusGain }
            .take(1)
            .timeout(
                focusGainConfig.timeoutDurationSeconds,
                TimeUnit.SECONDS,
                focusGainConfig.timeoutScheduler,
                Observable.just(FocusGainOrTimeout.Timeout)
            )
            .singleOrError()
            .doOnError { LogUtil.e(TAG, "Error waiting on focus gain event", it) }
            .onErrorResumeNext(Single.just(FocusGainOrTimeout.Timeout))
            .doOnSubscribe { log { "Waiting for focus gain event or timeout" } }
            .doOnSuccess { log { "Received focus or gain event - $it" } }
    }

    @Synchronized
    override fun beginInterruption(interruptionRequest: AudioCueScheduler.InterruptionRequest) {
        LogUtil.d(TAG, "Interruption has begun - $interruptionRequest")
        withinInterruptionWindow = true

        // The cue form goes through schedule() like a normal request. Otherwise a playing head cue
        // is stashed or dropped, and nothing new is played.
        when (interruptionRequest) {
            is AudioCueScheduler.InterruptionRequest.Cue -> schedule(
                convertInterruptionRequestToSchedulerRequest(interruptionRequest)
            )
            else -> {
                if (requests.isNotEmpty()) {
                    val firstCue = requests.first()
                    if (firstCue is AudioCueRequestInfo.InProgressCue) {
                        interruptActiveCue(firstCue)
                    }
                }
            }
        }
    }

    @Synchronized
    override fun endInterruption(interruptionRequest: AudioCueScheduler.InterruptionRequest) {
        LogUtil.d(TAG, "Interruption has ended - $interruptionRequest")
        withinInterruptionWindow = false

        // With the flag cleared, reprocessing lets a stashed head cue resume.
        when (interruptionRequest) {
            is AudioCueScheduler.InterruptionRequest.Cue -> schedule(
                convertInterruptionRequestToSchedulerRequest(interruptionRequest)
            )
            else -> processPendingCues()
        }
    }

    override fun getPlaybackCompletedObservable(): Observable<Unit> = playbackCompletedObservable

    @Synchronized
    override fun release() {
        LogUtil.d(TAG, "Releasing resources")
        // Pending cues were never started, so they are removed without disposal. Disposing
        // interrupted cues skips the completion callback, so nothing new is picked up. A cue
        // already in progress keeps playing. When it completes, the queue holds nothing further to
        // start.
        clearPendingRequests()
        cancelInterruptedRequests()
        releaseInstance()
        // The instance leaves the map before this flag is set. The next getInstance builds a fresh
        // scheduler, and this one drops any cue that later loses focus.
        released = true
    }

    @Synchronized
    override fun releaseImmediately() {
        LogUtil.d(TAG, "Request to release immediately")
        // In-progress cues are disposed first, so release() leaves nothing playing.
        cancelInProgressRequests()
        release()
    }

    /**
     * Holds the instance lock, as do the other entry points and the playback and focus callbacks.
     */
    @Synchronized override fun schedule(cueRequest: AudioCueScheduler.Request) {
        LogUtil.d(TAG, "Incoming request - $cueRequest")
        handleNewRequest(cueRequest)
        // Processing right after queueing starts the cue at once when it reached the head.
        processPendingCues()
    }

    companion object Holder {
        /** Unique ID of this process, used as the key of its scheduler instance */
        val processUUID: String = UUID.randomUUID().toString()

        /** Concurrent map for storing and identifying process specific instances */
        val instanceMap: ConcurrentMap<String, AudioCueScheduler> = ConcurrentHashMap()

        @JvmStatic
        fun getInstance(context: Context): AudioCueScheduler {
            var schedulerInstance: AudioCueScheduler? = instanceMap[processUUID]

            if (schedulerInstance == null) {
                schedulerInstance = AudioCueSchedulerImpl(
                    AudioCuePlayerImpl.getInstance(context),
                    FocusGainConfig(
                        Schedulers.newThread(),
                        FOCUS_GAIN_TIMEOUT_SECONDS
                    )
                )
                // putIfAbsent resolves a race between callers. If another instance was stored
                // first, it is returned, and the one built here is discarded after its constructor
                // already called prepare() on the player.
                val currentSchedulerInstance = instanceMap.putIfAbsent(processUUID, schedulerInstance)
                if (currentSchedulerInstance != null) schedulerInstance = currentSchedulerInstance
            }
            return schedulerInstance
        }

        private fun releaseInstance() {
            instanceMap.remove(processUUID)
        }

        /** Focus gain timeout interval */
        private const val FOCUS_GAIN_TIMEOUT_SECONDS = 5L

        /** Log tag */
        private val TAG = AudioCueSchedulerImpl::class.java.simpleName
    }
}
