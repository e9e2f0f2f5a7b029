/*
 * A single heart-rate sample taken at an absolute time during a trip. It can be built directly,
 * from a Parcel, or from a database Cursor row, and JSON maps it through the Gson keys hr and t.
 * getContentValues writes the same three columns the Cursor constructor reads, and the Parcel
 * keeps the same three fields in a fixed order. save hands the sample to the persister passed in.
 */
package com.ixmevel.callevel.trips.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class RKTripHeartRateData extends RKTripSensorData implements Parcelable {
    @SerializedName("hr")
    private int heartRate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // tripUuid must be set here, or toString throws. The order UUID, time, rate must match the
        // Parcel constructor.
        dest.writeString(tripUuid.toString());
        dest.writeLong(absoluteTimeIntervalMs);
        dest.writeInt(heartRate);
    }

    public static final Parcelable.Creator<RKTripHeartRateData> CREATOR = new Parcelable.Creator<RKTripHeartRateData>() {
        public RKTripHeartRateData createFromParcel(Parcel in) {
            return new RKTripHeartRateData(in);
        }

        public RKTripHeartRateData[] newArray(int size) {
            return new RKTripHeartRateData[size];
        }
    };

    private RKTripHeartRateData(Parcel in) {
        tripUuid = UUID.fromString(in.readString());
        absoluteTimeIntervalMs = in.readLong();
        heartRate = in.readInt();
    }

    public RKTripHeartRateData(Cursor c) {
        // getColumnIndexOrThrow throws IllegalArgumentException if any of the three columns is
        // missing from the row.
        tripUuid = UUID.fromString(c.getString(c.getColumnIndexOrThrow("tripUUID")));
        absoluteTimeIntervalMs = c.getLong(c.getColumnIndexOrThrow("absoluteTimeIntervalMs"));
        heartRate = c.getInt(c.getColumnIndexOrThrow("heartRate"));
    }


    public RKTripHeartRateData(UUID uuid, long time, int hr) {
        super(uuid, time);
        heartRate = hr;
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("heartRate", heartRate);
        cv.put("absoluteTimeIntervalMs", absoluteTimeIntervalMs);
        cv.put("tripUUID", tripUuid.toString());
        return cv;
    }

    /**
     * The stored int is widened to double, so 142 comes back as 142.0.
     */
    public double getHeartRate() {
        return heartRate;
    }

    public void save(TripsPersister databaseManager) {
        databaseManager.saveHeartRateData(this);
    }
}
