/*
 * Supplies the first schema step as two SQL statements that create the trips table, keyed by a
 * text uuid, and the points table, keyed by an autoincrementing _id. Each call builds a new array.
 */
package com.ixmevel.callevel.pro.data.database.DatabaseUpgrades;

public class RKDBUpgrade01 implements DatabaseScript {
	@Override
	public String[] getSql() {
		// A point is tied to its trip through trip_uuid, which is NOT NULL. The schema declares no
		// foreign key, so nothing here checks that the value matches a trips row or removes points
		// along with their trip.
		return new String[]{
				"CREATE TABLE trips (uuid TEXT PRIMARY KEY, " +
						"start_date DOUBLE, distance DOUBLE DEFAULT 0, " +
						"elapsed_time DOUBLE DEFAULT 0, should_sync BOOLEAN DEFAULT 0, " +
						"deleted BOOLEAN DEFAULT 0, manual BOOLEAN DEFAULT 0, activity_type TEXT DEFAULT NULL, " +
						"calories DOUBLE DEFAULT 0, " +
						"heart_rate DOUBLE DEFAULT 0, web_sync_time INTEGER, " +
						"utcOffset INTEGER, hasPoints INTEGER DEFAULT 0, " +
						"totalClimb DOUBLE, startTimeFromElapsedRealTime DOUBLE)",
				"CREATE TABLE points (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"ext_point_id TEXT, trip_id INTEGER, " +
						"has_been_sent BOOLEAN, latitude DOUBLE, longitude DOUBLE, " +
						"altitude DOUBLE, time_at_point INTEGER, time_interval_at_point DOUBLE, " +
						"speed_from_last_point DOUBLE, distance_from_last_point DOUBLE, " +
						"point_type INTEGER, accuracy DOUBLE, distance_at_point DOUBLE DEFAULT 0.0, " +
						"split_type INTEGER DEFAULT 0, heartRate INTEGER, time_interval_at_point_ms DOUBLE DEFAULT 0, " +
						"point_source INTEGER, point_type_before_filter INTEGER NOT NULL DEFAULT 4, " +
						"trip_uuid TEXT NOT NULL)"
		};
	}
}
