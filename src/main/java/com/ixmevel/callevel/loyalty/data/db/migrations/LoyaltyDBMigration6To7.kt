/*
 * Moves the loyalty schema from version 6 to 7 by adding a nullable member-since column to the
 * info table and creating a milestone progress table with one row per loyalty info id.
 */
package com.ixmevel.callevel.loyalty.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * A [Migration] implementation for [LoyaltyDatabase] that handles any database updates between
 * versions 6 and 7.
 */
class LoyaltyDBMigration6To7 : Migration(6, 7) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // The column is nullable with a NULL default, so existing rows need no value.
        db.execSQL("ALTER TABLE loyalty_info ADD COLUMN member_since_date INTEGER DEFAULT NULL")
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `loyalty_milestone_progress` " +
                "(`loyalty_info_id` TEXT NOT NULL, " +
                "`last_completed_milestone` INTEGER NOT NULL, " +
                "`progress_to_next_milestone` DOUBLE NOT NULL, " +
                "`number_of_milestones` INTEGER NOT NULL, " +
                "PRIMARY KEY(`loyalty_info_id`))"
        )
    }
}
