/*
 * Trip extended with an average heart rate and a string trip id. It is parcelled by writing Trip's
 * fields first and then calories, average heart rate and tripUuid, and the Parcel constructor
 * reads them back in that same order.
 */
package com.ixmevel.callevel.pro.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TripSummary extends Trip implements Parcelable
{
    public static Parcelable.Creator<TripSummary> CREATOR = new Creator<TripSummary>()
    {

        @Override
        public TripSummary createFromParcel(Parcel source)
        {
            return new TripSummary(source);
        }

        @Override
        public TripSummary[] newArray(int size)
        {
            return new TripSummary[size];
        }
    };

    @SerializedName("averageHeartRate")
    private long averageHeartRate;
    /**
     * Serialized under its own name, apart from the inherited tripUUID. No shown code keeps the
     * two in sync.
     */
    @SerializedName("tripUuid")
    private String tripUuid;

    public TripSummary()
    {
        super();
    }

    public TripSummary(Parcel source)
    {
        // Consumes the inherited fields first, so the reads below start where Trip.writeToParcel
        // stopped.
        super(source);
        calories = source.readDouble();
        averageHeartRate = source.readLong();
        tripUuid = source.readString();
    }

    public double getCalories()
    {
        return calories;
    }

    public void setCalories(double calories)
    {
        this.calories = calories;
    }

    public long getAverageHeartRate()
    {
        return averageHeartRate;
    }

    public void setAverageHeartRate(long averageHeartRate)
    {
        this.averageHeartRate = averageHeartRate;
    }

    public String getTripUuid()
    {
        return tripUuid;
    }

    public void setTripUuid(String tripUuid)
    {
        this.tripUuid = tripUuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeDouble(calories);
        dest.writeLong(averageHeartRate);
        dest.writeString(tripUuid);
    }


}
