package com.ixmevel.callevel.training.paceAcademy;

import com.ixmevel.callevel.training.paceAcademy.model.PaceAcademyWorkoutType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/** Holds a pace academy workout record. */
public class PaceAcademyWorkoutRecord {

    /**
     * These defaults remain when the string constructor is given values that do not parse.
     */
    private UUID tripUuid = null;
    private Date timestamp = null;
    private PaceAcademyWorkoutType workout = PaceAcademyWorkoutType.NONE;

    /** Constructor with timestamp, workout name and trip UUID */
    public PaceAcademyWorkoutRecord(String timestampStr, String workoutStr, String tripUuidStr) {
        // Each setter swallows its own parse failure, so a bad field never stops the record from
        // being built.
        setTimestamp(timestampStr);
        setWorkout(workoutStr);
        setTripUuid(tripUuidStr);
    }

    public PaceAcademyWorkoutRecord(Date tripDate, PaceAcademyWorkoutType type, UUID tripUuid) {
        this.tripUuid = tripUuid;
        timestamp = tripDate;
        workout = type;
    }

    /**
     * Return the timestamp of when the workout was completed
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Return the workout's tripUUID
     */
    public UUID getTripUuid() {
        return tripUuid;
    }

    /**
     * Return the workout name associated with the record
     */
    public PaceAcademyWorkoutType getWorkout() {
        return workout;
    }

    /**
     * Set the timestamp of when the workout was completed
     */
    public void setTimestamp(String timestamp) {
        // Milliseconds are required, and the trailing 'Z' is matched as a literal, so the
        // formatter is set to read the time as UTC.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            this.timestamp = formatter.parse(timestamp);
        } catch (Exception ex) {
            // an unparseable value leaves the timestamp unchanged
        }
    }

    /**
     * Set the workout's tripUuid
     */
    public void setTripUuid(String tripUuid) {
        try {
            // UUID.fromString throws on null or malformed text, and that is caught here.
            this.tripUuid = UUID.fromString(tripUuid);
        } catch (Exception ex) {
            // an invalid value leaves the trip UUID unchanged
        }
    }

    /**
     * Set the workout name from the string value
     */
    public void setWorkout(String workout) {
        this.workout = PaceAcademyWorkoutType.getType(workout);
    }

}
