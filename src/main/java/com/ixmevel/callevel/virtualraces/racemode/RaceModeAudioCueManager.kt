/*
 * Wraps a base audio cue manager and adds race-specific cues for one race of a registered virtual
 * event. Calling startAudioCues loads the cached event and finds the race and its distance. It
 * then builds the race's audio info, picks intro and outro configs, and creates distance and time
 * triggers whose cue streams are played through the base manager. A BehaviorSubject marks when
 * that loading has finished. Pause, resume, start, intro and outro work on the triggers is
 * deferred until then, while the base manager is always called directly.
 */
package com.ixmevel.callevel.virtualraces.racemode

import android.content.Context

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.audiocue.IAudioCueManager
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.UriAudioCue
import com.ixmevel.callevel.audiocue.language.Language
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger
import com.ixmevel.callevel.trips.audiocue.ActiveTripStatsProvider
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceAudioInfo
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeDistanceConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeIntroConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeOutroConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeTimeConfig
import com.ixmevel.callevel.virtualraces.racemode.model.LocalRaceModeTriggerConfig

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class RaceModeAudioCueManager(
    private val eventUUID: String,
    private val raceUUID: String,
    private val virtualEventProvider: VirtualEventProvider,
    private val raceModeAudioCueBuilder: RaceModeAudioCueBuilder,
    private val baseAudioCueManager: IAudioCueManager,
    private val trip: Trip,
    private val triggerCreator: RaceModeTriggerCreator,
    private val context: Context,
    private val language: Language,
    private val activeTripStatsProvider: ActiveTripStatsProvider
): IAudioCueManager {

    companion object {
        /**
         * Builds the manager with its default collaborators from the context. A
         * RaceModeAudioCueStateManager serves as the cue builder, and the stats provider is built
         * from the same trip.
         */
        fun newInstance(
            context: Context,
            eventUUID: String,
            raceUUID: String,
            trip: Trip,
            baseAudioCueManager: IAudioCueManager
        ): IAudioCueManager {
            return RaceModeAudioCueManager(
                eventUUID,
                raceUUID,
                VirtualRaceFactory.provider(context),
                RaceModeAudioCueStateManager.newInstance(context),
                baseAudioCueManager,
                trip,
                RaceModeTriggerContextWrapper(context),
                context,
                Language.getLanguage(),
                ActiveTripStatsProvider(trip)
            )
        }
    }

    /**
     * Loading state of the triggers and intro/outro configs, reset on every start.
     */
    private enum class InitializedState {
        NOT_READY, READY
    }

    /**
     * Subscription of the current trigger pipeline, replaced each time initializeTriggers runs.
     */
    private var triggerDisposable: Disposable? = null
    private var introTrigger: LocalRaceModeIntroConfig? = null
    private var outroTrigger: LocalRaceModeOutroConfig? = null
    /**
     * Starts NOT_READY, so actions queued before any load wait for the first READY.
     */
    private val initializedSubject = BehaviorSubject.createDefault(InitializedState.NOT_READY)
    private val activeTriggers = mutableListOf<AbstractTrigger>()
    /**
     * Stays at MAX_VALUE until the race is loaded, so the outro distance check fails and the base
     * outro plays instead.
     */
    private var raceDistance = Double.MAX_VALUE

    /**
     * Throws if the race is not in the event. The pipeline error is logged, but READY is still
     * emitted, leaving no triggers and no intro/outro.
     */
    private fun extractEventRacePair(virtualEvent: RegisteredEvent): Pair<RegisteredEvent, VirtualRace> {
        val virtualRace = virtualEvent.races.find { it.uuid == raceUUID }

        if (virtualRace == null) {
            throw Exception("Could not find virtual race with uuid $raceUUID")
        }

        return Pair(virtualEvent, virtualRace)
    }

    // Segment-level intro takes precedence over the race-level one
    private fun extractIntroTrigger(localRaceAudioInfo: LocalRaceAudioInfo) {
        // If the segment lists an intro, that one is used. Otherwise the first race-level intro is
        // used, and null if neither exists.
        introTrigger = localRaceAudioInfo.segmentAudioInfo
            ?.triggers
            ?.mapNotNull { it as? LocalRaceModeIntroConfig }
            ?.firstOrNull()
            ?: localRaceAudioInfo.triggers.mapNotNull { it as? LocalRaceModeIntroConfig }
                .firstOrNull()
    }

    // Segment-level outro takes precedence over the race-level one
    private fun extractOutroTrigger(localRaceAudioInfo: LocalRaceAudioInfo) {
        // Same precedence as the intro. A null result sends playOutroAudioCues to the base
        // manager.
        outroTrigger = localRaceAudioInfo.segmentAudioInfo
            ?.triggers
            ?.mapNotNull { it as? LocalRaceModeOutroConfig }
            ?.firstOrNull()
            ?: localRaceAudioInfo.triggers.mapNotNull { it as? LocalRaceModeOutroConfig }
                .firstOrNull()
    }

    private fun extractRaceDistance(eventRacePair: Pair<RegisteredEvent, VirtualRace>) {
        val event = eventRacePair.first
        val virtualRace = eventRacePair.second
        // The race length depends on the event as well as the race, so both halves of the pair are
        // passed.
        raceDistance = virtualRace.raceDistanceMeters(event).toDouble()
    }

    /**
     * Returns exactly two triggers, distance first and then time, even when no config of that kind
     * exists. Other config types in the list, such as intro or outro, are dropped here.
     */
    private fun extractTriggers(triggers: List<LocalRaceModeTriggerConfig>): List<RaceModeTrigger> {
        return listOf(
            triggerCreator.createDistanceTrigger(
                trip,
                triggers.mapNotNull { it as? LocalRaceModeDistanceConfig }
            ),
            triggerCreator.createTimeTrigger(
                triggers.mapNotNull { it as? LocalRaceModeTimeConfig },
                trip
            )
        )
    }

    private fun initCompletable(): Completable {
        // Already READY completes at once. Otherwise the Completable waits for the next READY
        // emission.
        return if (initializedSubject.value == InitializedState.READY) {
            Completable.complete()
        }
        else {
            initializedSubject.filter { it == InitializedState.READY }
                .take(1)
                .singleOrError()
                .ignoreElement()
        }
    }

    /**
     * Runs the action on the main thread once loading ends. Errors are only logged, and the
     * subscription is not kept.
     */
    private fun doAfterInitialization(action: Action) {
        initCompletable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { LogUtil.d("RaceModeAudioCueManager", "Completed initialization") }
            .subscribe(action) {
                LogUtil.e("RaceModeAudioCueManager", "Error waiting for initialization", it)
            }
    }

    private fun initializeTriggers() {
        // The old pipeline is disposed and its triggers shut down before the list is cleared, so
        // stale triggers stop emitting cues.
        triggerDisposable?.dispose()
        activeTriggers.forEach { it.shutdown() }
        activeTriggers.clear()
        // Set synchronously so that actions queued right after this call wait for the new load,
        // not a previous READY.
        initializedSubject.onNext(InitializedState.NOT_READY)
        // Pipeline: cached event, then race and distance, then audio info, then intro/outro, then
        // distance and time triggers, then their merged cue events.
        triggerDisposable = virtualEventProvider.getCachedRegisteredEvent(eventUUID)
            .subscribeOn(Schedulers.io())
            .toSingle()
            .map { extractEventRacePair(it) }
            .doOnSuccess { extractRaceDistance(it) }
            .map { Pair(it.second.uuid, (it.first as? RelayRegisteredEvent)?.segmentUUID) }
            .flatMap {
                raceModeAudioCueBuilder.buildAudioCueInfo(it.first, it.second)
                    .map { info -> info.toRaceModeAudioInfo() }
            }
            .doOnSuccess { extractIntroTrigger(it) }
            .doOnSuccess { extractOutroTrigger(it) }
            .map {
                val raceRelatedTriggers = it.triggers
                // Race-level configs come first, followed by segment configs; a missing segment
                // adds nothing.
                val segmentRelatedTriggers = it.segmentAudioInfo?.triggers ?: listOf()

                raceRelatedTriggers + segmentRelatedTriggers
            }
            .map { extractTriggers(it) }
            .doOnSuccess { activeTriggers.addAll(it) }
            .doAfterTerminate { initializedSubject.onNext(InitializedState.READY) }
            .flatMapObservable { Observable.merge(it.map { it.getEvents() }) }
            .doOnNext {
                // Only URI cues are logged; other cue types still pass on to be played.
                val cue = it as? UriAudioCue ?: return@doOnNext
                LogUtil.d("RaceModeAudioCueManager", "Queueing up race mode audio cue ${cue.uri}")
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Each trigger cue goes to the base manager on the main thread.
                    playAudioCue(it)
                },
                {
                    LogUtil.e("RaceModeAudioCueManager", "Error with triggers", it)
                }
            )
    }

    override fun fireAudioCueTrigger(type: AbstractTrigger.TriggerType?) {
        baseAudioCueManager.fireAudioCueTrigger(type)
    }

    override fun getTripPauseRequests(): Observable<Unit> {
        return baseAudioCueManager.tripPauseRequests
    }

    override fun pauseAudioCues(cue: AbstractAudioCue?) {
        // The base manager pauses at once, while the triggers pause only after loading ends.
        doAfterInitialization {
            activeTriggers.forEach { it.pause() }
        }
        baseAudioCueManager.pauseAudioCues(cue)
    }

    override fun playAudioCue(audioCue: AbstractAudioCue) {
        baseAudioCueManager.playAudioCue(audioCue)
    }

    override fun playIntroAudioCues() {
        doAfterInitialization {
            // Uses the WAIT interrupt policy; with no intro config, the base manager's intro plays
            // instead.
            introTrigger
                ?.run {
                    LogUtil.d("RaceModeAudioCueManager", "Queueing up race mode intro ${this.audioUri}")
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

    override fun playOutroAudioCues() {
        doAfterInitialization {
            // The race outro only plays once the race distance has been covered
            if (outroTrigger != null && trip.distance >= raceDistance) {
                LogUtil.d("RaceModeAudioCueManager", "Queueing up race mode outro ${outroTrigger!!.audioUri}")
                playAudioCue(
                    UriAudioCue(
                        outroTrigger!!.audioUri,
                        context,
                        language,
                        interruptedPolicy = AudioCueInterruptedPolicy.STASH_AND_RESUME,
                        interruptPolicy = AudioCueInterruptPolicy.INTERRUPT
                    )
                )
            }
            else {
                baseAudioCueManager.playOutroAudioCues()
            }
        }
    }

    override fun resumeAudioCues(cue: AbstractAudioCue?) {
        doAfterInitialization {
            // Like pause, the base manager resumes immediately and the triggers resume after
            // loading.
            activeTriggers.forEach { it.resume() }
        }
        baseAudioCueManager.resumeAudioCues(cue)
    }

    override fun startAudioCues() {
        // Must come before the deferred start below, so that the start waits for this load rather
        // than an earlier READY.
        initializeTriggers()
        doAfterInitialization {
            activeTriggers.forEach { it.start(activeTripStatsProvider) }
        }
        baseAudioCueManager.startAudioCues()
    }

    override fun stopAudioCues(hasFinishedRecording: Boolean) {
        // Captured now so that a later startAudioCues, which replaces the field, does not have its
        // new pipeline disposed by this deferred action.
        val disposable = triggerDisposable
        doAfterInitialization {
            activeTriggers.forEach { it.shutdown() }
            disposable?.dispose()
        }
        baseAudioCueManager.stopAudioCues(hasFinishedRecording)
    }
}
