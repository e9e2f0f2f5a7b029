package com.ixmevel.callevel.pro.data.database.tables;

/**
 * Column name constants for the trips table created in RKDBUpgrade01.
 */
public class TripTable {

	private TripTable(){

	}

	/**
	 * Most numeric columns default to 0 when left unset, and activity_type defaults to NULL.
	 * web_sync_time, utcOffset, totalClimb, start_date and startTimeFromElapsedRealTime have no
	 * default.
	 */
	public static final String TABLE_NAME = "trips";

	/**
	 * uuid is the primary key of trips, so it must be unique per trip. Points point back to it
	 * through trip_uuid.
	 */
	public static final String COLUMN_UUID = "uuid";

	public static final String COLUMN_ID = "_id";

	/* This is the external trip id of a trip */
	public static final String COLUMN_EXT_TRIP_ID = "ext_trip_id";

	/* This column contains the starting date of a trip */
	public static final String COLUMN_START_DATE = "start_date";

	/* This column contains the distance traveled for this trip. */
	public static final String COLUMN_DISTANCE = "distance";

	/* This column contains the elapsed time of a trip. */
	public static final String COLUMN_ELAPSED_TIME = "elapsed_time";

	/* This column specifies the activity type of the trip. It is a TEXT field. */
	public static final String COLUMN_ACTIVITY_TYPE = "activity_type";

	/* This column contains the calories burned during a trip. */
	public static final String COLUMN_CALORIES = "calories";

	/* This column contains the heart rate */
	public static final String COLUMN_HEART_RATE = "heart_rate";

	/* This column can be set to 1 or 0 corresponding to TRUE and FALSE. */
	public static final String COLUMN_MANUAL = "manual";

	/* This column says whether or not a trip needs to be synced with the web server. */
	public static final String COLUMN_SHOULD_SYNC = "should_sync";

	/* This column contains the time a trip was synced with the web */
	public static final String COLUMN_WEB_SYNC_TIME = "web_sync_time";

	/* This column contains UTC offset at start point of trip */
	public static final String COLUMN_UTC_OFFSET = "utcOffset";

	/* This column is used to determine if a trip has points */
	public static final String COLUMN_HAS_POINTS = "hasPoints";

	/* This column contains total elevation climbed in trip */
	public static final String COLUMN_TOTAL_CLIMB = "totalClimb";

	/* This column is used to cache the start time from the elapsed real time */
	public static final String COLUMN_START_TIME_FROM_ELAPSED_REAL_TIME = "startTimeFromElapsedRealTime";

	/* This array contains all of the columns that are currently being used in the trips table. */
	public static final String[] ALL_COLUMNS = new String[]{COLUMN_START_DATE,
            COLUMN_DISTANCE,
            COLUMN_ELAPSED_TIME,
            COLUMN_ACTIVITY_TYPE,
            COLUMN_CALORIES,
            COLUMN_HEART_RATE,
            COLUMN_MANUAL,
            COLUMN_SHOULD_SYNC,
            COLUMN_WEB_SYNC_TIME,
            COLUMN_UUID,
            COLUMN_UTC_OFFSET,
            COLUMN_HAS_POINTS,
            COLUMN_TOTAL_CLIMB,
            COLUMN_START_TIME_FROM_ELAPSED_REAL_TIME};

}
