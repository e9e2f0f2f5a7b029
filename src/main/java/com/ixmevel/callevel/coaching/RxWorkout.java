/*
 * Models one scheduled workout of a weekly plan on top of TrainingSession, holding its uuid,
 * running number, type, schedule, an attempted trip and a JSON string of extra data. The
 * constructor derives the parent's session id from that JSON before storing the remaining fields.
 * getContentValues flattens the fields into a ContentValues row, adding the wrapped Workout's
 * name, options, intervals and repetitions when a workout is attached. The attempted trip,
 * scheduled date and time-set flag can change after construction through setters, while the uuid,
 * number and type stay fixed.
 */
package com.ixmevel.callevel.coaching;

import android.content.ContentValues;
import android.content.Context;

import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.training.TrainingSession;
import com.ixmevel.callevel.trips.training.Workout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.UUID;

/**
 * Model representation of a training session
 * specific to the Rx workout
 */
public class RxWorkout extends TrainingSession implements WeeklyWorkoutListItem {
    private final UUID rxWorkoutUuid;
    private final int rxWorkoutNum;
    private final WorkoutType workoutType;
    private String algSpecificJson;
    private Date scheduledTime;
    private UUID attemptedTripUuid;
    private boolean timeIsSet;

    public RxWorkout(final UUID rxWorkoutUuid, final int rxWorkoutNum, final String description, final Workout workout, final UUID tripUuid, final UUID attemptedTripUuid, final WorkoutType workoutType, final Date scheduledTime, final boolean timeIsSet, final String algSpecificJson) {
        // The parent's session id comes from algSpecificJson, so it is -1 whenever the JSON is
        // missing or has no trainingSessionId.
        super(getTrainingSessionIdFromAlgSpecificJson(algSpecificJson), description, 0, 0, workout, null, tripUuid);
        this.rxWorkoutUuid = rxWorkoutUuid;
        this.rxWorkoutNum = rxWorkoutNum;
        this.attemptedTripUuid = attemptedTripUuid;
        this.workoutType = workoutType;
        this.scheduledTime = scheduledTime;
        this.timeIsSet = timeIsSet;
        this.algSpecificJson = algSpecificJson;
    }

    /**
     * Returns -1 for null or empty text or when the text doesn't contain "trainingSessionId";
     * otherwise it parses the text as a JSON object and reads that field as a long, so
     * {"trainingSessionId": 42} gives 42.
     */
    private static long getTrainingSessionIdFromAlgSpecificJson(final String algSpecificJson) {
        if (algSpecificJson == null || algSpecificJson.isEmpty()) {
            return -1;
        }

        if (algSpecificJson.contains("trainingSessionId")) {
            final JsonObject jsonObj = (JsonObject) new JsonParser().parse(algSpecificJson);
            return jsonObj.get("trainingSessionId").getAsLong();
        }

        return -1;
    }

    public String getAlgSpecificJson() {
        return this.algSpecificJson;
    }

    public UUID getAttemptedTripUuid() {
        return attemptedTripUuid;
    }

    /**
     * Workout columns appear only when a Workout is attached, and attempted_trip_uuid,
     * scheduled_time and alg_specific_json are left out when missing or empty.
     */
    @Override
    public ContentValues getContentValues(Context context) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("workout_id", rxWorkoutUuid.toString());
        contentValues.put("description", getDescription());
        contentValues.put("rx_workout_number", getRxWorkoutNum());
        contentValues.put("workout_type", getWorkoutType().getValue());

        if (getWorkout() != null) {
            contentValues.put("workout_name", getWorkout().getName(context));
            contentValues.put("workout_options", getWorkout().serializeOptions());
            contentValues.put("workout_intervals", getWorkout().serializeIntervals());
            contentValues.put("workout_repetitions", getWorkout().getRepetition().getRepetitions());
        }

        // Unlike the optional columns below, trip_uuid is always put, holding null when no trip is
        // attached.
        contentValues.put("trip_uuid", getTripUuid().transform(UUID::toString).orNull());

        if (getAttemptedTripUuid() != null) {
            contentValues.put("attempted_trip_uuid", getAttemptedTripUuid().toString());
        }

        if (getDateScheduled() != null) {
            contentValues.put("scheduled_time", getDateScheduled().getTime());
        }
        if (getAlgSpecificJson() != null && !getAlgSpecificJson().isEmpty()) {
            contentValues.put("alg_specific_json", getAlgSpecificJson());
        }

        return contentValues;
    }

    public Date getDateScheduled() {
        return scheduledTime;
    }

    String getDescriptionText(Context context) {
        return context.getString(workoutType.getStringResourceId());
    }

    public int getRxWorkoutNum() {
        return rxWorkoutNum;
    }

    public UUID getRxWorkoutUuid() {
        return rxWorkoutUuid;
    }

    /**
     * With a week whose first workout number is 5, workout number 7 yields 7 - 5 + 1 = 3.
     */
    int getWorkoutNumOutOfWeekTotal(final Context context) {
        final int firstWorkoutNum = PreferencesModule.rxWorkoutSettings(context).getRxWorkoutFirstWorkoutNumForWeek();
        // First workout shall display as "Workout 1 of n", where n is current rxWorkoutNum - (first workout number in week) + 1
        return rxWorkoutNum - firstWorkoutNum + 1;
    }

    /**
     * Same number as getRxWorkoutNum, widened to long.
     */
    long getWorkoutNumber() {
        return rxWorkoutNum;
    }

    public WorkoutType getWorkoutType() {
        return workoutType;
    }

    public UUID getWorkoutUuid() {
        return rxWorkoutUuid;
    }

    public boolean isTimeSet() {
        return timeIsSet;
    }

    public void setAttemptedTripUuid(final UUID attemptedTripUuid) {
        this.attemptedTripUuid = attemptedTripUuid;
    }

    void setDateScheduled(final Date scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it afterwards.
     */
    void setTimeSet() {
        timeIsSet = true;
    }
}
