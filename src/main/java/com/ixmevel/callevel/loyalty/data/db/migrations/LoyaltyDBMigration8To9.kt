/*
 * Moves the loyalty schema from version 8 to 9 by rebuilding the info table and dropping the
 * experience table. SQLite's ALTER TABLE cannot drop or re-constrain columns, so the rebuild
 * creates a temp table with the new layout, copies every row, drops the old table and renames the
 * temp table into place. The steps must run in this order, because the copy reads the old table
 * that the drop removes, and the rename only succeeds once that name is free.
 */
package com.ixmevel.callevel.loyalty.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * A [Migration] implementation for [LoyaltyDatabase] that handles any database updates between
 * versions 8 and 9.
 */
class LoyaltyDBMigration8To9 : Migration(8, 9) {
    /**
     * The version-6 is_dtc column has no place in this layout, so its values are lost in the copy.
     * The new NOT NULL flag column is filled with the literal 0 for every copied row, and the
     * columns declared here without NOT NULL accept nulls.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // Create temporary table with new schema
        db.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `loyalty_info_temp` (
                    `asics_id` TEXT NOT NULL,
                    `is_supported` INTEGER NOT NULL,
                    `current_points` INTEGER,
                    `current_tier_uuid` TEXT,
                    `show_points` INTEGER,
                    `show_tier` INTEGER,
                    `dashboard_url` TEXT,
                    `program_info_url` TEXT,
                    `earn_rewards_section_description` TEXT,
                    `cta_title` TEXT,
                    `supports_streak` INTEGER,
                    `show_birthday_card` INTEGER,
                    `is_direct_to_asics` INTEGER NOT NULL,
                    `member_since_date` INTEGER,
                    PRIMARY KEY(`asics_id`)
                )
            """.trimIndent(),
        )

        // Copy data from old table to new table, setting is_direct_to_asics to 0 since that's added in version 9
        db.execSQL(
            """
                INSERT INTO loyalty_info_temp(
                    asics_id,
                    is_supported,
                    current_points,
                    current_tier_uuid,
                    show_points,
                    show_tier,
                    dashboard_url,
                    program_info_url,
                    earn_rewards_section_description,
                    cta_title,
                    supports_streak,
                    show_birthday_card,
                    is_direct_to_asics,
                    member_since_date
                )
                SELECT
                    asics_id,
                    is_supported,
                    current_points,
                    current_tier_uuid,
                    show_points,
                    show_tier,
                    dashboard_url,
                    program_info_url,
                    earn_rewards_section_description,
                    cta_title,
                    supports_streak,
                    show_birthday_card,
                    0,
                    member_since_date
                FROM loyalty_info
            """.trimIndent(),
        )

        // Drop old table
        db.execSQL("DROP TABLE loyalty_info")

        // Rename temporary table to match current schema
        db.execSQL("ALTER TABLE loyalty_info_temp RENAME TO loyalty_info")

        // Dropping the experience table deletes its rows too, and IF EXISTS keeps this step from
        // failing when the table is already gone.
        db.execSQL("DROP TABLE IF EXISTS loyalty_experience")
    }
}
