/*
 * Names every column of a workout table, for use as a query projection.
 */
package com.ixmevel.callevel.database.tables;

public final class RXWorkoutTable {
    /**
     * Thirteen names; a query projected with this array returns its columns in this order, so
     * cursor indexes follow this list.
     */
    public static final String[] ALL_COLUMNS = new String[]{
            "workout_id",
            "description",
            "trip_uuid",
            "workout_name",
            "workout_options",
            "workout_intervals",
            "workout_repetitions",
            "rx_workout_number",
            "attempted_trip_uuid",
            "workout_type",
            "scheduled_time",
            "time_is_set",
            "alg_specific_json"
    };
}
