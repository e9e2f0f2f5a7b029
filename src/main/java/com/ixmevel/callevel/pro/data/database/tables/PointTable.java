package com.ixmevel.callevel.pro.data.database.tables;

/**
 * Column names for the points table created in RKDBUpgrade01. Queries are built from these
 * strings, so each one must match that schema exactly.
 */
public class PointTable {

	private PointTable(){

	}
	/**
	 * A point names its trip in two columns. trip_uuid is NOT NULL in the schema, while trip_id
	 * may be null. distance_at_point and time_interval_at_point_ms default to 0 when left unset.
	 */
	public static final String TABLE_NAME = "points";

	/* Primary Key of points table */
	public static final String COLUMN_ID = "_id";

	/* This column has the external id of a point */
	public static final String COLUMN_EXT_POINT_ID = "ext_point_id";

	/* This column simply designates whether a point has been sent or not. */
	public static final String COLUMN_HAS_BEEN_SENT = "has_been_sent";

	/* This column stores the unique key that ties points to trips */
	public static final String COLUMN_TRIP_UUID = "trip_uuid";

	/* This column stores the id of the trip a point belongs to */
	public static final String COLUMN_TRIP_ID = "trip_id";

	/* The GPS location of the point's latitude */
	public static final String COLUMN_LATITUDE = "latitude";

	/* The GPS location of the point's longitude */
	public static final String COLUMN_LONGITUDE = "longitude";

	/** The altitude of this point. */
	public static final String COLUMN_ALTITUDE = "altitude";

	/* This column contains the time at the point */
	public static final String COLUMN_TIME_AT_POINT = "time_at_point";

	/* This column contains the time interval between the current point and the last point */
	public static final String COLUMN_TIME_INTERVAL_AT_POINT = "time_interval_at_point";

	/* This column contains the time interval (in milliseconds) between the current point and the last point
	 */
	public static final String COLUMN_TIME_INTERVAL_AT_POINT_MS = "time_interval_at_point_ms";

	/* This column has the speed from the last point to this point */
	public static final String COLUMN_SPEED_FROM_LAST_POINT = "speed_from_last_point";

	/* This column is the distance from the last point to this point */
	public static final String COLUMN_DIST_FROM_LAST_POINT = "distance_from_last_point";

	/**
	 * This column indicates the distance of this point from the first point of the trip.
	 */
	public static final String COLUMN_DIST_AT_POINT = "distance_at_point";

	/* The type of point */
	public static final String COLUMN_POINT_TYPE = "point_type";

	/* This column is the accuracy of the point */
	public static final String COLUMN_ACCURACY = "accuracy";

	/* This column is the heart rate of the point */
	public static final String COLUMN_HEART_RATE = "heartRate";


	/* This column has the source of the point */
	public static final String COLUMN_POINT_SOURCE = "point_source";

	/* This column has the point's previous type as returned by the point filter */
	public static final String COLUMN_POINT_TYPE_BEFORE_FILTER = "point_type_before_filter";

}
