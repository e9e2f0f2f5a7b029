/*
 * Creates two empty tables for interval workouts. The interval_set table holds sets linked to a
 * workout through workout_uuid, and the interval table holds intervals linked to a set through
 * interval_set_uuid.
 */
package com.ixmevel.callevel.guidedworkouts.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class GuidedWorkoutsDatabaseMigration3To4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Only name and description are nullable, so repetitions and position must be given on
        // every insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS `interval_set` (`uuid` TEXT NOT NULL, `workout_uuid` TEXT NOT NULL, `name` TEXT DEFAULT NULL, `description` TEXT DEFAULT NULL, `repetitions` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
        // The target value, its units and level_of_effort_type are required. The level-of-effort
        // description and range values default to NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `interval` (`uuid` TEXT NOT NULL, " +
                "`interval_set_uuid` TEXT NOT NULL, " +
                "`name` TEXT NOT NULL, " +
                "`position` INTEGER NOT NULL, " +
                "`description` TEXT NOT NULL, " +
                "`type` TEXT NOT NULL, " +
                "`target_value` DOUBLE NOT NULL, " +
                "`target_value_unit` TEXT NOT NULL, " +
                "`target_display_unit` TEXT NOT NULL, " +
                "`level_of_effort_type` TEXT NOT NULL, " +
                "`level_of_effort_description` TEXT  DEFAULT NULL, " +
                "`level_of_effort_low_range` DOUBLE DEFAULT NULL, " +
                "`level_of_effort_high_range` DOUBLE DEFAULT NULL, " +
                "`level_of_effort_max` DOUBLE DEFAULT NULL, " +
                "PRIMARY KEY(`uuid`))")
    }

}
