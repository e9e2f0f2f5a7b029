/*
 * Holds one session of a training plan as a row of the training_session table: its day offset and
 * number within the plan, its workout, how it ended and the trip that completed it.
 * getContentValues maps the fields to columns, and leaves out the workout, trip and completion
 * columns when they are null. Session state and the two dates are mutable fields that other code
 * sets; they are not written to the row. Week and day numbers are derived from the zero-based day
 * offset.
 */
package com.ixmevel.callevel.coaching;

import android.content.ContentValues;

import com.ixmevel.callevel.database.Persistable;
import com.google.common.base.Optional;

import java.util.Date;
import java.util.UUID;

public class TrainingSession implements Persistable {

    private final long id;
    private final String description;
    private final int dayOffset;
    private final int sessionNumber;
    private Workout workout;
    private final CompletionType completionType;
    /**
     * Non-null once a trip is linked to the session; isComplete depends only on this.
     */
    private UUID tripUuid;
    /**
     * Worked out and cached by CoachingManager; null until it first looks.
     */
    private SessionState sessionState;
    /**
     * Neither date is included in getContentValues.
     */
    private Date sessionDate;
    private Date sessionDateLocalTime;
    /** Stored with the row; the plan's sessions are found by their class id (-1: no class). */
    private String nutritionInfo = "";
    private boolean customized = false;
    private long trainingClassId = -1;
    private TrainingClass trainingClass;

    /**
     * A session of a plan as the server sends it (GetScheduledClasses): its class, nutrition text
     * and whether the user changed it are stored with the row. The units flag is the user's
     * setting when the session was read; the description comes ready from the server.
     */
    public TrainingSession(final long id,
                           final String description,
                           final String nutritionInfo,
                           final int dayOffset,
                           final int sessionNumber,
                           final boolean customized,
                           final Workout workout,
                           final TrainingClass trainingClass,
                           final boolean metricUnits,
                           final CompletionType completionType,
                           final UUID tripUuid) {
        // Fills the core fields first, then the plan fields. A null nutrition text becomes an
        // empty string, and a null class gives class id -1.
        this(id, description, dayOffset, sessionNumber, workout, completionType, tripUuid);
        this.nutritionInfo = nutritionInfo != null ? nutritionInfo : "";
        this.customized = customized;
        this.trainingClassId = trainingClass != null ? trainingClass.getId() : -1;
        this.trainingClass = trainingClass;
    }

    /** The plan the session belongs to; null for a session read without its plan. */
    public TrainingClass getTrainingClass() {
        return trainingClass;
    }

    public TrainingSession(final long id,
                           final String description,
                           final int dayOffset,
                           final int sessionNumber,
                           final Workout workout,
                           final CompletionType completionType,
                           final UUID tripUuid) {
        this.id = id;
        this.description = description;
        this.dayOffset = dayOffset;
        this.sessionNumber = sessionNumber;
        this.workout = workout;
        this.completionType = completionType;
        this.tripUuid = tripUuid;
    }

    @Override
    public ContentValues getContentValues() {

        final ContentValues values = new ContentValues();
        values.put("_id", this.id);
        values.put("description", this.description);
        // Nutrition info, customized and training_class_id are "", false and -1 unless the
        // session came with its plan.
        values.put("nutrition_info", this.nutritionInfo);
        values.put("day_offset", this.dayOffset);
        values.put("session_number", this.sessionNumber);
        values.put("customized", this.customized);
        // Without a workout the column is left out of the values rather than stored as null.
        if (this.workout != null) {
            values.put("training_workout_id", this.workout.getId());
        }
        values.put("training_class_id", this.trainingClassId);

        // Stored as the UUID's string form. The column is absent until a trip is linked.
        if (tripUuid != null) {
            values.put("trip_uuid", tripUuid.toString());
        }

        // Stored as the enum's int value (0 or 1) so fromValue can map it back.
        if (completionType != null) {
            values.put("completion_type", completionType.getValue());
        }

        return values;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    @Override
    public String getTableName() {
        return "training_session";
    }

    public Optional<UUID> getTripUuid() {
        return Optional.fromNullable(tripUuid);
    }

    public Workout getWorkout() {
        return this.workout;
    }

    /**
     * A skipped session with no linked trip counts as not complete.
     */
    public boolean isComplete() {
        return this.tripUuid != null;
    }


    public void setTripUuid(final UUID tripUuid) {
        this.tripUuid = tripUuid;
    }

    public int getDayOffset() {
        return dayOffset;
    }

    public int getDayNumber() {
        // The offset counts days from the plan start. For example, offset 9 gives 9 % 7 + 1 = day
        // 3, and 9 / 7 + 1 = week 2; offset 0 is week 1, day 1.
        return (dayOffset % 7) + 1; /* Convert to 1-based */
    }

    public int getWeekNumber() {
        return (dayOffset / 7) + 1; /* Convert to 1-based */
    }

    public int getSessionNumber() {
        return sessionNumber;
    }

    public CompletionType getCompletionType() {
        return completionType;
    }

    /**
     * A session the user skipped, as its stored completion type says.
     */
    public boolean isSkipped() {
        return completionType == CompletionType.SKIPPED;
    }

    public SessionState getSessionState() {
        return sessionState;
    }

    public void setSessionState(final SessionState sessionState) {
        this.sessionState = sessionState;
    }

    public Date getSessionDate() {
        return sessionDate;
    }

    public void setSessionDate(final Date sessionDate) {
        this.sessionDate = sessionDate;
    }

    public Date getSessionDateLocalTime() {
        return sessionDateLocalTime;
    }

    public void setSessionDateLocalTime(final Date sessionDateLocalTime) {
        this.sessionDateLocalTime = sessionDateLocalTime;
    }

    /**
     * The ints are persisted in the completion_type column, so changing them changes how stored
     * rows are read.
     */
    public enum CompletionType {
        SKIPPED(0),
        ABANDONED(1);

        private final int value;

        CompletionType(final int value) {
            this.value = value;
        }

        /**
         * Scans every constant and returns the one whose value matches. An unknown value such as 2
         * gives null, so callers must handle null.
         */
        public static CompletionType fromValue(final int value) {

            CompletionType completionType = null;

            for (final CompletionType type : CompletionType.values()) {
                if (type.value == value) {
                    completionType = type;
                }
            }

            return completionType;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Each state carries the string resource id of its display label.
     */
    public enum SessionState {
        COMPLETED(com.ixmevel.callevel.R.string.training_session_state_completed),
        MISSED(com.ixmevel.callevel.R.string.training_session_state_missed),
        SKIPPED(com.ixmevel.callevel.R.string.training_session_state_skipped),
        TODO(com.ixmevel.callevel.R.string.training_session_state_todo);

        private final int sessionUiTextResId;

        SessionState(final int sessionUiTextResId) {
            this.sessionUiTextResId = sessionUiTextResId;
        }

        /** The state's label in the plan's session list. */
        public int getSessionUiTextResId() {
            return sessionUiTextResId;
        }
    }
}
