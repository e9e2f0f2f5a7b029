/*
 * Holds the trip table's column names in a single array, starting with the standard Android row id
 * column.
 */
package com.ixmevel.callevel.database.tables;

import android.provider.BaseColumns;

/**
 * Column names of the trip table.
 */
public class TripTable {

    /**
     * BaseColumns._ID is "_id". The names mix snake_case and camelCase (utcOffset beside
     * has_step_data), so each must be spelled exactly as listed here.
     */
    public static final String[] ALL_COLUMNS = {BaseColumns._ID, "ext_trip_id", "start_date", "distance", "elapsed_time", "activity_type", "calories", "heart_rate", "route_id", "training_workout_id", "scheduled_class_id", "manual", "should_sync", "is_synced", "tags", "notes", "training_session_id", "web_sync_time", "device_sync_time", "uuid", "gym_equipment_type", "is_skeleton", "utcOffset", "hasPoints", "totalClimb", "startTimeFromElapsedRealTime", "needsPointsFromServer", "needs_watch_sync", "external_gps_associated", "trackingMode", "using_external_points", "temperature_celsius", "apparent_temperature_celsius", "weather_conditions", "humidity", "wind_speed_mps", "wind_bearing_degrees", "nickname", "feedbackChoice", "has_step_data", "gps_correction", "fitness_class_id", "fitness_class_end_time", "virtualEventUUID", "virtualRaceUUID", "adjustedRaceTime"};

}
