/*
 * Moves the schema from version 7 to 8 by creating the membership table; no existing table is
 * changed.
 */
package com.ixmevel.callevel.loyalty.data.db.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class LoyaltyDBMigration7To8 : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // Only the id column is NOT NULL, and it is the primary key, so there is one row per id.
        // trimIndent strips the raw string's indentation, and IF NOT EXISTS leaves an existing
        // table untouched.
        db.execSQL(
            """
                CREATE TABLE IF NOT EXISTS `loyalty_go_membership` (
                    `asicsId` TEXT NOT NULL,
                    `lengthDays` INTEGER,
                    `offerUuid` TEXT,
                    `offerExpirationDateMs` INTEGER,
                    `offerStatus` TEXT,
                    `isActive` INTEGER,
                    `isTrial` INTEGER,
                    `trialLengthDays` INTEGER,
                    `isAutoRenewing` INTEGER,
                    `memberSinceDateMs` INTEGER,
                    `expirationDateMs` INTEGER,
                    PRIMARY KEY(`asicsId`)
                )
            """.trimIndent()
        )
    }
}
