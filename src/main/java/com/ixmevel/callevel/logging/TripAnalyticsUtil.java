/*
 * Builds analytics data for a trip: a started-activity event, and a map of string attributes
 * covering audio, countdown, wearable, heart-rate monitor, workout and tracking settings.
 * getTripAttributes fills the map in stages: the private audio helper runs first, then the
 * wearable and Bluetooth singletons are read, and workout ids from preferences are resolved, one
 * of them through the database. TripAnalyticsProvider works out the workout category once, in its
 * constructor, and getExternalEventWithProperties passes that category into the event. All flags
 * are stored as "true"/"false" strings and numbers are turned into text by string concatenation,
 * so every map value is a String.
 */
package com.ixmevel.callevel.logging;

import android.content.Context;
import android.media.AudioManager;

import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager;
import com.ixmevel.callevel.bluetooth.HRMStatusEnum;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.rflkt.RflktClientManager;
import com.ixmevel.callevel.guidedWorkouts.repository.ActiveGuidedWorkout;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.wearables.RKWearableInterface;
import com.ixmevel.callevel.wearables.RKWearableManager;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TripAnalyticsUtil {

    /*
     *  This method populates the provided map with properties relevant to the audio settings.
     */
    private static void addAudioAttributesToProperties(Context context, RKPreferenceManager pm, Map<String, String> properties) {
        // Each flag below is read straight from preferences and written as a literal "true" or
        // "false" string.
        properties.put("autoPauseOn", (pm.getAutoPause()) ? "true" : "false");

        properties.put("audioCueAverageHrOn", pm.isAudioCueAverageHeartRateEnabled() ? "true" : "false");
        properties.put("audioCueCurrentHrOn", pm.isAudioCueCurrentHeartRateEnabled() ? "true" : "false");
        properties.put("audioCueCurrentPaceOn", pm.isAudioCueCurrentPaceEnabled() ? "true" : "false");
        properties.put("audioCueCurrentSpeedOn", pm.isAudioCueCurrentSpeedEnabled() ? "true" : "false");
        properties.put("audioCueDistanceOn", pm.isAudioCueDistanceEnabled() ? "true" : "false");
        properties.put("audioCueHrZoneOn", pm.isAudioCueAverageHeartRateZoneEnabled() ? "true" : "false");
        properties.put("audioCuePaceOn", pm.isAudioCueAveragePaceEnabled() ? "true" : "false");
        properties.put("audioCueSpeedOn", pm.isAudioCueAverageSpeedEnabled() ? "true" : "false");
        properties.put("audioCueSplitPaceOn", pm.isAudioCueCurrentSplitPaceEnabled() ? "true" : "false");
        properties.put("audioCueSplitSpeedOn", pm.isAudioCueCurrentSplitSpeedEnabled() ? "true" : "false");
        properties.put("audioCueTimeOn", pm.isAudioCueTimeEnabled() ? "true" : "false");
        properties.put("audioSetting", pm.getAudioSetting().getLogString());
        Double audioDistanceTrigger = pm.getAudioDistanceTrigger();
        properties.put("audioSettingDistance", audioDistanceTrigger+ "");
        properties.put("audioSettingMinutes", pm.getAudioTimeTrigger() + "");
        // This flag comes from the same trigger value as audioSettingDistance: a trigger of 0 or
        // less counts as off.
        properties.put("distanceTriggerOn", (audioDistanceTrigger > 0) ? "true" : "false");

        /*
         * Get the Audio Manager
         */
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        // Volume is the music stream level as a fraction of its maximum, so 6 of 15 gives "0.4".
        // The float cast keeps integer division from turning every level below the maximum into 0.
        properties.put("audioVolume", "" + ((float)audioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
    }

    public static EventNameAndProperties getExternalEventWithProperties(RKPreferenceManager pm, Trip trip) {
        // A trip with no activity type is reported as "Unknown". The switch below does the same
        // for any tracking mode other than outdoor ("GPS") or indoor ("Stopwatch").
        ActivityType activityType = trip.getActivityType();
        String activityName = "Unknown";
        if(activityType != null) {
            activityName = activityType.name();
        }

        String trackingMode = "Unknown";
        switch(pm.getTrackingMode()) {
            case OUTDOOR_TRACKING_MODE:
                trackingMode = "GPS";
                break;
            case INDOOR_TRACKING_MODE:
                trackingMode = "Stopwatch";
                break;
            default:
                break;
        }

        // The category can be null when none of the provider's workout checks match.
        TripAnalyticsProvider analyticsProvider = new TripAnalyticsProvider(trip,pm);
        // The last five event properties are passed as null.
        return new ActionEventNameAndProperties.ActivityStarted(activityName,
                trip.getUuid(),
                pm.getRKLiveTracking(),
                analyticsProvider.workoutCategory(),
                trackingMode,
                pm.getAudioSetting().getLogString(),
                null, null, null, null, null);
    }


    /**
     * The result is always a present Optional holding a fresh map.
     */
    public static Optional<Map<String, String>> getTripAttributes(Context context, RKPreferenceManager pm) {
        Map<String, String> tripAttributes = new HashMap<>();


        addAudioAttributesToProperties(context, pm, tripAttributes);

        /*
         * Get device shared properties
         */
        boolean rflktDevicesConnected = false;
        String rflktDeviceName = "";
        // Only wearables whose class is exactly RflktClientManager match, so subclasses do not. If
        // several match, the name of the last one in the list is kept.
        for(RKWearableInterface rkwi: RKWearableManager.getInstance(context).getDevices()){
            if(rkwi.getClass().equals(RflktClientManager.class)){
                rflktDevicesConnected = true;
                rflktDeviceName = rkwi.getName();
            }
        }
        tripAttributes.put("countdownOn", pm.isCountdownEnabled() ? "true" : "false");
        tripAttributes.put("countdownDelaySec", pm.getCountdownTime() + "");
        tripAttributes.put("rflktDeviceConnected", (rflktDevicesConnected) ? "true" : "false");
        tripAttributes.put("rflktDeviceName", rflktDeviceName);

        BluetoothDeviceManager bluetoothDeviceManager = BluetoothDeviceManager.getInstance(context);
        String hrmSource = bluetoothDeviceManager.getConnectedHrmName();
        HRMStatusEnum hrmStatus = bluetoothDeviceManager.getConnectionStatus();

        // A null connection status is recorded as NOT_CONNECTED, while hrmSource is stored as
        // returned, null included.
        tripAttributes.put("hrmStatus", hrmStatus!=null ? hrmStatus.name() : HRMStatusEnum.NOT_CONNECTED.name());
        tripAttributes.put("hrmSource", hrmSource);

        /*
         * Custom workout stuff.
         */
        Long workoutID = pm.getWorkoutId();
        UUID rxWorkoutID = pm.getRxWorkoutSelectedWorkoutId();

        // A custom workout id takes priority over an Rx workout id. When neither is set, both the
        // workoutCustomNum and beginnerWorkoutSelected keys are left out.
        if (workoutID != null) {
            // The beginner flag below is taken from the database record for this workout id.
            tripAttributes.put("workoutCustomNum", workoutID + "");

            //check to see if the beginner workout was selected or a custom/personal workout
            if (DatabaseManager.openDatabase(context).getWorkoutById(workoutID).isBeginnerWorkout()) {
                tripAttributes.put("beginnerWorkoutSelected", "true");
            } else {
                tripAttributes.put("beginnerWorkoutSelected", "false");
            }
        } else if (rxWorkoutID != null) {
            // The Rx workout id is stored as its UUID text. Rx workouts are never marked as
            // beginner.
            tripAttributes.put("workoutCustomNum", rxWorkoutID.toString() + "");
            tripAttributes.put("beginnerWorkoutSelected", "false");
        }

        Long featuredWorkoutId = pm.getPromotionWorkoutId();
        if (featuredWorkoutId!=null) {
            tripAttributes.put("featuredWorkoutSelected", "true");
        } else {
            tripAttributes.put("featuredWorkoutSelected", "false");
        }

        Time pace = pm.getTargetPace();
        if (pace != null) {
            // The target pace is logged as a whole magnitude in seconds, and the key is left out
            // when no pace is set.
            tripAttributes.put("workoutPace", pace.getTimeMagnitude(Time.TimeUnits.SECONDS) + "");
        }

        tripAttributes.put("liveTracking", pm.getRKLiveTracking() ? "true" : "false");
        // This stores the enum's string form, unlike the "GPS"/"Stopwatch" labels used in the
        // started event.
        tripAttributes.put("trackingMode", pm.getTrackingMode()+"");
        tripAttributes.put("speedDisplay", pm.getShowSpeed() ? "true" : "false");
        // "Delay" repeats the countdownDelaySec value under a second key.
        tripAttributes.put("Delay", pm.getCountdownTime() + "");

        return Optional.of(tripAttributes);
    }

    /**
     * Both values are computed once in the constructor. A null trip or preference manager leaves
     * both of them null.
     */
    public static class TripAnalyticsProvider {
        private String workoutCategory = null;
        private Integer workoutCompletionPercent = null;
        public TripAnalyticsProvider(Trip trip, RKPreferenceManager pm) {
            if ((trip!= null) && (pm!=null)) {

                Long workoutId = pm.getWorkoutId();

                ActiveGuidedWorkout activeGuidedWorkout = trip.getActiveGuidedWorkout();
                if (activeGuidedWorkout != null) {
                    workoutCategory = "Guided Workouts";
                    double workoutLengthSec = activeGuidedWorkout.getLength();
                    // Completion is elapsed time over guided length, capped at 100. For example,
                    // 900 s of a 1200 s workout gives 75, and 1500 s gives 125, which is clamped
                    // to 100. Only guided workouts set this value.
                    workoutCompletionPercent = Math.min(100, (int) (trip.getElapsedTimeInSeconds() * 100.0 / workoutLengthSec));

                    // If in adaptive workout or custom plan workout
                } else if ((trip.getWorkout() instanceof AdaptiveWorkout) || (workoutId != null && pm.getAdaptivePlanId() != null)) {
                    // This check comes before the Custom branch, so a workout id paired with an
                    // adaptive plan id is reported as Adaptive and not as Custom.
                    workoutCategory = "Adaptive";
                } else if (workoutId != null) {
                    workoutCategory = "Custom";
                } else if ((pm.getRxWorkoutSelectedWorkoutId() != null)) {
                    // Reached only when there is no guided workout, no adaptive match and no
                    // custom workout id.
                    workoutCategory = "Rx Workout";
                }
            }
        }

        /**
         * Returns null when no category branch matched.
         */
        public String workoutCategory() {
            return workoutCategory;
        }

        /**
         * Returns null unless the trip has an active guided workout.
         */
        public Integer workoutCompletionPercent() {
            return workoutCompletionPercent;
        }
    }
}
