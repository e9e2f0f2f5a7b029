/*
 * Every public call passes straight through to the base manager, while the work on the triggers is
 * queued until the subclass moves the state subject to READY; it then runs on the main thread.
 * startAudioCues is where loading begins, because it calls initializeTriggers before anything
 * else. Subclasses feed the intro, the outro and the race distance through the protected setters.
 * extractTriggers turns one mixed config list into one distance trigger and one time trigger. The
 * state subject and the active trigger list are the state that the loading code and the queued
 * actions share.
 */
package com.ixmevel.callevel.trips.audiocue

import android.content.Context

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.IAudioCueManager
import com.ixmevel.callevel.audiocue.UriAudioCue
import com.ixmevel.callevel.audiocue.language.Language
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings
import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalDistanceConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalIntroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalOutroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalTimeConfig
import com.ixmevel.callevel.trips.audiocue.uri.AudioCueUriManager
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Plays audio cues from local files at distances and times (a race's or a guided workout's
 * triggers) on top of a base manager, which keeps playing the regular cues. Subclasses load the
 * triggers in [initializeTriggers], fill [activeTriggers] and report READY through
 * [initializedSubject]; pause, resume, start and shutdown requested earlier wait for that.
 */
abstract class AudioCueWithTriggersManager(
    private val baseAudioCueManager: IAudioCueManager,
    private val trip: Trip,
    private val context: Context,
    private val language: Language,
    private val activeTripStatsProvider: ActiveTripStatsProvider,
    private val pauseRequests: Observable<Unit>,
    private val triggerCreator: AudioCueWithTriggersEventsCreator,
    @Suppress("unused") private val audioCueUriManager: AudioCueUriManager = AudioCueUriManager(context),
    @Suppress("unused") private val audioCueSettings: AudioCueSettings = AudioCueSettings.newInstance(context)
) : IAudioCueManager {

    /**
     * NOT_READY is the starting value, and only READY releases the queued actions.
     */
    enum class InitializedState {
        NOT_READY, READY
    }

    private var introTrigger: LocalIntroConfig? = null
    private var outroTrigger: LocalOutroConfig? = null
    /**
     * A BehaviorSubject hands its latest state to anyone who subscribes later, so a wait that
     * starts after READY was set still completes.
     */
    protected val initializedSubject: BehaviorSubject<InitializedState> = BehaviorSubject.createDefault(InitializedState.NOT_READY)
    /**
     * Started, paused, resumed and shut down only from queued actions, which run on the main
     * thread.
     */
    protected val activeTriggers = mutableListOf<TriggerWithAudioCueEvents>()

    /**
     * Stays at Double.MAX_VALUE until a race distance is set, so the outro from the triggers
     * cannot play before then.
     */
    private var raceDistance = Double.MAX_VALUE

    /**
     * Loads the triggers; called by startAudioCues.
     */
    protected abstract fun initializeTriggers()

    protected fun setIntroTrigger(trigger: LocalIntroConfig?) {
        introTrigger = trigger
    }

    protected fun setOutroTrigger(trigger: LocalOutroConfig?) {
        outroTrigger = trigger
    }

    /**
     * Meters, compared with trip.distance in playOutroAudioCues; for example 5000 becomes 5000.0.
     */
    protected fun setRaceDistance(distanceMeters: Long) {
        raceDistance = distanceMeters.toDouble()
    }

    /**
     * Always returns two triggers, even when a kind has no configs. For example, [distance 1000 m,
     * time 60 s, intro] gives a distance trigger and a time trigger with one config each; the
     * filters drop intro and outro configs.
     */
    protected fun extractTriggers(triggers: List<LocalTriggerConfig>): List<TriggerWithAudioCueEvents> {
        return listOf(
            triggerCreator.createDistanceTrigger(trip, triggers.filterIsInstance<LocalDistanceConfig>()),
            triggerCreator.createTimeTrigger(triggers.filterIsInstance<LocalTimeConfig>(), trip)
        )
    }

    /**
     * Reading the current value first lets a ready manager complete at once without subscribing.
     * Otherwise take(1) ends the stream at the first READY. If the subject terminates before
     * READY, singleOrError ends in an error.
     */
    private fun initCompletable(): Completable {
        return if (initializedSubject.value == InitializedState.READY) {
            Completable.complete()
        } else {
            initializedSubject.filter { it == InitializedState.READY }
                .take(1)
                .singleOrError()
                .ignoreElement()
        }
    }

    /**
     * Runs the action on the main thread once triggers are loaded.
     */
    private fun doAfterInitialization(action: Action) {
        // The returned Disposable is not kept, so nothing here cancels an action that is still
        // waiting.
        initCompletable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(action) {
                // A failed wait is only logged, and the action never runs.
                LogUtil.e(TAG, "Error waiting for initialization", it)
            }
    }

    override fun fireAudioCueTrigger(type: AbstractTrigger.TriggerType?) {
        baseAudioCueManager.fireAudioCueTrigger(type)
    }

    override fun getTripPauseRequests(): Observable<Unit> = pauseRequests

    /**
     * Base cues pause immediately, while the triggers pause only after initialization.
     */
    override fun pauseAudioCues(cue: AbstractAudioCue?) {
        doAfterInitialization {
            activeTriggers.forEach { it.pause() }
        }
        // The base manager pauses right away, even before the triggers are ready.
        baseAudioCueManager.pauseAudioCues(cue)
    }

    override fun playAudioCue(audioCue: AbstractAudioCue) {
        baseAudioCueManager.playAudioCue(audioCue)
    }

    /**
     * With no intro config, the base manager's intro plays instead.
     */
    override fun playIntroAudioCues() {
        doAfterInitialization {
            introTrigger
                ?.run {
                    LogUtil.d(TAG, "Queueing up intro ${this.audioUri}")
                    // WAIT makes the intro queue behind any cue that is already playing, and
                    // STASH_AND_RESUME lets it resume after an interruption.
                    playAudioCue(
                        UriAudioCue(
                            this.audioUri,
                            context,
                            language,
                            interruptedPolicy = AudioCueInterruptedPolicy.STASH_AND_RESUME,
                            interruptPolicy = AudioCueInterruptPolicy.WAIT
                        )
                    )
                }
                ?: baseAudioCueManager.playIntroAudioCues()
        }
    }

    /**
     * The outro from the triggers plays only once the race distance has been covered; otherwise
     * the base manager's outro plays.
     */
    override fun playOutroAudioCues() {
        doAfterInitialization {
            val outro = outroTrigger
            // For example, with a race distance of 5000.0 a trip at 4800 m gets the base outro and
            // a trip at 5000 m gets the trigger outro. With no race distance set, the comparison
            // against Double.MAX_VALUE always fails.
            if (outro != null && trip.distance >= raceDistance) {
                LogUtil.d(TAG, "Queueing up outro ${outro.audioUri}")
                // INTERRUPT lets the outro cut into a cue that is playing, unlike the intro, which
                // waits.
                playAudioCue(
                    UriAudioCue(
                        outro.audioUri,
                        context,
                        language,
                        interruptedPolicy = AudioCueInterruptedPolicy.STASH_AND_RESUME,
                        interruptPolicy = AudioCueInterruptPolicy.INTERRUPT
                    )
                )
            } else {
                baseAudioCueManager.playOutroAudioCues()
            }
        }
    }

    override fun resumeAudioCues(cue: AbstractAudioCue?) {
        doAfterInitialization {
            activeTriggers.forEach { it.resume() }
        }
        baseAudioCueManager.resumeAudioCues(cue)
    }

    override fun startAudioCues() {
        // Runs synchronously before the start is queued. If the subclass sets READY inside it, the
        // start is still sent to the main thread and is not run inline.
        initializeTriggers()
        doAfterInitialization {
            // Each trigger reads distance and time from the same stats provider.
            activeTriggers.forEach { it.start(activeTripStatsProvider) }
        }
        baseAudioCueManager.startAudioCues()
    }

    override fun stopAudioCues(immediate: Boolean) {
        doAfterInitialization {
            // Shutting down the triggers also waits for READY, so a stop that comes before loading
            // ends is applied later.
            activeTriggers.forEach { it.shutdown() }
        }
        // The immediate flag reaches only the base manager.
        baseAudioCueManager.stopAudioCues(immediate)
    }

    companion object {
        private const val TAG = "AudioCueWithTriggersManager"
    }
}
