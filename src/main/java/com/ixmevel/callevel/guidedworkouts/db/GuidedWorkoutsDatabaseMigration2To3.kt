/*
 * Adds a required length_unit column to both workout content tables and an internalName column to
 * coaches. It then resets the stored content sync timestamp to 0.0.
 */
package com.ixmevel.callevel.guidedworkouts.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.repository.UserSettingsSyncTimestampHolder
import com.ixmevel.callevel.preference.settings.UserSettings

class GuidedWorkoutsDatabaseMigration2To3(private val userSettings: UserSettings) : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows take the interpolated GuidedWorkoutLength.Time value as their length_unit.
        database.execSQL("ALTER TABLE guided_workouts_workout_content ADD COLUMN length_unit TEXT DEFAULT ${GuidedWorkoutLength.Time} NOT NULL")
        database.execSQL("ALTER TABLE guided_workouts_one_off_workout_content ADD COLUMN length_unit TEXT DEFAULT ${GuidedWorkoutLength.Time} NOT NULL")
        // Existing coaches get an empty internalName.
        database.execSQL("ALTER TABLE guided_workouts_coaches ADD COLUMN `internalName` TEXT NOT NULL DEFAULT '' ")

        // The reset is started with subscribe(), and its result is not handled.
        UserSettingsSyncTimestampHolder(userSettings).updateContentTimestamp(0.0).subscribe()
    }
}
