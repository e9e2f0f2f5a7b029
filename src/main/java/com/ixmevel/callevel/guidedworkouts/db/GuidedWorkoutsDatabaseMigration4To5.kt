/*
 * Merges the multi-cue and single-cue tables into one audio_cue table, where each cue points to
 * its owner through parent_uuid. It then drops both old tables and adds a nullable display-unit
 * column to interval.
 */
package com.ixmevel.callevel.guidedworkouts.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class GuidedWorkoutsDatabaseMigration4To5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `audio_cue` (`uuid` TEXT NOT NULL," +
                " `parent_uuid` TEXT NOT NULL, " +
                "`value` DOUBLE NOT NULL, " +
                "`unit` TEXT NOT NULL," +
                "`url` TEXT NOT NULL," +
                "`repetition_indexes` TEXT Default NULL," +
                " PRIMARY KEY(`uuid`))")

        // Multi-cue rows keep their own uuid, and their workout_uuid becomes parent_uuid.
        // repetition_indexes is NULL for every migrated cue.
        database.execSQL("INSERT INTO audio_cue(uuid, parent_uuid, value, unit, url, repetition_indexes)" +
                " SELECT uuid, workout_uuid, value, unit, cue_url, NULL FROM guided_workouts_multi_cue_content")

        // Each single-cue row becomes one cue at 0.0 seconds whose uuid and parent_uuid are both
        // the workout uuid. For example, workout W with URL U gives the row (W, W, 0.0, 'seconds',
        // U, NULL).
        database.execSQL("INSERT INTO audio_cue(uuid, parent_uuid, value, unit, url, repetition_indexes)" +
                " SELECT workout_uuid, workout_uuid, 0.0, 'seconds', audio_url, NULL FROM guided_workouts_single_cue_content")

        // The drops come only after both copies above have read their rows.
        database.execSQL("DROP TABLE guided_workouts_multi_cue_content")
        database.execSQL("DROP TABLE guided_workouts_single_cue_content")

        database.execSQL("ALTER TABLE interval ADD COLUMN `level_of_effort_display_unit` TEXT DEFAULT NULL ")
    }
}
