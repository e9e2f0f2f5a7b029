/*
 * Record of one completed workout: when it happened, which workout type it was, and the trip UUID.
 * The string constructor parses each field through setters that leave a field unchanged on bad
 * input, so unparseable values keep the defaults of null, null and NONE. The typed constructor
 * stores its arguments directly.
 */
package com.ixmevel.callevel.paceAcademy;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.paceAcademy.model.PaceAcademyWorkoutType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public class PaceAcademyWorkoutRecord {

    /**
     * Field initializers run before this body, so setters that fail leave the defaults in place.
     */
    public PaceAcademyWorkoutRecord(String timestamp, String workoutType, String activityUuid) {
        setTimestamp(timestamp);
        setWorkout(workoutType);
        setTripUuid(activityUuid);
    }

    public PaceAcademyWorkoutRecord(Date timestamp, PaceAcademyWorkoutType workoutType, UUID activityUuid) {
        this.tripUuid = activityUuid;
        this.timestamp = timestamp;
        this.workout = workoutType;
    }

    @Nullable
    private Date timestamp = null;

    public Date getTimestamp() {
        return timestamp;
    }
    @Nullable
    private UUID tripUuid = null;

    public UUID getTripUuid() {
        return tripUuid;
    }

    public PaceAcademyWorkoutType getWorkout() {
        return workout;
    }

    private PaceAcademyWorkoutType workout = PaceAcademyWorkoutType.NONE;

    public void setTimestamp(String timestamp) {
        // The 'Z' is matched as literal text, so the formatter is set to read the time as UTC.
        // A null or malformed string keeps the previous value.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            this.timestamp = formatter.parse(timestamp);
        } catch (Exception e) {
            // keep the previous value
        }
    }

    /**
     * UUID.fromString throws on malformed text and on null; either way the current value is kept.
     */
    public void setTripUuid(String id) {
        try {
            this.tripUuid = UUID.fromString(id);
        } catch (Exception e) {
            // keep the previous value
        }
    }

    public void setWorkout(String workoutName) {
        // Relies entirely on getType to map the name; no extra check is done here.
        this.workout = PaceAcademyWorkoutType.getType(workoutName);
    }
}
