/*
 * Holds one trip's totals and identity and converts them between SQLite rows (getContentValues and
 * fromCursor), Android Parcels (writeToParcel and the Parcel constructor), and Gson JSON keys.
 * Each trip is keyed by a UUID, which is either random or parsed from a string. webSyncTime stays
 * at UNSYNCED_TIMESTAMP until a sync stamp is set, and together with shouldSync it marks the rows
 * waiting to be uploaded. Elapsed time and pace are read through overridable getters, so a
 * subclass's live values are the ones copied and persisted.
 */
package com.ixmevel.callevel.pro.beans.trips;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.pro.DateTimeUtils;
import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.data.database.DatabaseSerializable;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.UUID;

public class Trip implements Parcelable, DatabaseSerializable<Trip> {

    /**
     * Sentinel stored in web_sync_time for trips never uploaded. Pending-sync queries match rows
     * on this exact value.
     */
    public static final int UNSYNCED_TIMESTAMP = -1;

    protected ActivityType activityType;
    @SerializedName("distance") protected double distance;
    /**
     * Package-private so that ActiveTrip can cache its computed seconds here and TripSummary can
     * assign it directly.
     */
    @SerializedName("elapsedTimeInSeconds") long elapsedTimeInSeconds;
    @SerializedName("averagePace") double averagePace;
    @SerializedName("startDate") protected long startDate;
    @SerializedName("calories") protected double calories;
    long averageHeartRate;
    private double totalClimb;
    private boolean shouldSync;
    @SerializedName("tripUUID") private UUID tripUUID;
    @SerializedName("utcOffset") private int utcOffset;
    private long webSyncTime = UNSYNCED_TIMESTAMP;
    private PointStatus pointStatus = PointStatus.UNKNOWN;

    @VisibleForTesting
    public Trip(final int currentUtcOffset, long startDate) {
        this.startDate = startDate;
        tripUUID = UUID.randomUUID();
        distance = 0;
        elapsedTimeInSeconds = 0;
        utcOffset = currentUtcOffset;
    }

    public Trip() {
        Calendar calendar = Calendar.getInstance();
        // The offset is added as hours. For example, an offset of 2 makes startDate the current
        // time plus 7,200,000 ms, and the same offset is stored in utcOffset.
        calendar.add(Calendar.HOUR_OF_DAY, DateTimeUtils.getCurrentUtcOffset());
        startDate = calendar.getTimeInMillis();
        tripUUID = UUID.randomUUID();
        distance = 0;
        elapsedTimeInSeconds = 0;
        utcOffset = DateTimeUtils.getCurrentUtcOffset();
    }

    public Trip(final Trip trip) {
        this.activityType = trip.activityType;
        this.distance = trip.distance;
        // Reads through getters, so copying an ActiveTrip captures its live elapsed seconds and
        // computed pace rather than the stored fields.
        this.elapsedTimeInSeconds = trip.getElapsedTimeInSeconds();
        this.averagePace = trip.getAveragePace();
        this.startDate = trip.getStartDate();
        this.tripUUID = trip.getTripUUID();
        this.utcOffset = trip.utcOffset;
        this.calories = trip.calories;
        this.totalClimb = trip.getTotalClimb();
        this.averageHeartRate = trip.getAverageHeartRate();
        this.shouldSync = trip.isShouldSync();
        this.webSyncTime = trip.getWebSyncTime();
        this.pointStatus = trip.getPointStatus();
    }

    public Trip(String tripUuid, long startDate) {
        // this() first fills defaults, including a random UUID and a shifted start date, which the
        // next two lines overwrite. UUID.fromString throws IllegalArgumentException on text that
        // is not a valid UUID.
        this();
        this.startDate = startDate;
        tripUUID = UUID.fromString(tripUuid);
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getElapsedTimeInSeconds() {
        return elapsedTimeInSeconds;
    }

    public void setElapsedTimeInSeconds(long elapsedTimeInSeconds) {
        this.elapsedTimeInSeconds = elapsedTimeInSeconds;
    }

    public double getTotalClimb() {
        return totalClimb;
    }

    public void setTotalClimb(double totalClimb) {
        this.totalClimb = totalClimb;
    }

    public long getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(long averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public PointStatus getPointStatus() {
        return pointStatus;
    }

    public void setPointStatus(final PointStatus pointStatus) {
        this.pointStatus = pointStatus;
    }

    public double getAveragePace() {
        return averagePace;
    }

    public void setAveragePace(double averagePace) {
        this.averagePace = averagePace;
    }

    public UUID getTripUUID() {
        return tripUUID;
    }

    public void setTripUUID(UUID tripUUID) {
        this.tripUUID = tripUUID;
    }

    public long getStartDate() {
        return startDate;
    }

    public double getCalories() {
        return calories;
    }

    public boolean isShouldSync() {
        return shouldSync;
    }

    public void setShouldSync(boolean shouldSync) {
        this.shouldSync = shouldSync;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    public int getUtcOffset() {
        return utcOffset;
    }

    public long getWebSyncTime() {
        return webSyncTime;
    }

    public void setWebSyncTime(final long webSyncTime) {
        this.webSyncTime = webSyncTime;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("start_date", startDate);
        contentValues.put("distance", distance);
        // Uses the getter so an ActiveTrip persists its current elapsed seconds.
        contentValues.put("elapsed_time", getElapsedTimeInSeconds());
        contentValues.put("should_sync", shouldSync);
        // activityType must be set before saving, because a null type throws NullPointerException
        // here.
        contentValues.put("activity_type", activityType.getName());
        contentValues.put("calories", calories);
        // Every row built by this method is flagged as not manual.
        contentValues.put("manual", false);
        contentValues.put("totalClimb", totalClimb);
        contentValues.put("uuid", tripUUID.toString());
        contentValues.put("heart_rate", averageHeartRate);
        contentValues.put("web_sync_time", webSyncTime);
        contentValues.put("utcOffset", utcOffset);
        // PointStatus is stored as its numeric value and rebuilt in fromCursor with
        // PointStatus.fromValue.
        contentValues.put("hasPoints", pointStatus.getValue());
        return contentValues;
    }

    @Override
    public Trip fromCursor(Cursor cursor) {
        // A fresh Trip is built for every row, and the receiver's own fields are never read, so a
        // blank new Trip() is enough to act as the row factory. averagePace has no column and
        // keeps its default of 0.
        Trip trip = new Trip();
        trip.startDate = cursor.getLong(cursor.getColumnIndex("start_date"));
        trip.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
        trip.elapsedTimeInSeconds = cursor.getLong(cursor.getColumnIndex("elapsed_time"));
        // SQLite holds the boolean as an integer, and only 1 reads back as true.
        trip.shouldSync = cursor.getInt(cursor.getColumnIndex("should_sync")) == 1;
        trip.activityType = ActivityType.fromName(cursor.getString(cursor.getColumnIndex("activity_type")));
        trip.calories = cursor.getDouble(cursor.getColumnIndex("calories"));
        trip.totalClimb = cursor.getDouble(cursor.getColumnIndex("totalClimb"));
        // The uuid column must contain valid UUID text, or UUID.fromString throws.
        trip.tripUUID = UUID.fromString(cursor.getString(cursor.getColumnIndex("uuid")));
        trip.averageHeartRate = cursor.getLong(cursor.getColumnIndex("heart_rate"));
        trip.webSyncTime = cursor.getLong(cursor.getColumnIndex("web_sync_time"));
        trip.utcOffset = cursor.getInt(cursor.getColumnIndex("utcOffset"));
        trip.pointStatus = PointStatus.fromValue(cursor.getInt(cursor.getColumnIndex("hasPoints")));
        return trip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order of the writes must match the reads in Trip(Parcel) exactly, and TripSummary
        // appends its own fields after them.
        parcel.writeDouble(distance);
        parcel.writeLong(elapsedTimeInSeconds);
        parcel.writeDouble(averagePace);
        parcel.writeLong(startDate);
        parcel.writeSerializable(tripUUID);
        parcel.writeInt(utcOffset);
        // The type is written by name so the reader can rebuild it with ActivityType.fromName.
        if (activityType != null){
            parcel.writeString(activityType.getName());
        } else {
            // Keeps the parcel layout aligned for subclasses that append fields
            parcel.writeString(null);
        }
    }

    public Trip(Parcel parcel) {
        distance = parcel.readDouble();
        elapsedTimeInSeconds = parcel.readLong();
        averagePace = parcel.readDouble();
        startDate = parcel.readLong();
        tripUUID = (UUID) parcel.readSerializable();
        utcOffset = parcel.readInt();

        String activityTypeString = parcel.readString();

        // A null or empty string leaves activityType null, matching the null written for a trip
        // without a type.
        if(!TextUtils.isEmpty(activityTypeString)){
            activityType = ActivityType.fromName(activityTypeString);
        }
    }

    /**
     * This creator always builds a plain Trip. TripSummary declares its own creator so its
     * appended fields are read back.
     */
    public static Creator<Trip> CREATOR = new Creator<Trip>() {
        public Trip createFromParcel(Parcel source) {
            return new Trip(source);
        }

        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };
}
