package com.ixmevel.callevel.loyalty.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * A [Migration] implementation for [LoyaltyDatabase] that handles any database updates between
 * versions 5 and 6.
 */
class LoyaltyDBMigration5To6 : Migration(5, 6) {
    /**
     * SQLite's ALTER TABLE cannot change a column's nullability or a table's primary key, so both
     * tables are rebuilt: create a _temp table, copy the rows, drop the original, then rename. The
     * drop must come before the rename, because the rename fails while the old name still exists.
     * The two experience inserts split rows on url IS NULL, so each uuid is copied exactly once.
     * Null urls become '' and points starts as NULL for every row. The streak rebuild takes id
     * from loyalty_info_id, so two old rows sharing a loyalty_info_id would violate the new
     * primary key and abort the migration. Old streak columns not named in the copy are dropped.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // add show_birthday_card column to loyalty_info, default to false
        db.execSQL(
            "ALTER TABLE loyalty_info " +
                    "ADD COLUMN show_birthday_card INTEGER NOT NULL DEFAULT 0",
        )
        // add is_dtc column to loyalty_info, default to false
        db.execSQL(
            "ALTER TABLE loyalty_info " +
                    "ADD COLUMN is_dtc INTEGER NOT NULL DEFAULT 0",
        )

        // create new experience table with a non-null url and a nullable points column
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `loyalty_experience_temp` (`uuid` TEXT NOT NULL," +
                    "`loyalty_info_id` TEXT NOT NULL, " +
                    "`position` INTEGER NOT NULL, " +
                    "`action` TEXT NOT NULL, " +
                    "`url` TEXT NOT NULL, " +
                    "`imageUrl` TEXT NOT NULL, " +
                    "`title` TEXT NOT NULL," +
                    "`subtitle` TEXT DEFAULT NULL," +
                    "`note` TEXT DEFAULT NULL, " +
                    "points INTEGER DEFAULT NULL, " +
                    "PRIMARY KEY(`uuid`))",
        )
        // insert data from old table to new table
        db.execSQL(
            "INSERT INTO loyalty_experience_temp(uuid, loyalty_info_id, position, action, url, imageUrl, title, subtitle, note, points) " +
                    "SELECT uuid, loyalty_info_id, position, action, url, imageUrl, title, subtitle, note, NULL FROM loyalty_experience " +
                    "WHERE url IS NOT NULL",
        )
        // insert data from old table to new table -- replace null values with blank string to prevent constraint error
        db.execSQL(
            "INSERT INTO loyalty_experience_temp(uuid, loyalty_info_id, position, action, url, imageUrl, title, subtitle, note, points) " +
                    "SELECT uuid, loyalty_info_id, position, action, '', imageUrl, title, subtitle, note, NULL FROM loyalty_experience " +
                    "WHERE url IS NULL",
        )
        // drop old table
        db.execSQL("DROP TABLE loyalty_experience")
        // rename new table
        db.execSQL("ALTER TABLE loyalty_experience_temp RENAME TO loyalty_experience")

        // create new streak table keyed by id, without a foreign key
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS loyalty_streak_temp " +
                    "(`id` TEXT NOT NULL, " +
                    "`week` INTEGER NOT NULL, " +
                    "`week_completed` INTEGER NOT NULL, " +
                    "`points_per_week` INTEGER NOT NULL, " +
                    "`bonus_points` INTEGER NOT NULL, " +
                    "`bonus_points_week_cadence` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))",
        )
        // insert data to new table
        db.execSQL(
            "INSERT INTO loyalty_streak_temp(id, week, week_completed, points_per_week, bonus_points, bonus_points_week_cadence) " +
                    "SELECT loyalty_info_id, week, week_completed, points_per_week, bonus_points, bonus_points_week_cadence FROM loyalty_streak",
        )
        // drop old table
        db.execSQL("DROP TABLE loyalty_streak")
        // rename new table
        db.execSQL("ALTER TABLE loyalty_streak_temp RENAME TO loyalty_streak")
    }
}
