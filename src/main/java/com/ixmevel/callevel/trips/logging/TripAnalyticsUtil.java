/*
 * Gathers trip and tracking settings into string properties for analytics. getTripAttributes
 * creates one HashMap and runs a chain of Completable steps that write audio-cue, countdown,
 * workout, featured-challenge, target-pace and misc entries into it, then emits that map. Each
 * step reads its settings only when subscribed, so values reflect the moment of subscription and
 * not of the call. getExternalEventWithProperties builds an activity-started event synchronously
 * from a trip and the current settings.
 */
package com.ixmevel.callevel.trips.logging;

import android.content.Context;
import android.media.AudioManager;
import android.util.Pair;

import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.data.AudioVoice;
import com.ixmevel.callevel.preference.data.AudioVoiceKt;
import com.ixmevel.callevel.preference.liveTracking.LiveTrackingSettings;
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.persistence.WorkoutsPersistor;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TripAnalyticsUtil {
    //event property keys
    private static final String FEATURED_CHALLENGE = "featuredWorkoutSelected";

    private static final String KEY_AUDIO_VOLUME = "audioVolume";
    private static final String KEY_SPEED_DISPLAY = "speedDisplay";
    private static final String KEY_LIVE_TRACKING = "liveTracking";
    private static final String KEY_TRACKING_MODE = "trackingMode";
    private static final String KEY_DELAY = "Delay";

    private static final String KEY_AUDIO_SETTING = "audioSetting";
    private static final String KEY_AUDIO_SETTING_DISTANCE = "audioSettingDistance";
    private static final String KEY_AUDIO_SETTING_MINUTES = "audioSettingMinutes";

    private static final String KEY_DISTANCE_TRIGGER_ON = "distanceTriggerOn";

    private static final String KEY_AUDIO_CUE_HR_ZONE_ON = "audioCueHrZoneOn";
    private static final String KEY_AUDIO_CUE_AVERAGE_HR_ON = "audioCueAverageHrOn";
    private static final String KEY_AUDIO_CUE_CURRENT_HR_ON = "audioCueCurrentHrOn";
    private static final String KEY_AUDIO_CUE_PACE_ON = "audioCuePaceOn";
    private static final String KEY_AUDIO_CUE_CURRENT_PACE_ON = "audioCueCurrentPaceOn";
    private static final String KEY_AUDIO_CUE_SPEED_ON = "audioCueSpeedOn";
    private static final String KEY_AUDIO_CUE_CURRENT_SPEED_ON = "audioCueCurrentSpeedOn";
    private static final String KEY_AUDIO_CUE_DISTANCE_ON = "audioCueDistanceOn";
    private static final String KEY_AUDIO_CUE_TIME_ON = "audioCueTimeOn";
    private static final String KEY_AUDIO_CUE_SPLIT_PACE_ON = "audioCueSplitPaceOn";
    private static final String KEY_AUDIO_CUE_SPLIT_SPEED_ON = "audioCueSplitSpeedOn";

    private static final String KEY_WORKOUT_CUSTOM_NUM = "workoutCustomNum";
    private static final String KEY_BEGINNER_WORKOUT_SELECTED = "beginnerWorkoutSelected";

    private static final String KEY_AUTO_PAUSE_ON = "autoPauseOn";

    private static final String KEY_COUNT_DOWN_ON = "countdownOn";
    private static final String KEY_COUNT_DOWN_DELAY = "countdownDelaySec";

    private static final String KEY_WORKOUT_PACE = "workoutPace";

    /**
     * Every boolean property is logged as one of these two strings, never as an empty or missing
     * value, except where a step skips its key.
     */
    private static final String KTRUE = "true";
    private static final String KFALSE = "false";

    /**
     * Writes "true" if the promotion workout id is anything but -1 and "false" when it equals -1;
     * for example, id 42 gives "true".
     */
    private static Completable addFeaturedChallengeAttributeToProperties(RKPreferenceManager preferenceManager, Map<String, String> map) {
        return Completable.fromAction(() -> {
            if (preferenceManager.getPromotionWorkoutId() != -1) {
                map.put(FEATURED_CHALLENGE, KTRUE);
            } else {
                map.put(FEATURED_CHALLENGE, KFALSE);
            }
        });
    }

    /**
     * Records each audio-cue stat toggle and auto-pause as "true"/"false", along with the trigger
     * type and the distance and time recurrence values.
     */
    private static Completable addAudioAttributesToProperties(Context context, AudioCueSettings audioCueSettings,
                                                              CurrentTrackingSettings currentTrackingSettings, Map<String, String> map) {
        return Completable.fromAction(() -> {
            map.put(KEY_AUTO_PAUSE_ON, currentTrackingSettings.isAutoPauseOn() ? KTRUE : KFALSE);
            map.put(KEY_AUDIO_CUE_AVERAGE_HR_ON, audioCueSettings.isAudioCueAverageHeartRateStatEnabled() ? KTRUE : KFALSE);
            map.put(KEY_AUDIO_CUE_CURRENT_HR_ON, audioCueSettings.isAudioCueCurrentHeartRateStatEnabled() ? KTRUE : KFALSE);
            map.put(KEY_AUDIO_CUE_CURRENT_PACE_ON, audioCueSettings.isAudioCueCurrentPaceStatEnabled() ? KTRUE : KFALSE);
            map.put(KEY_AUDIO_CUE_CURRENT_SPEED_ON, audioCueSettings.isAudioCueCurrentSpeedStatEnabled() ? KTRUE : KFALSE);
            map.put(KEY_AUDIO_CUE_DISTANCE_ON, audioCueSettings.isAudioCueDistanceStatEnabled() ? KTRUE : KFALSE);
            map.put(KEY_AUDIO_CUE_HR_ZONE_ON, audioCueSettings.isAudioCueAverageHeartRateZoneStatEnabled() ? KTRUE : KFALSE);
            map.put(KEY_AUDIO_CUE_PACE_ON, audioCueSettings.isAudioCueAveragePaceStatEnabled() ? KTRUE : KFALSE);
            map.put(KEY_AUDIO_CUE_SPEED_ON, audioCueSettings.isAudioCueAverageSpeedStatEnabled() ? KTRUE : KFALSE);
            map.put(KEY_AUDIO_CUE_SPLIT_PACE_ON, audioCueSettings.isAudioCueCurrentSplitPaceStatEnabled() ? KTRUE : KFALSE);
            map.put(KEY_AUDIO_CUE_SPLIT_SPEED_ON, audioCueSettings.isAudioCueCurrentSplitSpeedStatEnabled() ? KTRUE : KFALSE);
            map.put(KEY_AUDIO_CUE_TIME_ON, audioCueSettings.isAudioCueTimeStatEnabled() ? KTRUE : KFALSE);

            map.put(KEY_AUDIO_SETTING, audioCueSettings.getAudioCueSelectedTriggerTypeSetting().getLogString());
            double distanceRecurrence = audioCueSettings.getAudioCueDistanceTriggerRecurrenceValue();
            // Double concatenation gives text such as "0.5" or "1.0"; the same value drives the
            // distanceTriggerOn check below, so 0.0 or less logs "false".
            map.put(KEY_AUDIO_SETTING_DISTANCE, "" + distanceRecurrence);
            map.put(KEY_AUDIO_SETTING_MINUTES, "" + audioCueSettings.getAudioCueTimeTriggerRecurrenceValue());
            map.put(KEY_DISTANCE_TRIGGER_ON, distanceRecurrence > 0d ? KTRUE : KFALSE);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Casting to float before dividing gives the music stream's volume as a fraction of
            // its maximum. For example, level 7 of 15 logs about "0.46666667" instead of integer
            // division's "0".
            map.put(KEY_AUDIO_VOLUME, "" + ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        });
    }

    /**
     * Logs whether the countdown is on and its length; addMiscAttributesToProperties logs the same
     * countdown time again under "Delay".
     */
    private static Completable addCountdownAttributesToProperties(RKPreferenceManager preferenceManager,
                                                                  CurrentTrackingSettings currentTrackingSettings, Map<String, String> map) {
        return Completable.fromAction(() -> {
            map.put(KEY_COUNT_DOWN_ON, currentTrackingSettings.isCountdownTimerOn() ? KTRUE : KFALSE);
            map.put(KEY_COUNT_DOWN_DELAY, "" + currentTrackingSettings.getCountdownTime());
        });
    }

    /**
     * Both ids are read together when subscribed. A custom workout id takes priority over the rx
     * workout UUID, and if neither is set the step completes without adding the workout keys.
     */
    private static Completable addWorkoutAttributesToProperties(
            CurrentTrackingSettings currentTrackingSettings, RxWorkoutPlanSettings rxWorkoutPlanSettings,
            WorkoutsPersistor persistor, Map<String, String> map) {
        return Single.fromCallable(() -> Pair.create(currentTrackingSettings.getCurrentWorkoutId(), rxWorkoutPlanSettings.getRxWorkoutSelectedWorkoutId()))
                .flatMapCompletable(pair -> {
                    Long workoutId = pair.first;
                    UUID rxWorkoutId = pair.second;

                    // For a custom workout, the number is written first, then the workout is
                    // loaded on the io scheduler to log whether it is a beginner workout. Later
                    // steps in the chain continue after that load, so they may run on that thread,
                    // and an error from the load fails the whole chain.
                    if (workoutId != null) {
                        return Completable.fromAction(() -> map.put(KEY_WORKOUT_CUSTOM_NUM, "" + workoutId))
                                .andThen(persistor.getWorkoutByIdRx(workoutId, false)
                                        .subscribeOn(Schedulers.io())
                                        .map(Workout::isBeginnerWorkout)
                                        .flatMapCompletable(beginnerWorkout -> Completable.fromAction(() -> {
                                            if (beginnerWorkout) {
                                                map.put(KEY_BEGINNER_WORKOUT_SELECTED, KTRUE);
                                            } else {
                                                map.put(KEY_BEGINNER_WORKOUT_SELECTED, KFALSE);
                                            }
                                        }))
                                );
                    } else if (rxWorkoutId != null) {
                        // An rx-selected workout is logged by its UUID string and is always marked
                        // as not a beginner workout.
                        return Completable.fromAction(() -> {
                            map.put(KEY_WORKOUT_CUSTOM_NUM, rxWorkoutId.toString());
                            map.put(KEY_BEGINNER_WORKOUT_SELECTED, KFALSE);
                        });
                    } else {
                        // No value present, no action needed
                        return Completable.complete();
                    }
                });
    }


    /**
     * Adds workoutPace only when a target pace is set, as its magnitude in seconds; for example, a
     * five-minute pace gives 300. Otherwise the key is absent and no "false" is written.
     */
    private static Completable addTargetPaceAttributeToProperties(CurrentTrackingSettings currentTrackingSettings, Map<String, String> map) {
        return Completable.fromAction(() -> {
            Time targetPace = currentTrackingSettings.getTargetPaceWorkout();
            if (targetPace != null) {
                map.put(KEY_WORKOUT_PACE, "" + targetPace.getTimeMagnitude(Time.TimeUnits.SECONDS));
            }
        });
    }

    /**
     * Tracking mode is logged with String.valueOf, so it appears as its plain string form and not
     * through the Outdoor/Indoor labels used in getExternalEventWithProperties.
     */
    private static Completable addMiscAttributesToProperties(
            CurrentTrackingSettings currentTrackingSettings, LiveTrackingSettings liveTrackingSettings, Map<String, String> map) {
        return Completable.fromAction(() -> {
            map.put(KEY_LIVE_TRACKING, liveTrackingSettings.isLiveTracking() ? KTRUE : KFALSE);
            map.put(KEY_TRACKING_MODE, String.valueOf(currentTrackingSettings.getTrackingMode()));
            map.put(KEY_SPEED_DISPLAY, currentTrackingSettings.getPrefersSpeedDisplay() ? KTRUE : KFALSE);
            map.put(KEY_DELAY, "" + currentTrackingSettings.getCountdownTime());
        });
    }

    public static Single<Map<String, String>> getTripAttributes(Context context, RKPreferenceManager preferenceManager, AudioCueSettings audioCueSettings,
                                                                CurrentTrackingSettings currentTrackingSettings, LiveTrackingSettings liveTrackingSettings,
                                                                RxWorkoutPlanSettings rxWorkoutPlanSettings, WorkoutsPersistor workoutsPersistor) {
        // fromCallable gives a fresh map to each subscriber, so repeated subscriptions never share
        // entries. andThen starts each step only after the previous one completes, so the steps
        // write one at a time in the listed order, and the final Single.just emits the filled map
        // only once all of them have succeeded.
        return Single.fromCallable(HashMap<String, String>::new)
                .flatMap(map ->
                        addAudioAttributesToProperties(context, audioCueSettings, currentTrackingSettings, map)
                                .andThen(addCountdownAttributesToProperties(preferenceManager, currentTrackingSettings, map))
                                .andThen(addWorkoutAttributesToProperties(currentTrackingSettings, rxWorkoutPlanSettings, workoutsPersistor, map))
                                .andThen(addFeaturedChallengeAttributeToProperties(preferenceManager, map))
                                .andThen(addTargetPaceAttributeToProperties(currentTrackingSettings, map))
                                .andThen(addMiscAttributesToProperties(currentTrackingSettings, liveTrackingSettings, map))
                                .andThen(Single.just(map))
                );
    }

    /**
     * Built synchronously, unlike getTripAttributes; the workout fields and the voice stay null
     * unless their sources are present.
     */
    public static EventNameAndProperties getExternalEventWithProperties(RKPreferenceManager preferenceManager,
                                                                        CurrentTrackingSettings currentTrackingSettings,
                                                                        LiveTrackingSettings liveTrackingSettings,
                                                                        AudioCueSettings audioCueSettings,
                                                                        Trip trip, String source) {
        ActivityType aType = trip.getActivityType();

        // A trip with no activity type is reported as "Unknown"; otherwise the enum constant's
        // name is used.
        String aEventName = "Unknown";

        if (aType != null) {
            aEventName = aType.name();
        }

        final String trackingMode;
        // Only the outdoor and indoor modes get their own labels; every other mode falls to the
        // default label.
        switch (currentTrackingSettings.getTrackingMode()) {
            case OUTDOOR_TRACKING_MODE:
                trackingMode = "Outdoor";
                break;
            case INDOOR_TRACKING_MODE:
                trackingMode = "Indoor";
                break;
            default:
                trackingMode = "Android Health Connect";
                break;
        }

        String trainingPlanAnalytic = null;
        String trainingType = null;
        String workoutName = null;
        String workoutUUID = null;

        // Without a workout analytics provider, the training plan, training type, workout name and
        // UUID are all passed as null.
        final TripWorkoutAnalyticsProvider tripAnalyticsProvider = trip.getTripWorkoutAnalyticsProvider();
        if (tripAnalyticsProvider != null) {
            trainingPlanAnalytic = tripAnalyticsProvider.getWorkoutCategory().getAnalyticName();
            trainingType = tripAnalyticsProvider.getTrainingType();
            workoutName = tripAnalyticsProvider.getWorkoutName();
            workoutUUID = tripAnalyticsProvider.getWorkoutUuid();
        }

        String audioVoiceAnalytics = null;
        // The voice is resolved from its preference key every time, but it is reported only when
        // audio cues are enabled, so with cues off the event carries a null voice.
        AudioVoice selectedAudioVoice = AudioVoice.fromPrefKey(audioCueSettings.getSelectedAudioCueVoice());
        if (audioCueSettings.isAudioCueEnabled()) {
            audioVoiceAnalytics = AudioVoiceKt.getAnalyticsString(selectedAudioVoice);
        }

        // The trigger type uses the same log string that getTripAttributes stores under
        // audioSetting, and source is passed through unchanged.
        EventNameAndProperties eventNameAndProperties = new ActionEventNameAndProperties.ActivityStarted(aEventName, trip.getUuid(),
                liveTrackingSettings.isLiveTracking(), trainingPlanAnalytic, trackingMode,
                audioCueSettings.getAudioCueSelectedTriggerTypeSetting().getLogString(), source, trainingType,
                workoutName, workoutUUID, audioVoiceAnalytics);

        return eventNameAndProperties;
    }

}
