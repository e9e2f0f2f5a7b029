/*
 * A timestamped event of one trip, keyed by the trip's UUID and carrying an event type and an auto
 * flag. It is built from a Parcel, a database Cursor row or plain values, and goes back out as a
 * Parcel, as ContentValues or through a TripsPersister. The Parcel writer and the private Parcel
 * constructor must keep the same field order.
 */
package com.ixmevel.callevel.trips.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class RKTripEventData extends RKTripSensorData implements Parcelable {
    /**
     * Gson writes these two fields under the one-letter keys e and a.
     */
    @SerializedName("e")
    private int eventType;
    @SerializedName("a")
    private boolean isAuto;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: trip UUID as a string, time, event type, then the auto flag as 1 or 0. The
        // private constructor reads them back in exactly this order.
        dest.writeString(tripUuid.toString());
        dest.writeLong(absoluteTimeIntervalMs);
        dest.writeInt(eventType);
        dest.writeInt(isAuto ? 1 : 0);
    }

    public enum RKTripDataPoint {
        RKTripDataPointStart,
        RKTripDataPointPause,
        RKTripDataPointResume,
        RKTripDataPointStop
    }

    public static final Parcelable.Creator<RKTripEventData> CREATOR = new Parcelable.Creator<RKTripEventData>() {
        public RKTripEventData createFromParcel(Parcel in) {
            return new RKTripEventData(in);
        }

        public RKTripEventData[] newArray(int size) {
            return new RKTripEventData[size];
        }
    };

    private RKTripEventData(Parcel in) {
        tripUuid = UUID.fromString(in.readString());
        absoluteTimeIntervalMs = in.readLong();
        eventType = in.readInt();
        isAuto = in.readInt() == 1;
    }

    public RKTripEventData(Cursor c) {
        // Reads the same column names that getContentValues writes.
        tripUuid = UUID.fromString(c.getString(c.getColumnIndexOrThrow("tripUUID")));
        absoluteTimeIntervalMs = c.getLong(c.getColumnIndexOrThrow("absoluteTimeIntervalMs"));
        eventType = c.getInt(c.getColumnIndexOrThrow("eventType"));
        isAuto = c.getInt(c.getColumnIndexOrThrow("isAuto")) == 1;
    }


    public RKTripEventData(UUID uuid, long absoluteSinceTrip, int eventType, boolean isAuto) {
        super(uuid, absoluteSinceTrip);
        this.eventType = eventType;
        this.isAuto = isAuto;
    }

    /**
     * Storing is left to the persister's saveTripEvent.
     */
    public void save(TripsPersister databaseManager) {
        databaseManager.saveTripEvent(this);
    }

    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("eventType", eventType);
        // Put as a Boolean here; the Cursor constructor reads it back as an int and takes 1 as
        // true.
        cv.put("isAuto", isAuto);
        cv.put("absoluteTimeIntervalMs", absoluteTimeIntervalMs);
        cv.put("tripUUID", tripUuid.toString());
        return cv;
    }

    public int getEventType() { return eventType; }
}
