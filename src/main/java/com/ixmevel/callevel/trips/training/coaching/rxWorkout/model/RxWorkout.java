/*
 * Models a prescribed workout as a training session that can be stored as a row of the table
 * defined alongside it. The constructor pulls the training session id out of the stored JSON and
 * passes it to the base class with the description, workout and trip. `getContentValues` turns the
 * object back into a row, leaving out optional columns whose values are missing. The scheduled
 * date, the time-set flag and the attempted trip can change after construction; the other fields
 * are fixed.
 */
package com.ixmevel.callevel.trips.training.coaching.rxWorkout.model;

import android.content.ContentValues;
import android.content.Context;

import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.coaching.WeeklyWorkoutListItem;
import com.ixmevel.callevel.trips.training.model.TrainingSession;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.trips.training.model.WorkoutType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.UUID;

public class RxWorkout extends TrainingSession implements WeeklyWorkoutListItem {


    /**
     * Primary key of the stored row; written to the `workout_id` column.
     */
    private final UUID rxWorkoutUuid;
    /**
     * Sequence number of this workout, used to number it within its week.
     */
    private final int rxWorkoutNum;
    private UUID attemptedTripUuid;
    private final WorkoutType workoutType;
    private Date scheduledTime;
    private boolean timeIsSet;
    /**
     * Raw JSON text stored as-is; only the `trainingSessionId` key is read from it here.
     */
    private String algSpecificJson;

    public RxWorkout(UUID rxWorkoutUuid,
                     int rxWorkoutNum,
                     String description,
                     Workout workout,
                     UUID tripUuid,
                     UUID attemptedTripUuid,
                     WorkoutType workoutType,
                     Date scheduledTime,
                     boolean timeIsSet,
                     String algSpecificJson) {
        // The base-class id comes from the JSON, or -1 when the JSON lacks it, so the id is known
        // before any field of this class is set.
        super(getTrainingSessionIdFromAlgSpecificJson(algSpecificJson),
                description,
                0,
                0,
                workout,
                null,
                tripUuid);

        this.rxWorkoutUuid = rxWorkoutUuid;
        this.rxWorkoutNum = rxWorkoutNum;
        this.attemptedTripUuid = attemptedTripUuid;
        this.workoutType = workoutType;
        this.scheduledTime = scheduledTime;
        this.timeIsSet = timeIsSet;
        this.algSpecificJson = algSpecificJson;
    }

    /**
     * Example: `{"trainingSessionId" : 123}` yields 123. A null or empty string, or one without
     * the key text, yields -1 without parsing.
     */
    private static long getTrainingSessionIdFromAlgSpecificJson(String algSpecificJson) {
        if (algSpecificJson != null && !algSpecificJson.isEmpty() && algSpecificJson.contains("trainingSessionId")) {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = (JsonObject) parser.parse(algSpecificJson);
            return jsonObject.get("trainingSessionId").getAsLong();
        }
        return -1;
    }

    public String getAlgSpecificJson() {
        return algSpecificJson;
    }

    public UUID getAttemptedTripUuid() {
        return attemptedTripUuid;
    }

    /**
     * Builds one table row from the current state; the context is needed only to resolve the
     * workout name.
     */
    public ContentValues getContentValues(Context context) {
        ContentValues cv = new ContentValues();

        cv.put(RXWorkoutTable.COLUMN_WORKOUT_ID, rxWorkoutUuid.toString());
        cv.put(RXWorkoutTable.COLUMN_DESCRIPTION, getDescription());
        cv.put(RXWorkoutTable.COLUMN_RX_WORKOUT_NUMBER, getRxWorkoutNum());
        // The workout type must be non-null here, because its value is read without a check.
        cv.put(RXWorkoutTable.COLUMN_WORKOUT_TYPE, getWorkoutType().getValue());

        // With no workout, the name, options, intervals and repetitions columns are left out of
        // the row entirely.
        if (getWorkout() != null) {
            cv.put(RXWorkoutTable.COLUMN_WORKOUT_NAME, getWorkout().getName(context));
            cv.put(RXWorkoutTable.COLUMN_WORKOUT_OPTIONS, getWorkout().serializeOptions());
            cv.put(RXWorkoutTable.COLUMN_WORKOUT_INTERVALS, getWorkout().serializeIntervals());
            cv.put(RXWorkoutTable.COLUMN_WORKOUT_REPETITIONS, getWorkout().getRepetition().getRepetitions());
        }

        // The trip UUID is an optional value; when it is absent, an explicit null is stored rather
        // than leaving the key out.
        cv.put(RXWorkoutTable.COLUMN_TRIP_UUID, getTripUuid().transform(UUID::toString).orNull());

        // The attempted trip, scheduled time and JSON are added only when present, so an insert
        // leaves those columns at their defaults.
        if (getAttemptedTripUuid() != null)
            cv.put(RXWorkoutTable.COLUMN_ATTEMPTED_TRIP_UUID, getAttemptedTripUuid().toString());
        if (getDateScheduled() != null)
            cv.put(RXWorkoutTable.COLUMN_SCHEDULED_TIME, getDateScheduled().getTime());
        cv.put(RXWorkoutTable.COLUMN_TIME_IS_SET, isTimeSet());
        if (getAlgSpecificJson() != null && !getAlgSpecificJson().isEmpty())
            cv.put(RXWorkoutTable.COLUMN_ALG_SPECIFIC_JSON, getAlgSpecificJson());

        return cv;
    }

    public Date getDateScheduled() {
        return scheduledTime;
    }

    /**
     * Text comes from the workout type's string resource, not from the stored description.
     */
    public String getDescriptionText(Context context) {
        return context.getString(workoutType.getStringResourceId());
    }

    public int getRxWorkoutNum() {
        return rxWorkoutNum;
    }

    public UUID getRxWorkoutUuid() {
        return rxWorkoutUuid;
    }

    /**
     * Worked example: if the week's first number in preferences is 5 and this workout's number is
     * 7, the result is 7 - 5 + 1 = 3.
     */
    public int getWorkoutNumOutOfWeekTotal(Context context) {
        int rxWorkoutFirstWorkoutNum = PreferencesModule.rxWorkoutSettings(context).getRxWorkoutFirstWorkoutNumForWeek();
        return rxWorkoutNum - rxWorkoutFirstWorkoutNum + 1;
    }

    /**
     * Same number as `getRxWorkoutNum`, widened to `long`.
     */
    public long getWorkoutNumber() {
        return rxWorkoutNum;
    }

    public WorkoutType getWorkoutType() {
        return workoutType;
    }

    /**
     * Returns the same UUID as `getRxWorkoutUuid`.
     */
    public UUID getWorkoutUuid() {
        return rxWorkoutUuid;
    }

    public void setAttemptedTripUuid(UUID attemptedTripUuid) {
        this.attemptedTripUuid = attemptedTripUuid;
    }

    public void setDateScheduled(Date d) {
        this.scheduledTime = d;
    }

    public boolean isTimeSet() {
        return this.timeIsSet;
    }

    /**
     * Only sets the flag to true; nothing in this class clears it again.
     */
    public void setTimeSet() {
        this.timeIsSet = true;
    }

    /**
     * Builds a fixed sample with random trip UUIDs and empty JSON, so its training session id is
     * -1.
     */
    public static RxWorkout getTestInstance(UUID rxWorkoutUuid, Workout workout) {
        return new RxWorkout(rxWorkoutUuid,
                1,
                "Description",
                workout,
                UUID.randomUUID(),
                UUID.randomUUID(),
                WorkoutType.Generic,
                new Date(),
                false,
                "");
    }

    /**
     * Same sample but with a null trip UUID.
     */
    public static RxWorkout getTestInstanceWithIncompleteWorkout(UUID rxWorkoutUuid, Workout workout) {
        return new RxWorkout(rxWorkoutUuid,
                1,
                "Description",
                workout,
                null,
                UUID.randomUUID(),
                WorkoutType.Generic,
                new Date(),
                false,
                "");
    }

}
