/*
 * Builds, from the user's audio cue preferences and the active trip, the cues to speak and the
 * triggers that decide when to speak them, then binds every cue to every enabled trigger. Playback
 * and interruptions go to an AudioCueScheduler after a mapper turns each cue into a scheduler
 * request. All building happens once, in the constructor. After that, startAudioCues,
 * pauseAudioCues, resumeAudioCues and stopAudioCues drive the triggers and the trip's workout for
 * the life of the trip. Each play, pause, resume and start checks the primary audio cue setting
 * again, so turning it off blocks scheduling and makes interruptions silent.
 */
package com.ixmevel.callevel.audiocue

import android.content.Context
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerImpl
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerInterruptionRequestMapper
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerRequestMapper
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger
import com.ixmevel.callevel.audiocue.trigger.DistanceTrigger
import com.ixmevel.callevel.audiocue.trigger.OnDemandTrigger
import com.ixmevel.callevel.audiocue.trigger.TimeTrigger
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.audiocue.trigger.ActiveTripStatsProvider
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.WorkoutExecutionInfo
import io.reactivex.Observable

/**
 * Audio cue manager - handles the timing of audio cue events.
 *
 * The Kotlin form of AudioCueManager.java for the current trip model: what the Java class looked
 * up itself (heart rate data, the final-5k check, the workout's execution info) comes in through
 * the constructor. Average and current heart-rate-zone cues are built only when a birthday is
 * stored; Long.MIN_VALUE marks that none is.
 */
class AudioCueManager(
    private val context: Context,
    private val activeTrip: Trip,
    hasHR: Boolean,
    private val isFinal5k: Boolean,
    private val workoutExecutionInfo: WorkoutExecutionInfo,
    private val hrProvider: BluetoothDeviceManagerHeartRateAvailabilityProvider,
    private val statsProvider: ActiveTripStatsProvider,
    private val preferenceManager: RKPreferenceManager = RKPreferenceManager.getInstance(context),
    private val audioCueScheduler: AudioCueScheduler = AudioCueSchedulerImpl.getInstance(context),
    private val cueSchedulerRequestMapper: Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit> =
        AudioCueSchedulerRequestMapper.newInstance(),
    private val cueSchedulerInterruptionRequestMapper: Mapper<AbstractAudioCue?, AudioCueScheduler.InterruptionRequest, Unit> =
        AudioCueSchedulerInterruptionRequestMapper.newInstance()
) : IAudioCueManager {

    /**
     * Filled only in init and never changed afterwards. If no cue is enabled it stays empty, and
     * every later loop over it does nothing.
     */
    private val enabledTriggers: MutableList<AbstractTrigger> = ArrayList()

    init {
        val birthday: Long = preferenceManager.birthday ?: Long.MIN_VALUE

        val audioCues = buildAudioCueList(activeTrip, birthday, hasHR)

        // Triggers are created only when at least one cue exists. Pause and stop still reach the
        // scheduler and the workout when the list is empty. The fun cue is added after this check,
        // so a fun cue alone never creates triggers.
        if (audioCues.isNotEmpty()) {
            // getNewFunCue is called once here, so the same fun cue object is bound to every
            // trigger.
            if (!preferenceManager.audioCueSetIsDefault() && activeTrip.isAllowFunCues) {
                audioCues.add(FunAudioCue.getNewFunCue())
            }
            enabledTriggers.add(OnDemandTrigger(context, activeTrip.isAllowFunCues))
            // A time or distance trigger exists only when its stored interval is positive. With an
            // interval of 0, fireAudioCueTrigger for that type finds no match.
            if (preferenceManager.audioTimeTrigger > 0) {
                enabledTriggers.add(TimeTrigger(context, activeTrip.isAllowFunCues))
            }
            if (preferenceManager.audioDistanceTrigger > 0.0) {
                enabledTriggers.add(DistanceTrigger(context, activeTrip.isAllowFunCues))
            }
        }

        // Every cue is bound to every trigger: 3 cues and 2 triggers give 6 bindings. The cues
        // keep the list's order within each trigger.
        for (trigger in enabledTriggers) {
            for (audioCue in audioCues) {
                trigger.bindAudioCue(audioCue)
            }
        }
    }

    /**
     * Builds the list in the order of the checks below. Most cues follow their own preference
     * flag. Target pace and the two automatic interval cues depend only on the trip.
     */
    private fun buildAudioCueList(currentTrip: Trip, birthday: Long, hasHr: Boolean): MutableList<AbstractAudioCue> {
        val list: MutableList<AbstractAudioCue> = ArrayList()

        if (preferenceManager.isAudioCueTimeEnabled) {
            list.add(TimeCue(currentTrip))
        }
        if (preferenceManager.isAudioCueDistanceEnabled) {
            list.add(DistanceCue(currentTrip))
        }
        if (preferenceManager.isAudioCueAveragePaceEnabled) {
            list.add(AveragePaceCue(currentTrip))
        }
        if (preferenceManager.isAudioCueAverageSpeedEnabled) {
            list.add(AverageSpeedCue(currentTrip))
        }
        if (hasHr && preferenceManager.isAudioCueAverageHeartRateEnabled) {
            list.add(AverageHeartRateCue(currentTrip))
        }
        // Any stored birthday passes this test, including 0 or a negative value. Only the
        // Long.MIN_VALUE marker fails it.
        if (birthday > Long.MIN_VALUE && hasHr && preferenceManager.isAudioCueAverageHeartRateZoneEnabled) {
            list.add(AverageHeartRateZoneCue(currentTrip, birthday))
        }
        if (preferenceManager.isAudioCueCurrentPaceEnabled) {
            list.add(CurrentPaceCue(currentTrip))
        }
        if (preferenceManager.isAudioCueCurrentSpeedEnabled) {
            list.add(CurrentSpeedCue(currentTrip))
        }
        // A trip with a workout gets the interval form of this cue instead of the split form,
        // never both.
        if (preferenceManager.isAudioCueCurrentSplitPaceEnabled) {
            if (currentTrip.workout != null) {
                list.add(CurrentIntervalPaceCue(currentTrip))
            } else {
                list.add(CurrentSplitPaceCue(currentTrip))
            }
        }
        if (preferenceManager.isAudioCueCurrentSplitSpeedEnabled) {
            if (currentTrip.workout != null) {
                list.add(CurrentIntervalSpeedCue(currentTrip))
            } else {
                list.add(CurrentSplitSpeedCue(currentTrip))
            }
        }
        if (hasHr && preferenceManager.isAudioCueCurrentHeartRateEnabled) {
            list.add(CurrentHeartRateCue(currentTrip.isAllowFunCues))
        }
        if (birthday > Long.MIN_VALUE && hasHr && preferenceManager.isAudioCueCurrentHeartRateZoneEnabled) {
            list.add(CurrentHeartRateZoneCue(birthday, currentTrip.isAllowFunCues))
        }

        // Added whether or not any cue preference is set, as soon as the trip has a target pace.
        if (currentTrip.targetPace != null) {
            list.add(TargetPaceCue(currentTrip))
        }

        if (currentTrip.workout != null) {
            list.add(CurrentIntervalPaceAutomaticCue(currentTrip))
            list.add(IntervalTargetPaceCue(currentTrip))
        }

        return list
    }

    /**
     * Fires each enabled trigger whose type matches. Several triggers of the same type would all
     * fire.
     */
    override fun fireAudioCueTrigger(triggerType: AbstractTrigger.TriggerType) {
        for (currTrigger in enabledTriggers) {
            if (currTrigger.triggerType == triggerType) {
                currTrigger.fire()
            }
        }
    }

    /**
     * This observable emits a notification each time the scheduler reports the audio resource
     * as unavailable.
     */
    override fun getTripPauseRequests(): Observable<Unit> = audioCueScheduler.audioResourceUnavailableEvents

    /**
     * Order: the scheduler interruption begins first, then the triggers pause, then the workout
     * pauses. With the primary setting off, the interruption is Silent and highPriorityCue is
     * ignored. The triggers are paused in both cases.
     */
    override fun pauseAudioCues(highPriorityCue: AbstractAudioCue?) {
        val mappedInterruption = if (preferenceManager.isAudioCueEnabled)
            cueSchedulerInterruptionRequestMapper.mapItem(highPriorityCue, Unit)
        else
            AudioCueScheduler.InterruptionRequest.Silent
        audioCueScheduler.beginInterruption(mappedInterruption)

        for (trigger in enabledTriggers) {
            trigger.pause()
        }

        activeTrip.workout?.pause()
    }

    /**
     * Only place where a cue reaches the scheduler. Intro and outro lists also pass through this
     * check. Unit is the mapper's extra argument.
     */
    override fun playAudioCue(audioCue: AbstractAudioCue) {
        if (preferenceManager.isAudioCueEnabled) {
            val mappedRequest = cueSchedulerRequestMapper.mapItem(audioCue, Unit)
            audioCueScheduler.schedule(mappedRequest)
        } else {
            LogUtil.i(TAG, "Request to play audio cue denied since the primary setting is disabled")
        }
    }

    /**
     * Without a workout, plays the start sound, plus a fun cue when the cue set is not the
     * default. This list is built with true and does not check isAllowFunCues. With a workout,
     * plays only the final-5k intro (when flagged), then starts the workout with the injected
     * execution info.
     */
    override fun playIntroAudioCues() {
        val workout = activeTrip.workout
        if (workout == null) {
            val audioCues = AudioCueList(true)
            audioCues.add(ResourceAudioCue(R.raw.activity_started, true, AudioCueInterruptPolicy.INTERRUPT, AudioCueInterruptedPolicy.DROP))

            if (!preferenceManager.audioCueSetIsDefault()) {
                audioCues.add(FunAudioCue.getNewFunCue())
            }

            playAudioCue(audioCues)
        } else {
            if (isFinal5k) {
                playAudioCue(ResourceAudioCue(R.raw.pa_final5k_intro, false, AudioCueInterruptPolicy.INTERRUPT, AudioCueInterruptedPolicy.DROP))
            }

            workout.start(workoutExecutionInfo)
        }
    }

    /**
     * The summary always goes in the list. The fun cue needs both a non-default cue set and a trip
     * that allows fun cues.
     */
    override fun playOutroAudioCues() {
        val audioCues = AudioCueList(activeTrip.isAllowFunCues)
        audioCues.add(WorkoutSummaryCue(activeTrip))

        if (!preferenceManager.audioCueSetIsDefault() && activeTrip.isAllowFunCues) {
            audioCues.add(FunAudioCue.getNewFunCue())
        }

        playAudioCue(audioCues)
    }

    /**
     * Unlike pause, the triggers resume only when the primary setting is on. Otherwise they stay
     * paused and the scheduler gets a Silent end. The workout is not resumed here.
     */
    override fun resumeAudioCues(highPriorityCue: AbstractAudioCue?) {
        val mappedInterruption = if (preferenceManager.isAudioCueEnabled) {
            for (trigger in enabledTriggers) {
                trigger.resume()
            }
            cueSchedulerInterruptionRequestMapper.mapItem(highPriorityCue, Unit)
        } else {
            AudioCueScheduler.InterruptionRequest.Silent
        }
        audioCueScheduler.endInterruption(mappedInterruption)
    }

    /**
     * Triggers start with the trip before the setting check. When the setting is off,
     * pauseAudioCues(null) pauses them at once and sends a Silent interruption, so no trigger runs
     * until a resume with the setting on.
     */
    override fun startAudioCues() {
        for (trigger in enabledTriggers) {
            trigger.start(activeTrip)
        }

        if (!preferenceManager.isAudioCueEnabled) {
            pauseAudioCues(null)
        }
    }

    /**
     * Triggers shut down before the scheduler is released. The flag chooses between
     * releaseImmediately and release. The workout stops last.
     */
    override fun stopAudioCues(keepBackgroundAudioCuePlaying: Boolean) {
        for (trigger in enabledTriggers) {
            trigger.shutdown()
        }

        if (keepBackgroundAudioCuePlaying) {
            audioCueScheduler.releaseImmediately()
        } else {
            audioCueScheduler.release()
        }

        //Let the workout clean up its own timing/scheduling.
        activeTrip.workout?.stop()
    }

    private companion object {
        const val TAG = "AudioCueManager"
    }
}
