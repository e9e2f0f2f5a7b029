/*
 * Holds one session of a training plan and maps it to a row of the training_session table through
 * Persistable. Completion is tracked only by tripUuid: isComplete is true exactly when it is
 * non-null, and setTripUuid is the only way to change it after construction. getContentValues
 * writes fixed values for nutrition_info, customized and training_class_id. It leaves out the
 * workout, trip and completion columns when their values are null.
 */
package com.ixmevel.callevel.trips.training;

import android.content.ContentValues;
import android.content.Context;

import com.ixmevel.callevel.core.persistence.Persistable;
import com.google.common.base.Optional;

import java.util.UUID;

/**
 * A class wrapping the relevant info for a training session: a session number, a day offset
 * and an optional Workout object.
 */
public class TrainingSession implements Persistable {
    
    public enum SessionState {
        COMPLETED,
        MISSED,
        SKIPPED,
        TODO;
    }

    /**
     * Each constant carries the integer stored in the completion_type column.
     */
    public enum CompletionType {
        SKIPPED(0),
        ABANDONED(1);

        private final int value;

        private CompletionType(int value) {
            this.value = value;
        }

        /**
         * Scans every constant for a matching code and returns null if none matches, for example
         * 2. The codes are distinct, so at most one constant matches.
         */
        public static CompletionType fromValue(int value) {
            CompletionType ret = null;
            for (CompletionType type : CompletionType.values()) {
                if (type.value == value) {
                    ret = type;
                }
            }
            return ret;
        }
        
        public int getValue() {
            return value;
        }
    }

    /**
     * Primary key, written under the "_id" column that getIdColumnName names.
     */
    private final long id;
    private final String description;
    private final int dayOffset;
    private final int sessionNumber;
    private final CompletionType completionType; // How was this session completed?
    private UUID tripUuid; // the uuid of the trip that completed this session; null if not completed.

    private Workout workout;

    public TrainingSession(long id, String description, int dayOffset, int sessionNumber, Workout workout,
                           CompletionType completionType, UUID tripUuid) {
        super();

        this.id = id;
        this.description = description;
        this.dayOffset = dayOffset;
        this.sessionNumber = sessionNumber;
        this.workout = workout;
        this.completionType = completionType;
        this.tripUuid = tripUuid;
    }

    @Override
    public ContentValues getContentValues(Context context) {
        ContentValues cv = new ContentValues();

        cv.put("_id", id);
        cv.put("description", description);
        cv.put("nutrition_info", "");
        cv.put("day_offset", dayOffset);
        cv.put("session_number", sessionNumber);
        cv.put("customized", false);
        
        // With no workout the key is left out of the map entirely instead of being put as null.
        if(workout != null) {
            cv.put("training_workout_id", workout.getId());
        }
        
        // Always written as -1; no class id is kept on this object.
        cv.put("training_class_id", -1);

        // Stored as the UUID's canonical string form.
        if(tripUuid != null) {
            cv.put("trip_uuid", tripUuid.toString());
        }

        if (completionType != null) {
            cv.put("completion_type", completionType.getValue());
        }

        return cv;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    @Override
    public String getTableName() {
        return "training_session";
    }

    /**
     * Wraps the nullable field, so callers get absent rather than null for an uncompleted session.
     */
    public Optional<UUID> getTripUuid() {
        return Optional.fromNullable(tripUuid);
    }

    public Workout getWorkout() {
        return workout;
    }
    
    public boolean isComplete() {
        return tripUuid != null;
    }

    public void setTripUuid(UUID tripUuid) {
        this.tripUuid = tripUuid;
    }
}
