/*
 * Plays race-specific audio cues during a trip tied to a virtual race. initializeTriggers loads
 * the cached registered event, finds the race by raceUUID and sets the race distance. It then
 * builds audio cue info for the race and any relay segment, picks the intro and outro triggers,
 * and adds every trigger built from the configs to activeTriggers. It then marks
 * initializedSubject READY, merges each trigger's event stream and plays the cues on the main
 * thread. stopAudioCues waits for that READY state before disposing the subscription stored in
 * triggerDisposable, so initializeTriggers must run first for anything to be disposed.
 */
package com.ixmevel.callevel.virtualraces.racemode

import android.content.Context

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.audiocue.ActiveTripStatsProvider
import com.ixmevel.callevel.trips.audiocue.AudioCueWithTriggersEventsContextWrapper
import com.ixmevel.callevel.trips.audiocue.AudioCueWithTriggersEventsCreator
import com.ixmevel.callevel.trips.audiocue.AudioCueWithTriggersManager
import com.ixmevel.callevel.audiocue.IAudioCueManager
import com.ixmevel.callevel.audiocue.UriAudioCue
import com.ixmevel.callevel.audiocue.language.Language
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalIntroConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalOutroConfig
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.model.RegisteredEvent
import com.ixmevel.callevel.virtualraces.model.RelayRegisteredEvent
import com.ixmevel.callevel.virtualraces.model.VirtualRace

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RaceModeAudioCueWithTriggersManager(
    private val eventUUID: String,
    private val raceUUID: String,
    private val virtualEventProvider: VirtualEventProvider,
    private val raceModeAudioCueBuilder: RaceModeAudioCueBuilder,
    private val baseAudioCueManager: IAudioCueManager,
    trip: Trip,
    private val triggerCreator: AudioCueWithTriggersEventsCreator,
    context: Context,
    language: Language,
    activeTripStatsProvider: ActiveTripStatsProvider
) : AudioCueWithTriggersManager(
    baseAudioCueManager,
    trip,
    context,
    language,
    activeTripStatsProvider,
    baseAudioCueManager.tripPauseRequests,
    triggerCreator
) {
    /**
     * Stays null until initializeTriggers subscribes, so disposing before then does nothing.
     */
    private var triggerDisposable: Disposable? = null

    companion object {
        private val TAG = RaceModeAudioCueWithTriggersManager::class.java.simpleName

        fun newInstance(
            context: Context,
            eventUUID: String,
            raceUUID: String,
            trip: Trip,
            baseAudioCueManager: IAudioCueManager
        ): AudioCueWithTriggersManager {
            // The stats provider is built from the same trip handed to the superclass, and the
            // state manager acts as the cue builder.
            return RaceModeAudioCueWithTriggersManager(
                eventUUID = eventUUID,
                raceUUID = raceUUID,
                virtualEventProvider = VirtualRaceFactory.provider(context),
                raceModeAudioCueBuilder = RaceModeAudioCueStateManager.newInstance(context),
                baseAudioCueManager = baseAudioCueManager,
                trip = trip,
                triggerCreator = AudioCueWithTriggersEventsContextWrapper(context),
                context = context,
                language = Language.getLanguage(context),
                activeTripStatsProvider = ActiveTripStatsProvider(trip)
            )
        }
    }

    /**
     * Runs inside the Single's map, so a missing race turns into an error in the
     * initializeTriggers chain rather than a crash on the caller's thread.
     */
    private fun extractEventRacePair(event: RegisteredEvent): Pair<RegisteredEvent, VirtualRace> {
        val eventRace: VirtualRace? = event.races.find { race ->
            race.uuid == raceUUID
        }

        if (eventRace == null) {
            throw Exception("Could not find virtual race with uuid $raceUUID")
        }

        return Pair(event, eventRace)
    }

    // A segment-level trigger takes precedence; fall back to the race-level one
    private fun extractIntroTrigger(info: LocalRaceAudioInfo) {
        // When the segment has triggers but none is an intro, firstOrNull yields null and the
        // race-level intro is used; when neither level has one, null is passed on.
        val introTrigger = info.segmentAudioInfo?.triggers?.filterIsInstance<LocalIntroConfig>()?.firstOrNull()
            ?: info.localAudioInfo.triggers.filterIsInstance<LocalIntroConfig>().firstOrNull()

        setIntroTrigger(introTrigger)
    }

    // A segment-level trigger takes precedence; fall back to the race-level one
    private fun extractOutroTrigger(info: LocalRaceAudioInfo) {
        // The same fallback applies as for the intro: a segment without an outro config falls back
        // to the race's outro, else null.
        val outroTrigger = info.segmentAudioInfo?.triggers?.filterIsInstance<LocalOutroConfig>()?.firstOrNull()
            ?: info.localAudioInfo.triggers.filterIsInstance<LocalOutroConfig>().firstOrNull()

        setOutroTrigger(outroTrigger)
    }

    private fun extractRaceDistance(pair: Pair<RegisteredEvent, VirtualRace>) {
        val (event, race) = pair
        // The distance depends on the event as well as the race, so the pair is kept together up
        // to this step.
        setRaceDistance(race.raceDistanceMeters(event))
    }

    override fun initializeTriggers() {
        // Work starts on the io scheduler. An event missing from the cache makes toSingle fail the
        // chain, which ends in the error log below.
        triggerDisposable = virtualEventProvider.getCachedRegisteredEvent(eventUUID)
            .subscribeOn(Schedulers.io())
            .toSingle()
            .map {
                extractEventRacePair(it)
            }
            .doOnSuccess { extractRaceDistance(it) }
            .map { eventRacePair ->
                val segmentUUID = (eventRacePair.first as? RelayRegisteredEvent)?.segmentUUID
                eventRacePair.second.uuid to segmentUUID
            }
            .flatMap { (raceUUID, segmentUUID) ->
                raceModeAudioCueBuilder.buildAudioCueInfo(raceUUID, segmentUUID)
            }
            .doOnSuccess { info -> extractIntroTrigger(info) }
            .doOnSuccess { info -> extractOutroTrigger(info) }
            .map {
                // Race configs come first, then segment configs; for example, 2 race configs and 1
                // segment config give a list of 3.
                it.localAudioInfo.triggers + (it.segmentAudioInfo?.triggers ?: listOf())
            }
            .map { triggerConfigs ->
                extractTriggers(triggerConfigs)
            }
            .doOnSuccess { triggers ->
                activeTriggers.addAll(triggers)
            }
            .doAfterTerminate {
                // doAfterTerminate runs after success or error, so READY is emitted even when the
                // race lookup fails, which lets stopAudioCues still dispose.
                initializedSubject.onNext(InitializedState.READY)
            }
            .flatMapObservable { raceModeTriggers ->
                Observable.merge(raceModeTriggers.map { it.events })
            }
            .doOnNext { absCue ->
                val uriCue = absCue as? UriAudioCue
                if (uriCue != null) {
                    LogUtil.d(TAG, "Queueing up race mode audio cue ${uriCue.uri}")
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                playAudioCue(it)
            }, { e ->
                LogUtil.e(TAG, "Error with triggers", e)
            })
    }

    override fun stopAudioCues(immediate: Boolean) {
        // Base playback stops first; the trigger subscription is disposed only after READY.
        super.stopAudioCues(immediate)
        // Disposed once loaded, when the triggers are shut down, so a pending intro or outro still
        // plays.
        initializedSubject.filter { it == InitializedState.READY }.take(1)
            .subscribe { triggerDisposable?.dispose() }
    }
}
