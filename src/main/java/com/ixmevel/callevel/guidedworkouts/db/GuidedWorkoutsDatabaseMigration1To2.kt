/*
 * Moves the database from version 1 to 2 by taking audio_url out of both workout content tables
 * and adding a required audio_type column. Each of the two content tables is rebuilt the same way.
 * A temporary copy is created with the new schema, and rows are copied into it with audio_type set
 * to 'single_file'. Their audio URLs are copied into guided_workouts_single_cue_content, keyed by
 * workout uuid. The old table is then dropped and the copy renamed. An empty multi-cue table is
 * created last.
 */
package com.ixmevel.callevel.guidedworkouts.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class GuidedWorkoutsDatabaseMigration1To2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The temporary table has no audio_url column, and its audio_type column is required, so
        // the copy below must supply a value for it.
        database.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_one_off_workout_content_temporary` (`uuid` TEXT NOT NULL, `plan_uuid` TEXT NOT NULL, `coach_uuid` TEXT NOT NULL, `length` INTEGER NOT NULL," +
                "`audio_type` TEXT NOT NULL," +
                "`requires_go` INTEGER NOT NULL," +
                "`activity_type` TEXT NOT NULL, PRIMARY KEY(`uuid`))")
        // Each copied row gets the literal 'single_file' as audio_type, while the other columns
        // are copied by name.
        database.execSQL("INSERT INTO guided_workouts_one_off_workout_content_temporary(uuid, plan_uuid, coach_uuid, length," +
                "audio_type, requires_go, activity_type) SELECT uuid, plan_uuid, coach_uuid, length," +
                "'single_file', requires_go, activity_type FROM guided_workouts_one_off_workout_content")
        database.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_single_cue_content` (`workout_uuid` TEXT NOT NULL, `audio_url` TEXT NOT NULL, PRIMARY KEY(`workout_uuid`))")
        // This must run before the drop below, which removes the audio_url values read here.
        database.execSQL("INSERT INTO guided_workouts_single_cue_content(workout_uuid, audio_url) SELECT uuid, audio_url FROM guided_workouts_one_off_workout_content")
        database.execSQL("DROP TABLE guided_workouts_one_off_workout_content")
        // After the rename, the table keeps its original name but has the new schema.
        database.execSQL("ALTER TABLE guided_workouts_one_off_workout_content_temporary RENAME TO guided_workouts_one_off_workout_content")

        database.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_workout_content_temporary` (`uuid` TEXT NOT NULL, `phase_uuid` TEXT NOT NULL, " +
                "`coach_uuid` TEXT NOT NULL, " +
                "`name` TEXT NOT NULL, " +
                "`description` TEXT NOT NULL," +
                " `length` INTEGER NOT NULL," +
                " `requires_go` INTEGER NOT NULL," +
                " `activity_type` TEXT NOT NULL," +
                " `audio_type` TEXT NOT NULL," +
                " `position` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")

        database.execSQL("INSERT INTO guided_workouts_workout_content_temporary(uuid, phase_uuid, coach_uuid, name, description, length, requires_go, activity_type, position, audio_type) SELECT uuid, phase_uuid, coach_uuid, name, description, length, requires_go, activity_type, position, 'single_file' FROM guided_workouts_workout_content")
        // This insert goes into the same cue table as the one-off workouts. Because workout_uuid
        // is the primary key, a uuid already present in both source tables would make this insert
        // fail.
        database.execSQL("INSERT INTO guided_workouts_single_cue_content(workout_uuid, audio_url) SELECT uuid, audio_url FROM guided_workouts_workout_content")
        database.execSQL("DROP TABLE guided_workouts_workout_content")
        database.execSQL("ALTER TABLE guided_workouts_workout_content_temporary RENAME TO guided_workouts_workout_content")

        // This table is created empty, and the 4-to-5 migration later copies its rows into
        // audio_cue.
        database.execSQL("CREATE TABLE IF NOT EXISTS `guided_workouts_multi_cue_content` (`uuid` TEXT NOT NULL, " +
                "`workout_uuid` TEXT NOT NULL, " +
                "`type` TEXT NOT NULL, " +
                "`value` REAL NOT NULL," +
                "`unit` TEXT NOT NULL," +
                " `cue_url` TEXT NOT NULL, PRIMARY KEY(`uuid`))")
    }

}
