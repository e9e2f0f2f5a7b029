/*
 * Keeps the last Health Connect read time as a Long in the default shared preferences and hands
 * out the current time. The stored value is whatever the caller passes to updateSyncTimeStamp.
 */
package com.ixmevel.callevel.healthconnect.repository.sync

import android.content.Context
import androidx.preference.PreferenceManager
import java.util.Date

/**
 * When Health Connect was last read from (0 before the first read), and the time now.
 */
interface HealthConnectSyncTimestampHolder {
    val lastSyncTimeStamp: Long
    val currentTimeStamp: Date

    fun updateSyncTimeStamp(timeStamp: Long)
}

class HealthConnectSyncTimestampHolderImpl(context: Context) : HealthConnectSyncTimestampHolder {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    override val lastSyncTimeStamp: Long
        get() = preferences.getLong(LAST_SYNC_TIMESTAMP_KEY, 0L)

    /**
     * A new Date on each read, so two reads can differ.
     */
    override val currentTimeStamp: Date
        get() = Date()

    override fun updateSyncTimeStamp(timeStamp: Long) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        preferences.edit().putLong(LAST_SYNC_TIMESTAMP_KEY, timeStamp).apply()
    }

    companion object {
        /**
         * Renaming this key makes the next read return 0, as before a first read.
         */
        private const val LAST_SYNC_TIMESTAMP_KEY = "healthConnectLastSyncTimestamp"
    }
}
