/*
 * Builds the SQL that inserts one row into the points table and binds a TripPoint's fields into a
 * statement compiled from it. The statement passed to bindInsertSQLValues must be compiled from
 * getInsertString, then executed once per bound point. Booleans and enum-like fields are stored as
 * integers.
 */
package com.ixmevel.callevel.database.tables;

import android.database.sqlite.SQLiteStatement;

import com.ixmevel.callevel.trips.model.TripPoint;

public class TripPointTable {

    /**
     * returns the parameterized INSERT statement for the points table, in the column order used by
     * {@link #bindInsertSQLValues(TripPoint, SQLiteStatement)}
     */
    public static final String getInsertString() {
        // There are eighteen columns and eighteen placeholders, so a new column needs a new ? here
        // and a bind call at the same position below.
        return "INSERT INTO "
                + "points"
                + " ("
                + "ext_point_id"
                + ", " + "trip_id"
                + ", " + "has_been_sent"
                + ", " + "latitude"
                + ", " + "longitude"
                + ", " + "altitude"
                + ", " + "time_at_point"
                + ", " + "time_interval_at_point"
                + ", " + "speed_from_last_point"
                + ", " + "distance_from_last_point"
                + ", " + "point_type"
                + ", " + "accuracy"
                + ", " + "distance_at_point"
                + ", " + "heartRate"
                + ", " + "point_source"
                + ", " + "point_type_before_filter"
                + ", " + "time_interval_at_point_ms"
                + ", " + "trip_uuid"
                + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * SQLite bind indexes start at 1, so columnTracker starts there and is post-incremented:
     * ext_point_id gets index 1 and trip_uuid gets index 18.
     */
    public static void bindInsertSQLValues(TripPoint point, final SQLiteStatement statement) {
        int columnTracker = 1;

        statement.bindLong(columnTracker++, point.getExtPointID());
        statement.bindLong(columnTracker++, point.getTripID());
        // SQLite has no boolean type, so the sent flag is stored as 1 or 0.
        statement.bindLong(columnTracker++, point.getHasBeenSent() ? 1 : 0);
        statement.bindDouble(columnTracker++, point.getLatitude());
        statement.bindDouble(columnTracker++, point.getLongitude());
        statement.bindDouble(columnTracker++, point.getAltitude());
        statement.bindLong(columnTracker++, point.getTimeAtPoint());
        statement.bindDouble(columnTracker++, point.getTimeIntervalAtPoint());
        statement.bindDouble(columnTracker++, point.getSpeedFromLastPoint());
        statement.bindDouble(columnTracker++, point.getDistanceFromLastPoint());
        // Point type, point source and pre-filter type are stored by their integer values, not by
        // their names.
        statement.bindLong(columnTracker++, point.getPointType().getValue());
        statement.bindDouble(columnTracker++, point.getAccuracy());
        statement.bindDouble(columnTracker++, point.getDistanceAtPoint());
        statement.bindLong(columnTracker++, point.getHeartRate());
        statement.bindLong(columnTracker++, point.getPointSource().getValue());
        statement.bindLong(columnTracker++, point.getPointTypeBeforeFilter().getValue());
        statement.bindLong(columnTracker++, point.getTimeIntervalAtPointMs());
        // The UUID is stored as its string form, so a null getTripUuid throws a
        // NullPointerException here.
        statement.bindString(columnTracker++, point.getTripUuid().toString());
    }
}
