/*
 * Holds one session of a training plan: its id, description, position in the plan, assigned
 * workout and the trip that completed it. getContentValues converts it into a row for the
 * training_session table. The day offset counts days from the plan start and yields 1-based week
 * and day numbers. A session counts as complete once a trip UUID is attached, either at
 * construction or through setTripUuid.
 */
package com.ixmevel.callevel.trips.training.model;

import android.content.ContentValues;

import com.google.common.base.Optional;

import java.util.Date;
import java.util.UUID;

public class TrainingSession {
    public static final long INVALID_TRAINING_SESSION_ID = -1;

    public enum CompletionType {
        SKIPPED(0),
        ABANDONED(1);

        private final int value;

        CompletionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans every constant and returns the one whose stored value matches, or null for an
         * unknown value such as 2, so callers must check.
         */
        public static CompletionType fromValue(int value) {
            CompletionType retVal = null;

            CompletionType[] values = CompletionType.values();
            for (CompletionType completionType : values) {
                if (completionType.getValue() == value) {
                    retVal = completionType;
                }
            }
            return retVal;
        }
    }

    private final long id;
    private final String description;
    private final int dayOffset;
    private final int sessionNumber;
    private Workout workout;
    private UUID tripUuid;
    private Date sessionDate;
    private final CompletionType completionType;

    public TrainingSession(long id, String description, int dayOffset,
                           int sessionNumber, Workout workout,
                           CompletionType completionType,
                           UUID tripUuid) {

        this.id = id;
        this.description = description;
        this.dayOffset = dayOffset;
        this.sessionNumber = sessionNumber;
        this.workout = workout;
        this.completionType = completionType;
        this.tripUuid = tripUuid;
    }

    public ContentValues getContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("description", description);
        // Columns with no matching field in this class get fixed values: empty nutrition text, not
        // customized, and a class id of -1.
        cv.put("nutrition_info", "");
        cv.put("day_offset", dayOffset);
        cv.put("session_number", sessionNumber);
        cv.put("customized", false);

        // Workout, trip UUID and completion type are written only when present, so a missing one
        // is left out of the values instead of being set to null.
        if (workout != null) {
            cv.put("training_workout_id", workout.getId());
        }

        cv.put("training_class_id", -1);

        if (tripUuid != null) {
            // The UUID is stored in its string form.
            cv.put("trip_uuid", tripUuid.toString());
        }

        if (completionType != null) {
            cv.put("completion_type", completionType.getValue());
        }

        // The session date is not part of the written row.
        return cv;
    }

    public int getDayNumber() {
        // Day within the week, 1 to 7 for a non-negative offset; dayOffset 9 gives 9 % 7 + 1 = 3.
        return (dayOffset % 7) + 1; /* Convert to 1-based */
    }

    public int getDayOffset() { return dayOffset; }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getIdColumnName() {
        return "_id";
    }

    public Date getSessionDate() {
        return sessionDate;
    }

    public int getSessionNumber() {
        return sessionNumber;
    }

    public String getTableName() {
        return "training_session";
    }

    public Optional<UUID> getTripUuid() {
        return Optional.fromNullable(tripUuid);
    }

    public int getWeekNumber() {
        // dayOffset 9 gives 9 / 7 + 1 = 2, so offset 9 is week 2, day 3.
        return (dayOffset / 7) + 1; /* Convert to 1-based */
    }

    public Workout getWorkout() {
        return workout;
    }

    public boolean isComplete() {
        // Completion is judged only by the linked trip; completionType plays no part.
        return tripUuid != null;
    }

    public void setSessionDate(Date sessionDate) {
        this.sessionDate = sessionDate;
    }

    public void setTripUuid(UUID tripUuid) {
        this.tripUuid = tripUuid;
    }

    public void setWorkout(Workout workout) {
        this.workout = workout;
    }

    public enum SessionState {
        COMPLETED,
        MISSED,
        SKIPPED,
        TODO
    }
}
