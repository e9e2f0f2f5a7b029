/*
 * Plays guided-workout audio cues interval by interval: a GuidedWorkoutsIntervalScheduler
 * announces each new interval, and the manager rebuilds its triggers for it. For each interval,
 * the trigger offsets are shifted by the trip's current distance or elapsed time, and remote
 * configs are converted to local ones. The resulting triggers replace activeTriggers, and their
 * cue events are merged into one subscription that plays each cue on the main thread. Only one
 * trigger subscription lives at a time: it is disposed when the next interval arrives and in
 * stopAudioCues, together with the interval subscription. Intro and outro cues are never played.
 */
package com.ixmevel.callevel.guidedworkouts.audioCues

import android.content.Context

import com.ixmevel.callevel.guidedworkouts.domain.IntervalTriggers
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.audiocue.AudioCueTriggersActiveTripStats
import com.ixmevel.callevel.trips.audiocue.AudioCueWithTriggersEventsContextWrapper
import com.ixmevel.callevel.trips.audiocue.AudioCueWithTriggersEventsCreator
import com.ixmevel.callevel.trips.audiocue.AudioCueWithTriggersManager
import com.ixmevel.callevel.audiocue.IAudioCueManager
import com.ixmevel.callevel.audiocue.language.Language
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings
import com.ixmevel.callevel.trips.audiocue.trigger.LocalTriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.RemoteTriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.TriggerConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalDistanceConfig
import com.ixmevel.callevel.trips.audiocue.trigger.model.LocalTimeConfig
import com.ixmevel.callevel.trips.audiocue.uri.AudioCueUriManager
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.services.livetrip.tracking
import com.ixmevel.callevel.services.livetrip.LiveTripStatusManager
import com.ixmevel.callevel.services.livetrip.LiveTripStatusProvider

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Objects

/**
 * AudioCue manager for Guided Workouts that uses intervals to determine next triggers
 */
class GuidedWorkoutsIntervalAudioCueWithTriggersManager(
    private val baseAudioCueManager: IAudioCueManager,
    private val trip: Trip,
    private val context: Context,
    private val intervalTriggers: List<IntervalTriggers>,
    private val triggerCreator: AudioCueWithTriggersEventsCreator,
    private val language: Language,
    private val audioCueTriggersActiveTripStats: AudioCueTriggersActiveTripStats,
    private val liveTripStatusProvider: LiveTripStatusProvider,
    private val audioCueUriManager: AudioCueUriManager,
    private val audioCueSettings: AudioCueSettings
) : AudioCueWithTriggersManager(
    baseAudioCueManager,
    trip,
    context,
    language,
    audioCueTriggersActiveTripStats,
    baseAudioCueManager.tripPauseRequests,
    triggerCreator,
    audioCueUriManager,
    audioCueSettings
) {

    /**
     * Subscription to the merged cue events of the current interval's triggers. It is replaced on
     * every interval change, so cues of a finished interval stop playing.
     */
    private var triggerDisposable: Disposable? = null
    /**
     * Working buffer that verifyTriggersType fills for one interval. It must be cleared at the
     * start of each configureNextIntervalTriggers, because verifyTriggersType only appends.
     */
    private val localTriggers = mutableListOf<LocalTriggerConfig>()

    /**
     * Built at construction, so the first interval's timer or start distance is already set before
     * initializeTriggers subscribes.
     */
    private val intervalScheduler = GuidedWorkoutsIntervalScheduler(
        intervalTriggers,
        audioCueTriggersActiveTripStats
    )
    /**
     * Holds the interval-update subscription. Once it is disposed in stopAudioCues, any later add
     * is disposed at once, so calling initializeTriggers after a stop receives no intervals.
     */
    private val disposables = CompositeDisposable()

    companion object {
        /**
         * Creates a new instance of the AudioCueWithTriggersManager class using the parameters
         * obtained from the AudioCueSettings and Language classes.
         *
         * @param context the context from which the AudioCueWithTriggersManager is created.
         * @param trip the trip to which the AudioCueWithTriggersManager is attached.
         * @param baseAudioCueManager a parent audio cue manager which controls the low-level
         *      audio cue creation and playback.
         * @return a new instance of the class.
         */
        fun newInstance(
            context: Context,
            trip: Trip,
            baseAudioCueManager: IAudioCueManager,
            triggers: List<IntervalTriggers>
        ): AudioCueWithTriggersManager {
            val audioCueSettings = AudioCueSettings.newInstance(context)
            // requireNonNull throws a NullPointerException if no language can be resolved, so
            // construction fails here instead of passing null on.
            val language = Objects.requireNonNull(
                Language.getLanguage(context, audioCueSettings)
            )

            return GuidedWorkoutsIntervalAudioCueWithTriggersManager(
                baseAudioCueManager,
                trip,
                context,
                triggers,
                AudioCueWithTriggersEventsContextWrapper(context),
                language,
                AudioCueTriggersActiveTripStats(trip),
                LiveTripStatusManager.getInstance(),
                AudioCueUriManager(context),
                AudioCueSettings.newInstance(context)
            )
        }
    }

    private val tagLog = GuidedWorkoutsIntervalAudioCueWithTriggersManager::class.java.simpleName

    /**
     * Called once per interval the scheduler emits. That can be on the scheduler's timer thread or
     * on the thread delivering distance updates; only cue playback is moved to the main thread.
     */
    private fun configureNextIntervalTriggers(intervalTrigger: IntervalTriggers) {
        localTriggers.clear()

        triggerDisposable?.dispose()

        // Offsets are read from the trip stats at this moment, so each interval's triggers count
        // from where the interval began. For example, a 400 m cue at a trip distance of 1,200 m
        // fires at 1,600 m.
        val nextTriggers = extractRelativeTriggers(intervalTrigger)

        verifyTriggersType(nextTriggers)

        // Triggers are built from localTriggers as filled by the previous step, not from
        // nextTriggers, so configs dropped there never produce events.
        val eventedTriggers = extractTriggers(localTriggers)

        // Replacing rather than appending keeps only the current interval's triggers active.
        activeTriggers.clear()
        activeTriggers.addAll(eventedTriggers)

        // Triggers are started here only while the live trip is tracking; otherwise they sit in
        // activeTriggers without being started by this method.
        if (liveTripStatusProvider.getStatus().tracking()) {
            activeTriggers.forEach { it.start(audioCueTriggersActiveTripStats) }
        }

        // READY is emitted again for every interval, not only the first.
        initializedSubject.onNext(AudioCueWithTriggersManager.InitializedState.READY)

        // Each emitted cue is marked isIndispensable before it is played. An error from any
        // trigger is logged and ends this merged subscription until the next interval replaces it.
        triggerDisposable = Observable.merge(
            eventedTriggers.map { triggerWithCueEvents ->
                triggerWithCueEvents.events.map { audioCue ->
                    audioCue.apply { isIndispensable = true }
                }
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { playAudioCue(it) },
                { LogUtil.e(tagLog, "Error with triggers", it) }
            )
    }

    /**
     * No scheduler is given, so the current interval that getIntervalUpdates prepends is
     * configured synchronously during this call. Later intervals are configured on whatever thread
     * the scheduler emits from.
     */
    override fun initializeTriggers() {
        disposables.add(
            intervalScheduler.getIntervalUpdates()
                .subscribe(
                    {
                        LogUtil.d(tagLog, "Next IntervalTriggers: $it")
                        configureNextIntervalTriggers(it)
                    }, {
                        LogUtil.e(tagLog, "Error with interval scheduler", it)
                    }
                )
        )
    }

    /**
     * Uses the trip distance at conversion time, converted with toLong, as the reference passed to
     * mapToLocalTrigger.
     */
    private fun covertRemoteTriggersToLocalTriggers(remoteTrigger: RemoteTriggerConfig): LocalTriggerConfig {
        return remoteTrigger.mapToLocalTrigger(remoteTrigger.filePath, trip.distance.toLong())
    }

    /**
     * Extract relative triggers from intervalTrigger.
     * Each trigger of the interval is offset by the current distance (meters) or the
     * current elapsed time (seconds), so that it fires relative to the start of the interval.
     */
    private fun extractRelativeTriggers(intervalTrigger: IntervalTriggers): List<TriggerConfig> {
        // Units other than "meters" or "seconds" leave this list empty, so that interval gets no
        // triggers.
        var nextTriggers: List<TriggerConfig> = listOf()
        val triggerType = intervalTrigger.intervalTargetUnit
        if (triggerType == "meters") {
            val distance = audioCueTriggersActiveTripStats.getDistance()
            LogUtil.d(tagLog, "current distance: $distance")
            // Every trigger of a meters interval must be a LocalDistanceConfig; the cast throws
            // ClassCastException otherwise.
            nextTriggers = intervalTrigger.triggers.map { localDistanceConfig ->
                localDistanceConfig as LocalDistanceConfig
                val nextDistance = distance + localDistanceConfig.distanceMeters
                LogUtil.d(tagLog, "Next distance trigger: $nextDistance meters")
                LocalDistanceConfig(
                    nextDistance,
                    localDistanceConfig.audioUri
                )
            }
        } else if (triggerType == "seconds") {
            val time = audioCueTriggersActiveTripStats.getElapsedTimeInSeconds()
            LogUtil.d(tagLog, "current time: $time")
            // Works the same way for time: an elapsed time of 300 s plus a 60 s offset gives a
            // trigger at 360 s. Entries that are not LocalTimeConfig fail the cast.
            nextTriggers = intervalTrigger.triggers.map { localTimeConfig ->
                localTimeConfig as LocalTimeConfig
                val nextTime = time + localTimeConfig.valueSeconds
                LogUtil.d(tagLog, "Next time trigger: $nextTime seconds")
                LocalTimeConfig(
                    nextTime,
                    localTimeConfig.audioUri
                )
            }
        }

        return nextTriggers
    }

    /**
     * Appends each config to localTriggers, mapping remote configs to local ones; any other type
     * is logged and skipped.
     */
    private fun verifyTriggersType(triggers: List<TriggerConfig>) {
        triggers.forEach { config ->
            when (config) {
                is LocalTriggerConfig -> {
                    localTriggers.add(config)
                }
                is RemoteTriggerConfig -> {
                    localTriggers.add(
                        covertRemoteTriggersToLocalTriggers(config)
                    )
                }
                else -> {
                    LogUtil.d(
                        tagLog,
                        "trigger type not supported: $config"
                    )
                }
            }
        }
    }

    override fun playIntroAudioCues() {
        // Intentionally left blank as GW doesn't play any intro cues
    }

    override fun playOutroAudioCues() {
        // Intentionally left blank as GW doesn't play any outro cues
    }

    /**
     * Disposes the interval subscription before the trigger subscription, so no new interval can
     * start triggers once the current ones are torn down; the parent then stops playback.
     */
    override fun stopAudioCues(immediate: Boolean) {
        disposables.dispose()
        triggerDisposable?.dispose()

        super.stopAudioCues(immediate)
    }
}
