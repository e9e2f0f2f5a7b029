/*
 * Moves a version-4 loyalty database to version 5: it adds one integer column to the info table
 * and three to the streak table, and creates an experience table keyed by uuid.
 */
package com.ixmevel.callevel.loyalty.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * A [Migration] implementation for [LoyaltyDatabase] that handles any database updates between
 * versions 4 and 5.
 */
class LoyaltyDBMigration4To5 : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite needs a DEFAULT when adding a NOT NULL column, so every existing info row gets 0.
        db.execSQL(
            "ALTER TABLE loyalty_info " +
                    "ADD COLUMN supports_streak INTEGER NOT NULL DEFAULT 0",
        )
        // The three streak columns also start at 0 for every existing row.
        db.execSQL(
            "ALTER TABLE loyalty_streak " +
                    "ADD COLUMN bonus_points INTEGER NOT NULL DEFAULT 0",
        )
        db.execSQL(
            "ALTER TABLE loyalty_streak " +
                    "ADD COLUMN points_per_week INTEGER NOT NULL DEFAULT 0",
        )
        db.execSQL(
            "ALTER TABLE loyalty_streak " +
                    "ADD COLUMN bonus_points_week_cadence INTEGER NOT NULL DEFAULT 0",
        )
        // If a table with this name already exists, IF NOT EXISTS leaves it unchanged; the next
        // migration rebuilds it to make url NOT NULL.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `loyalty_experience` (`uuid` TEXT NOT NULL," +
                    "`loyalty_info_id` TEXT NOT NULL, " +
                    "`position` INTEGER NOT NULL, " +
                    "`action` TEXT NOT NULL, " +
                    "`url` TEXT DEFAULT NULL, " +
                    "`imageUrl` TEXT NOT NULL, " +
                    "`title` TEXT NOT NULL," +
                    "`subtitle` TEXT DEFAULT NULL," +
                    "`note` TEXT DEFAULT NULL, " +
                    "PRIMARY KEY(`uuid`))",
        )
    }
}
