/*
 * Saves the time of the last sync as a `Long` under one settings key. Updating writes the current
 * wall-clock time in milliseconds, and resetting writes 0.
 */
package com.ixmevel.callevel.loyalty.repository.sync

import com.ixmevel.callevel.preference.settings.UserSettings

/**
 * Keeps the time of the last loyalty sync in the user settings.
 */
class LoyaltySyncTimestampHolderImpl(private val userSettings: UserSettings) : LoyaltySyncTimestampHolder {

    override val lastLoyaltySyncTimestamp: Long
        get() = userSettings.getLong(LAST_SYNC_TIMESTAMP_KEY)

    override fun updateLoyaltySyncTimestamp() {
        // This is device wall-clock time, so changing the device clock shifts the stored value.
        userSettings.setLong(LAST_SYNC_TIMESTAMP_KEY, System.currentTimeMillis())
    }

    override fun resetLoyaltySyncTimestamp() {
        userSettings.setLong(LAST_SYNC_TIMESTAMP_KEY, 0L)
    }

    companion object {
        private const val LAST_SYNC_TIMESTAMP_KEY = "loyaltyLastSyncTimestamp"
    }
}
