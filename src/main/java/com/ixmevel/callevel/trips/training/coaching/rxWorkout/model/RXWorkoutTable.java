/*
 * Names the `rx_workout` table and its columns as string constants, so insert and query code can
 * share one spelling of each name. The companion model class writes rows by putting values under
 * these keys.
 */
package com.ixmevel.callevel.trips.training.coaching.rxWorkout.model;

public final class RXWorkoutTable {
    /**
     * The private constructor stops the class from being instantiated, since only its static
     * constants are used.
     */
    private RXWorkoutTable() {

    }

    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_TRIP_UUID = "trip_uuid";
    public static final String COLUMN_WORKOUT_NAME = "workout_name";
    public static final String COLUMN_WORKOUT_INTERVALS = "workout_intervals";
    public static final String COLUMN_WORKOUT_OPTIONS = "workout_options";
    public static final String COLUMN_WORKOUT_REPETITIONS = "workout_repetitions";
    public static final String COLUMN_WORKOUT_TYPE = "workout_type";
    public static final String COLUMN_SCHEDULED_TIME = "scheduled_time";
    public static final String COLUMN_WORKOUT_ID = "workout_id";
    public static final String COLUMN_RX_WORKOUT_NUMBER = "rx_workout_number";
    public static final String COLUMN_ATTEMPTED_TRIP_UUID = "attempted_trip_uuid";
    /**
     * The table itself; every `COLUMN_` constant names a column in this table.
     */
    public static final String TABLE_NAME = "rx_workout";
    /**
     * Stored next to `scheduled_time` to record whether that time was set explicitly.
     */
    public static final String COLUMN_TIME_IS_SET = "time_is_set";
    public static final String COLUMN_LAST_MODIFIED_TIMESTAMP = "last_update_time";

    // contains info under keys:
    //           {"trainingSessionId" : 123 }
    public static final String COLUMN_ALG_SPECIFIC_JSON = "alg_specific_json";

    /**
     * The thirteen columns, in a fixed order, for use as a query projection; read results by
     * column name, not by position, unless the order here is kept in step with the reader.
     */
    public static final String[] ALL_COLUMNS = {
            COLUMN_WORKOUT_ID,
            COLUMN_DESCRIPTION,
            COLUMN_TRIP_UUID,
            COLUMN_WORKOUT_NAME,
            COLUMN_WORKOUT_OPTIONS,
            COLUMN_WORKOUT_INTERVALS,
            COLUMN_WORKOUT_REPETITIONS,
            COLUMN_RX_WORKOUT_NUMBER,
            COLUMN_ATTEMPTED_TRIP_UUID,
            COLUMN_WORKOUT_TYPE,
            COLUMN_SCHEDULED_TIME,
            COLUMN_TIME_IS_SET,
            COLUMN_ALG_SPECIFIC_JSON
    };
}
