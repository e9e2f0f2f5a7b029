package com.ixmevel.callevel.users.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This migration brings in the 'isElite' to the existing entity
 */

internal val Follows_DB_Migration_2_3 = object : Migration(2, 3) {

    // Add the missing isElite attribute.
    override fun migrate(database: SupportSQLiteDatabase) {
        // NOT NULL with default 0 fills existing rows with false, matching the entities'
        // defaultValue for isElite.
        database.execSQL("ALTER TABLE following ADD COLUMN isElite INTEGER NOT NULL DEFAULT (0)")
        database.execSQL("ALTER TABLE followers ADD COLUMN isElite INTEGER NOT NULL DEFAULT (0)")
    }
}
