/*
 * Reduced copy of a Trip that keeps distance, calories, time, pace, type and heart rate. The
 * source UUID is stored as a String in its own tripUuid field under the JSON key "tripUuid". Its
 * parcel form is the Trip layout followed by calories, heart rate and tripUuid.
 */
package com.ixmevel.callevel.pro.beans.trips;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TripSummary extends Trip implements Parcelable{

    @SerializedName("tripUuid") private String tripUuid;

    public TripSummary() {}

    public TripSummary(Trip trip) {
        distance = trip.getDistance();
        calories = trip.getCalories();
        elapsedTimeInSeconds = trip.getElapsedTimeInSeconds();
        averagePace = trip.getAveragePace();
        // Only this String carries the source trip's identity. The implicit Trip() super call
        // leaves the inherited tripUUID as a new random one.
        tripUuid = trip.getTripUUID().toString();
        activityType = trip.activityType;
    }

    @Override
    public double getCalories() {
        return calories;
    }

    @Override
    public void setCalories(double calories) {
        this.calories = calories;
    }

    @Override
    public long getAverageHeartRate() {
        return averageHeartRate;
    }

    @Override
    public void setAverageHeartRate(long averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public String getTripUuid() {
        return tripUuid;
    }

    public void setTripUuid(String tripUuid) {
        this.tripUuid = tripUuid;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The parent fields are written first, then the three extras in the same order the Parcel
        // constructor reads them.
        super.writeToParcel(parcel, flags);
        parcel.writeDouble(calories);
        parcel.writeLong(averageHeartRate);
        parcel.writeString(tripUuid);
    }

    public TripSummary(Parcel parcel) {
        super(parcel);
        calories = parcel.readDouble();
        averageHeartRate = parcel.readLong();
        tripUuid = parcel.readString();
    }

    /**
     * This creator shadows Trip.CREATOR, so unparceling yields a TripSummary and also consumes the
     * appended fields.
     */
    public static Creator<TripSummary> CREATOR = new Creator<TripSummary>() {
        public TripSummary createFromParcel(Parcel source) {
            return new TripSummary(source);
        }

        public TripSummary[] newArray(int size) {
            return new TripSummary[size];
        }
    };
}
