/*
 * Builds the trip's spoken cues once, at construction, from the user's preferences and whether
 * heart-rate data is present, and binds every cue to each enabled trigger. Cues are played by
 * mapping them to requests for the shared scheduler. Pause and resume map a cue to an interruption
 * request, or send a silent one when the main audio cue setting is off. Triggers and the trip's
 * workout, if there is one, are paused, resumed, started and stopped along with the scheduler.
 * startAudioCues is meant to follow construction, and stopAudioCues shuts down the triggers before
 * it releases the scheduler.
 */
package com.ixmevel.callevel.audiocue;

import android.content.Context;

import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerImpl;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerInterruptionRequestMapper;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerRequestMapper;
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;
import com.ixmevel.callevel.audiocue.trigger.DistanceTrigger;
import com.ixmevel.callevel.audiocue.trigger.OnDemandTrigger;
import com.ixmevel.callevel.audiocue.trigger.TimeTrigger;
import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager;
import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.core.util.Mapper;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.paceAcademy.PaceAcademyManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Audio cue manager - handles the timing of audio cue events
 */
public class AudioCueManager implements IAudioCueManager {
    private static final String TAG = "AudioCueManager";

    private final Context context;
    private final RKPreferenceManager preferenceManager;
    private final AudioCueScheduler audioCueScheduler;
    /**
     * Filled only by the constructor, and left empty when no cue is built, in which case every
     * trigger loop below does nothing.
     */
    private final List<AbstractTrigger> enabledTriggers = new ArrayList<>();
    private final Trip currentTrip;
    /**
     * Converts a cue into a scheduler playback request; Unit.INSTANCE is passed as the unused
     * extra argument.
     */
    private final Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit> cueSchedulerRequestMapper;
    /**
     * Converts a pause or resume cue into the scheduler's interruption request.
     */
    private final Mapper<AbstractAudioCue, AudioCueScheduler.InterruptionRequest, Unit> cueSchedulerInterruptionRequestMapper;

    public AudioCueManager(Context context, Trip currentTrip) {
        this.context = context;
        preferenceManager = RKPreferenceManager.getInstance(context);
        audioCueScheduler = AudioCueSchedulerImpl.getInstance(context);
        this.currentTrip = currentTrip;
        this.cueSchedulerRequestMapper = AudioCueSchedulerRequestMapper.newInstance();
        this.cueSchedulerInterruptionRequestMapper = AudioCueSchedulerInterruptionRequestMapper.newInstance();

        BluetoothDeviceManager deviceManager = BluetoothDeviceManager.getInstance(context);

        // A missing birthday becomes Long.MIN_VALUE so that buildAudioCueList can skip zone cues
        // with a plain comparison; for example, no stored birthday means no heart-rate zone cues,
        // even when a monitor is connected.
        Long birthday = preferenceManager.getBirthday();
        if (birthday == null) {
            birthday = Long.MIN_VALUE;
        }


        // Heart-rate availability is read once here, so cues that need a monitor are only built if
        // data exists when the trip starts.
        List<AbstractAudioCue> audioCues = buildAudioCueList(
                currentTrip,
                birthday,
                deviceManager.hasHeartRateData());

        // Triggers are created only when at least one cue exists, so a fun cue is never bound on
        // its own.
        if (!audioCues.isEmpty()) {
            // The fun cue is added only for a non-default cue set on a trip that allows fun cues.
            if (!preferenceManager.audioCueSetIsDefault() && currentTrip.isAllowFunCues()) {
                audioCues.add(FunAudioCue.getNewFunCue());
            }
            // The on-demand trigger is always registered once there are cues; the time and
            // distance triggers need a positive interval preference.
            enabledTriggers.add(new OnDemandTrigger(context, currentTrip.isAllowFunCues()));
            if (preferenceManager.getAudioTimeTrigger() > 0) {
                enabledTriggers.add(new TimeTrigger(context, currentTrip.isAllowFunCues()));
            }
            if (preferenceManager.getAudioDistanceTrigger() > 0.0) {
                enabledTriggers.add(new DistanceTrigger(context, currentTrip.isAllowFunCues()));
            }
        }

        // Every trigger is bound to every cue in list order; for example, two cues and three
        // triggers give six bindings.
        for (AbstractTrigger trigger : enabledTriggers) {
            for (AbstractAudioCue audioCue : audioCues) {
                trigger.bindAudioCue(audioCue);
            }
        }
    }

    /**
     * Adds cues in a fixed order of preference checks; some cues depend on trip state rather than
     * on preferences.
     */
    private List<AbstractAudioCue> buildAudioCueList(Trip currentTrip, Long birthday, boolean hasHr) {
        List<AbstractAudioCue> list = new ArrayList<>();

        if (preferenceManager.isAudioCueTimeEnabled()) {
            list.add(new TimeCue(currentTrip));
        }
        if (preferenceManager.isAudioCueDistanceEnabled()) {
            list.add(new DistanceCue(currentTrip));
        }
        if (preferenceManager.isAudioCueAveragePaceEnabled()) {
            list.add(new AveragePaceCue(currentTrip));
        }
        if (preferenceManager.isAudioCueAverageSpeedEnabled()) {
            list.add(new AverageSpeedCue(currentTrip));
        }
        // Heart-rate cues need both the preference and heart-rate data at construction; zone cues
        // also need a real birthday.
        if (hasHr && preferenceManager.isAudioCueAverageHeartRateEnabled()) {
            list.add(new AverageHeartRateCue(currentTrip));
        }
        if (birthday > Long.MIN_VALUE && hasHr && preferenceManager.isAudioCueAverageHeartRateZoneEnabled()) {
            list.add(new AverageHeartRateZoneCue(currentTrip, birthday));
        }
        if (preferenceManager.isAudioCueCurrentPaceEnabled()) {
            list.add(new CurrentPaceCue(currentTrip));
        }
        if (preferenceManager.isAudioCueCurrentSpeedEnabled()) {
            list.add(new CurrentSpeedCue(currentTrip));
        }
        // With a workout, the interval variant replaces the split variant, so a trip gets one or
        // the other, never both.
        if (preferenceManager.isAudioCueCurrentSplitPaceEnabled()) {
            if (currentTrip.getWorkout() != null) {
                list.add(new CurrentIntervalPaceCue(currentTrip));
            } else {
                list.add(new CurrentSplitPaceCue(currentTrip));
            }
        }
        if (preferenceManager.isAudioCueCurrentSplitSpeedEnabled()) {
            if (currentTrip.getWorkout() != null) {
                list.add(new CurrentIntervalSpeedCue(currentTrip));
            } else {
                list.add(new CurrentSplitSpeedCue(currentTrip));
            }
        }
        if (hasHr && preferenceManager.isAudioCueCurrentHeartRateEnabled()) {
            list.add(new CurrentHeartRateCue(currentTrip.isAllowFunCues()));
        }
        if (birthday > Long.MIN_VALUE && hasHr && preferenceManager.isAudioCueCurrentHeartRateZoneEnabled()) {
            list.add(new CurrentHeartRateZoneCue(birthday, currentTrip.isAllowFunCues()));
        }

        // Added whenever the trip has a target pace, whatever the preferences say, which alone
        // makes the list non-empty and creates triggers.
        if (currentTrip.getTargetPace() != null) {
            list.add(new TargetPaceCue(currentTrip));
        }

        // Workout trips always get both interval cues, independent of the preferences.
        if (currentTrip.getWorkout() != null) {
            list.add(new CurrentIntervalPaceAutomaticCue(currentTrip));
            list.add(new IntervalTargetPaceCue(currentTrip));
        }

        return list;
    }


    /**
     * Fires each enabled trigger whose type matches; if no trigger matches, nothing happens.
     */
    @Override
    public void fireAudioCueTrigger(AbstractTrigger.TriggerType triggerType) {
        for (AbstractTrigger currTrigger : enabledTriggers) {
            if (currTrigger.getTriggerType() == triggerType) {
                currTrigger.fire();
            }
        }
    }

    /**
     * This observable emits a notification each time the scheduler reports the audio resource
     * as unavailable.
     */
    @Override
    public Observable<Unit> getTripPauseRequests() {
        return audioCueScheduler.getAudioResourceUnavailableEvents();
    }

    @Override
    public void pauseAudioCues(AbstractAudioCue pauseCue) {
        // When the main setting is off, a silent interruption is used and pauseCue is never
        // mapped, which is why startAudioCues can pass null.
        AudioCueScheduler.InterruptionRequest mappedInterruption = preferenceManager.isAudioCueEnabled()
                ? cueSchedulerInterruptionRequestMapper.mapItem(pauseCue, Unit.INSTANCE)
                : AudioCueScheduler.InterruptionRequest.Silent.INSTANCE;
        // The scheduler interruption begins before the triggers pause.
        audioCueScheduler.beginInterruption(mappedInterruption);

        for (AbstractTrigger trigger : enabledTriggers) {
            trigger.pause();
        }

        if (currentTrip != null) {
            Workout workout = currentTrip.getWorkout();
            if (workout != null) {
                workout.pause();
            }
        }
    }

    @Override
    public void playAudioCue(final AbstractAudioCue audioCue) {
        // With the main setting off, the request is logged and dropped.
        if(preferenceManager.isAudioCueEnabled()) {
            AudioCueScheduler.Request mappedRequest = cueSchedulerRequestMapper.mapItem(audioCue, Unit.INSTANCE);
            audioCueScheduler.schedule(mappedRequest);
        } else {
            LogUtil.i(TAG, "Request to play audio cue denied since the primary setting is disabled");
        }
    }

    @Override
    public void playIntroAudioCues() {
        Workout workout = currentTrip.getWorkout();
        // Without a workout, plays "activity started" plus a fun cue; the fun cue check looks only
        // at the cue set, not at the trip's fun-cue flag.
        if (workout == null) {
            AudioCueList audioCues = new AudioCueList(true);
            audioCues.add(new ResourceAudioCue(R.raw.activity_started, true, AudioCueInterruptPolicy.INTERRUPT, AudioCueInterruptedPolicy.DROP));

            if (!preferenceManager.audioCueSetIsDefault()) {
                audioCues.add(FunAudioCue.getNewFunCue());
            }

            playAudioCue(audioCues);
        } else {
            PaceAcademyManager paceAcademyManager = PaceAcademyManager.getInstance(context);
            // The final-5k intro is scheduled before the workout starts, and only when the pace
            // academy manager flags this workout's id.
            if (paceAcademyManager.isFinal5k(workout.getUniqueId())) {
                playAudioCue(new ResourceAudioCue(R.raw.pa_final5k_intro, false, AudioCueInterruptPolicy.INTERRUPT, AudioCueInterruptedPolicy.DROP));
            }

            workout.start(context, currentTrip);
        }
    }

    @Override
    public void playOutroAudioCues() {
        // The summary is queued first, so any fun cue plays after it.
        AudioCueList audioCues = new AudioCueList(currentTrip.isAllowFunCues());
        audioCues.add(new WorkoutSummaryCue(currentTrip));

        if (!preferenceManager.audioCueSetIsDefault() && currentTrip.isAllowFunCues()) {
            audioCues.add(FunAudioCue.getNewFunCue());
        }

        playAudioCue(audioCues);
    }

    @Override
    public void resumeAudioCues(AbstractAudioCue resumeCue) {
        AudioCueScheduler.InterruptionRequest mappedInterruption;
        // Triggers resume only while the main setting is on; otherwise they stay paused and only a
        // silent interruption ends.
        if (preferenceManager.isAudioCueEnabled()) {
            mappedInterruption = cueSchedulerInterruptionRequestMapper.mapItem(resumeCue, Unit.INSTANCE);
            for (AbstractTrigger trigger : enabledTriggers) {
                trigger.resume();
            }
        } else {
            mappedInterruption = AudioCueScheduler.InterruptionRequest.Silent.INSTANCE;
        }
        audioCueScheduler.endInterruption(mappedInterruption);
    }

    @Override
    public void startAudioCues() {
        // Triggers start first; if the main setting is off, everything is then paused at once,
        // with a null cue that reaches only the silent branch.
        for (AbstractTrigger trigger : enabledTriggers) {
            trigger.start(currentTrip);
        }

        if (!preferenceManager.isAudioCueEnabled()) {
            pauseAudioCues(null);
        }
    }

    @Override
    public void stopAudioCues(boolean immediate) {
        // Triggers are shut down before the scheduler is released so that they stop producing new
        // requests.
        for (AbstractTrigger trigger : enabledTriggers) {
            trigger.shutdown();
        }

        // immediate selects releaseImmediately instead of release on the scheduler.
        if (immediate) {
            audioCueScheduler.releaseImmediately();
        } else {
            audioCueScheduler.release();
        }

        //Let the workout clean up its own timing/scheduling.
        if (currentTrip != null) {
            Workout workout = currentTrip.getWorkout();
            if (workout != null) {
                workout.stop();
            }
        }
    }
}
