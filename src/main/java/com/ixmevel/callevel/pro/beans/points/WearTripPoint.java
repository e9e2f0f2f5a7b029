/*
 * A trip point tied to a trip UUID, converted to and from a row of the points table.
 * getContentValues builds the row for insert, and fromCursor rebuilds a point from a queried row.
 * Several columns are optional: _id and ext_point_id are written only when non-negative, and
 * heartRate only when positive. When read back, a null heartRate becomes -1.
 */
package com.ixmevel.callevel.pro.beans.points;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.pro.data.database.DatabaseSerializable;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class WearTripPoint extends BaseTripPoint implements DatabaseSerializable<WearTripPoint> {

    @SerializedName("tripUUID")
    private UUID tripUUID;

    public WearTripPoint() {

    }

    /**
     * Copies a point but gives it a new point type. Only position, accuracy, heart rate, trip id,
     * time, trip UUID, interval and distance at point carry over. _pointID resets to -1 and the
     * source to Wearable, so the copy counts as a new, unsaved point.
     */
    public WearTripPoint(WearTripPoint point, BaseTripPoint.PointType pointType) {
        this(point.getLatitude(), point.getLongitude(), point.getAltitude(), point.getAccuracy(),
                pointType,
                point._heartRate, point.getTripID(), point.getTimeAtPoint(), point.getTripUUID());

        _timeIntervalAtPoint = point._timeIntervalAtPoint;
        _distanceAtPoint = point._distanceAtPoint;
    }

    public WearTripPoint(double latitude, double longitude, double elevation, double accuracy, PointType pointType,
                         int heartRate, long tripID, long timeAtPoint, UUID tripUUID) {
        super(latitude, longitude, elevation, accuracy, pointType, timeAtPoint);
        _pointID = -1; //mark it as not set from database.
        this.tripUUID = tripUUID;
        _heartRate = heartRate;
        _tripID = tripID;
        // Every point built here is marked as coming from the wearable; fromCursor replaces this
        // with the stored source.
        _pointSource = BaseTripPoint.PointSource.Wearable;
    }

    public void setTripUUID(UUID tripUUID) {
        this.tripUUID = tripUUID;
    }

    public UUID getTripUUID() {
        return tripUUID;
    }

    @Override
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        // A -1 id marks a point not yet read from the database, so the _id column is left out and
        // the insert gets no explicit id.
        if(_pointID >= 0) {values.put("_id", _pointID);}
        if(_extPointID >= 0){
            values.put("ext_point_id", _extPointID);
        }
        values.put("trip_id", _tripID);
        values.put("has_been_sent", _hasBeenSent);
        values.put("latitude", _latitude);
        values.put("longitude", _longitude);

        values.put("altitude", _altitude);
        values.put("time_at_point", _timeAtPoint);
        values.put("time_interval_at_point", _timeIntervalAtPoint);
        values.put("speed_from_last_point", _speedFromLastPoint);

        values.put("distance_from_last_point", _distanceFromLastPoint);
        values.put("point_type", _pointType.getValue());
        values.put("accuracy", _accuracy);
        values.put("distance_at_point", _distanceAtPoint);

        // A heart rate of 0 or -1 leaves the column absent, so it reads back as null and
        // fromCursor turns it into -1.
        if (_heartRate > 0) {
            values.put("heartRate", _heartRate);
        }

        values.put("point_source", _pointSource.getValue());
        values.put("point_type_before_filter", _pointTypeBeforeFilter.getValue());
        values.put("time_interval_at_point_ms", _timeIntervalAtPointMs);

        // tripUUID must be non-null here, otherwise toString throws; the trip_uuid column is the
        // key PointDatabaseInteractor filters on.
        values.put("trip_uuid", tripUUID.toString());
        return values;
    }

    @Override
    public WearTripPoint fromCursor(Cursor c) {
        WearTripPoint tripPoint = new WearTripPoint(
                c.getDouble(c.getColumnIndex("latitude")),
                c.getDouble(c.getColumnIndex("longitude")),
                c.getDouble(c.getColumnIndex("altitude")),
                c.getDouble(c.getColumnIndex("accuracy")),
                PointType.PointTypeByValue(c.getInt(c.getColumnIndex("point_type"))),
                !c.isNull(c.getColumnIndex("heartRate")) ?
                        c.getInt(c.getColumnIndex("heartRate")) : -1,
                c.getLong(c.getColumnIndex("trip_id")),
                c.getLong(c.getColumnIndex("time_at_point")),
                UUID.fromString(c.getString(c.getColumnIndex("trip_uuid")))
        );
        // Fields the constructor does not take are filled from the row afterwards, replacing the
        // -1 id with the stored one.
        tripPoint._pointID = c.getLong(c.getColumnIndex("_id"));
        tripPoint._extPointID = c.getLong(c.getColumnIndex("ext_point_id"));
        tripPoint._timeIntervalAtPoint = c.getDouble(c.getColumnIndex("time_interval_at_point"));
        // The stored millisecond value is read as a double and truncated to a long.
        tripPoint._timeIntervalAtPointMs = (long)c.getDouble(c.getColumnIndex("time_interval_at_point_ms"));
        // Rows with no millisecond value fall back to the seconds column. The seconds are
        // truncated before scaling, so 2.7 s becomes 2000 ms.
        if (tripPoint._timeIntervalAtPointMs == 0) {
            tripPoint._timeIntervalAtPointMs = ((long)tripPoint._timeIntervalAtPoint) * 1000;
        }
        tripPoint._speedFromLastPoint = c.getDouble(c.getColumnIndex("speed_from_last_point"));
        tripPoint._distanceFromLastPoint = c.getDouble(c.getColumnIndex("distance_from_last_point"));
        tripPoint._distanceAtPoint = c.getDouble(c.getColumnIndex("distance_at_point"));
        // has_been_sent is stored as an integer and passed to the setter unchanged.
        tripPoint.setHasBeenSent(c.getInt(c.getColumnIndex("has_been_sent")));
        tripPoint._pointSource = PointSource.pointSourceByValue(c.getInt(c.getColumnIndex("point_source")));
        tripPoint._pointTypeBeforeFilter = PointType.PointTypeByValue(c.getInt(c.getColumnIndex("point_type_before_filter")));
        tripPoint.tripUUID = UUID.fromString(c.getString(c.getColumnIndex("trip_uuid")));

        return tripPoint;
    }
}
