/*
 * Stores the last content sync time and the last state sync time as doubles in UserSettings, each
 * under its own key, and exposes them as deferred Rx sources.
 */
package com.ixmevel.callevel.audioCoaching.repository

import com.ixmevel.callevel.audioCoaching.repository.content.sync.AudioCoachingContentSyncTimestampHolder
import com.ixmevel.callevel.audioCoaching.repository.state.sync.AudioCoachingStateSyncTimestampHolder
import com.ixmevel.callevel.preference.settings.UserSettings
import io.reactivex.Completable
import io.reactivex.Single

/** Holds last sync times in [UserSettings]*/
class UserSettingsSyncTimestampHolder(private val userSettings: UserSettings) :
    AudioCoachingContentSyncTimestampHolder, AudioCoachingStateSyncTimestampHolder {

    /**
     * A new Single is built on every property access, and the settings read runs only when it is
     * subscribed, so each subscription sees the value stored at that moment.
     */
    override val lastContentSyncTimestamp: Single<Double> get() {
        return Single.fromCallable {
            userSettings.getDouble("last_content_sync")
        }
    }

    override val lastStateSyncTimestamp: Single<Double> get() {
        return Single.fromCallable {
            userSettings.getDouble("last_state_sync")
        }
    }

    /**
     * The write is deferred until subscription, and no scheduler is set, so it runs on the
     * subscribing thread.
     */
    override fun updateContentTimestamp(newTimestamp: Double): Completable {
        return Completable.fromAction {
            userSettings.setDouble("last_content_sync", newTimestamp)
        }
    }

    override fun updateStateTimestamp(newTimestamp: Double): Completable {
        return Completable.fromAction {
            userSettings.setDouble("last_state_sync", newTimestamp)
        }
    }
}
