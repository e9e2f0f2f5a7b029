package com.ixmevel.callevel.users.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This migration brings in the 'privacyLevel' to the existing entity
 */

internal val Follows_DB_Migration_1_2 = object : Migration(1, 2) {

    // Add the missing the privacyLevel attribute.
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get 'private' as their privacy level; both tables gain the column because
        // their entities share one shape.
        database.execSQL("ALTER TABLE following ADD COLUMN privacyLevel TEXT NOT NULL DEFAULT 'private'")
        database.execSQL("ALTER TABLE followers ADD COLUMN privacyLevel TEXT NOT NULL DEFAULT 'private'")
    }
}
