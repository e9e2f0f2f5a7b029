/*
 * A step-count sample at an absolute trip time. Its cumulative step total goes into JSON (key s),
 * the Parcel and the steps database column, alongside the trip UUID and time. Steps since the last
 * point, total distance and stride rate are set only through setters and are neither parcelled nor
 * stored, so a copy read back from a Parcel or Cursor has them at 0. save goes through the
 * singleton trips module's persister.
 */
package com.ixmevel.callevel.trips.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.trips.TripsModule;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class RKTripStepsData extends RKTripSensorData implements Parcelable {
    private int stepsSinceInterval;
    @SerializedName("s")
    private int totalStepsAtInterval;
    private double totalDistance;
    private float strideRateSinceLastPoint;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only UUID, time and total steps, in the order the Parcel constructor reads them.
        dest.writeString(tripUuid.toString());
        dest.writeLong(absoluteTimeIntervalMs);
        dest.writeInt(totalStepsAtInterval);
    }

    public static final Parcelable.Creator<RKTripStepsData> CREATOR = new Parcelable.Creator<RKTripStepsData>() {
        public RKTripStepsData createFromParcel(Parcel in) {
            return new RKTripStepsData(in);
        }

        public RKTripStepsData[] newArray(int size) {
            return new RKTripStepsData[size];
        }
    };

    public RKTripStepsData(Parcel in) {
        tripUuid = UUID.fromString(in.readString());
        absoluteTimeIntervalMs = in.readLong();
        totalStepsAtInterval = in.readInt();
    }

    public RKTripStepsData(UUID uuid, long timeIntervalAtPoint, int totalSteps) {
        super(uuid, timeIntervalAtPoint);
        totalStepsAtInterval = totalSteps;
    }

    public RKTripStepsData(Cursor c) {
        tripUuid = UUID.fromString(c.getString(c.getColumnIndexOrThrow("tripUUID")));
        absoluteTimeIntervalMs = c.getLong(c.getColumnIndexOrThrow("absoluteTimeIntervalMs"));
        // The steps column holds the cumulative total, not the per-interval delta.
        totalStepsAtInterval = c.getInt(c.getColumnIndexOrThrow("steps"));
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("tripUUID", tripUuid.toString());
        cv.put("steps", totalStepsAtInterval);
        cv.put("absoluteTimeIntervalMs", absoluteTimeIntervalMs);
        return cv;
    }

    public int getStepsSinceInterval() {
        return stepsSinceInterval;
    }

    public float getStrideRateSinceLastPoint() {
        // A NaN rate reads as 0 so callers always get a usable number; infinities are passed
        // through unchanged.
        return Float.isNaN(strideRateSinceLastPoint) ? 0 : strideRateSinceLastPoint;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public int getTotalStepsAtInterval() {
        return totalStepsAtInterval;
    }

    /**
     * Saves through the trips module's persister; the context is not needed for that.
     */
    public void save(Context mContext) {
        TripsModule.INSTANCE.getTripsPersister().saveStepsData(this);
    }

    public void setStepsSinceInterval(int stepsSinceInterval) {
        this.stepsSinceInterval = stepsSinceInterval;
    }

    public void setStrideRateSinceLastPoint(float contextStepsPerSec) {
        strideRateSinceLastPoint = contextStepsPerSec;
    }

    public void setTotalDistance(double distance) {
        this.totalDistance = distance;
    }
}
