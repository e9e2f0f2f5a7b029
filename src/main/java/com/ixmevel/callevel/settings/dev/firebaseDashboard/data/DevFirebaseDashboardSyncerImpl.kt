/*
 * Fetches and activates Firebase Remote Config values on demand, but only when at least a minute
 * has passed since the last recorded fetch. fetchAndActivate asks isFetchAllowed, which compares
 * the fetch time stored in remoteConfig.info with the current clock, and then suspends on the
 * returned Task. Any exception, including one from the time check, is logged and swallowed, so
 * callers never see a failure. newInstance wires in the default FirebaseRemoteConfig instance.
 */
package com.ixmevel.callevel.settings.dev.firebaseDashboard.data

import com.ixmevel.callevel.logging.log.logE
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Objects
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.tasks.await

/**
 * Class that is responsible for force fetch of FirebaseRemoteConfig data.
 */
internal class DevFirebaseDashboardSyncerImpl(
    private val remoteConfig: FirebaseRemoteConfig,
) : DevFirebaseDashboardSyncer {
    override suspend fun fetchAndActivate() {
        try {
            if (isFetchAllowed()) {
                val task = remoteConfig.fetchAndActivate()
                // await suspends until the task finishes, and a failed task throws here so the
                // catch below logs it.
                task.await()
            }
        } catch (ex: Exception) {
            logE(this, "force fetch failed with exception $ex")
        }
    }

    private fun isFetchAllowed(): Boolean {
        val lastFetchTime = remoteConfig.info.fetchTimeMillis
        val timeFromLastFetch = System.currentTimeMillis() - lastFetchTime
        // For example, a last fetch 30,000 ms ago gives 30 seconds, which is under one minute, so
        // no fetch happens; 60,000 ms or more allows it.
        return timeFromLastFetch.toDuration(DurationUnit.MILLISECONDS) >= FORCE_FETCH_TIME_LIMIT
    }

    companion object {
        private val FORCE_FETCH_TIME_LIMIT: Duration = 1.minutes

        /**
         * Returns an instance of [DevFirebaseDashboardSyncer].
         */
        @JvmStatic
        fun newInstance(): DevFirebaseDashboardSyncer {
            val firebaseInstance = Objects.requireNonNull(FirebaseRemoteConfig.getInstance())

            return DevFirebaseDashboardSyncerImpl(firebaseInstance)
        }
    }
}
