/*
 * Stores three separate sync timestamps as doubles in UserSettings: content, state and historical
 * interval split. Each timestamp has its own key from the companion object. Reads use
 * Single.fromCallable and writes use Completable.fromAction, so the settings are touched only on
 * subscription. No scheduler is set, so that work runs on whatever thread subscribes.
 */
package com.ixmevel.callevel.guidedworkouts.repository

import com.ixmevel.callevel.guidedWorkouts.repository.content.sync.GuidedWorkoutsContentSyncTimestampHolder
import com.ixmevel.callevel.guidedworkouts.repository.historicalIntervalSplit.HistoricalIntervalSplitSyncTimestampHolder
import com.ixmevel.callevel.guidedWorkouts.repository.state.sync.GuidedWorkoutsStateSyncTimestampHolder
import com.ixmevel.callevel.preference.settings.UserSettings
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Holds the sync timestamps of the content, state and historical interval split repositories
 */
internal class UserSettingsSyncTimestampHolder(private val userSettings: UserSettings) : GuidedWorkoutsContentSyncTimestampHolder, GuidedWorkoutsStateSyncTimestampHolder, HistoricalIntervalSplitSyncTimestampHolder {

    /**
     * The getter builds a new Single on every access, and each subscription reads the value stored
     * at that moment. What it returns before the first update depends on UserSettings.getDouble.
     */
    override val lastContentSyncTimestamp: Single<Double> get() {
        return Single.fromCallable{
            userSettings.getDouble(CONTENT_SYNC_TIMESTAMP_KEY)
        }
    }

    override fun getLastHistoricalIntervalSplitSyncTimestamp(): Single<Double> {
        return Single.fromCallable {
            userSettings.getDouble(HISTORICAL_INTERVAL_SPLIT_SYNC_TIMESTAMP_KEY)
        }
    }

    override val lastStateSyncTimestamp: Single<Double> get() {
        return Single.fromCallable{
            userSettings.getDouble(STATE_SYNC_TIMESTAMP_KEY)
        }
    }

    /**
     * Each update method writes only its own key. Subscribing to the same Completable twice writes
     * the value twice.
     */
    override fun updateContentTimestamp(newTimestamp: Double): Completable {
        return Completable.fromAction{
            userSettings.setDouble(CONTENT_SYNC_TIMESTAMP_KEY,newTimestamp)
        }
    }

    override fun updateHistoricalIntervalSplitTimestamp(newTimestamp: Double): Completable {
        return Completable.fromAction{
            userSettings.setDouble(HISTORICAL_INTERVAL_SPLIT_SYNC_TIMESTAMP_KEY,newTimestamp)
        }
    }

    override fun updateStateTimestamp(newTimestamp: Double): Completable {
        return Completable.fromAction{
            userSettings.setDouble(STATE_SYNC_TIMESTAMP_KEY,newTimestamp)
        }
    }

    /**
     * Changing a key's string value means timestamps already stored under the old key are no
     * longer read, so the next read falls back to whatever UserSettings gives for a missing key.
     */
    companion object {
        internal const val CONTENT_SYNC_TIMESTAMP_KEY = "last_content_sync"
        internal const val HISTORICAL_INTERVAL_SPLIT_SYNC_TIMESTAMP_KEY = "last_historical_interval_split_sync"
        internal const val STATE_SYNC_TIMESTAMP_KEY = "last_state_sync"
    }
}
