package com.ixmevel.callevel.friends.feed

import com.ixmevel.callevel.preference.RKPreferenceManager
import java.util.Calendar
import java.util.Date

/**
 * Limits full feed refreshes to one per refresh interval (minutes, as the feed service's
 * minRefreshInterval gives it; 10 until the service names one). The time of the last refresh is the
 * preference "lastFeedPull", which other parts clear (setLastFeedPull(null)) to allow the next one.
 */
internal class TripFeedItemServiceRateLimitPolicy(private val preferenceManager: RKPreferenceManager) {

    private var refreshIntervalMinutes = DEFAULT_REFRESH_INTERVAL_MINUTES

    /**
     * Called after a successful fetch: starts a new interval of the given length.
     */
    fun updateWithNewRefreshInterval(refreshInterval: Int) {
        refreshIntervalMinutes = refreshInterval
        preferenceManager.lastFeedPull = Date()
    }

    /**
     * Lets the next refresh through (after an activity sync or a follow change).
     */
    fun manualReset() {
        preferenceManager.lastFeedPull = null
    }

    /**
     * True while the last refresh is less than the interval old. With a 10 minute interval and a
     * last refresh at 12:00, a refresh at 12:05 is limited and one at 12:11 is not.
     */
    fun isFullRefreshCurrentlyRateLimited(): Boolean {
        val limit = Calendar.getInstance()
        limit.add(Calendar.MINUTE, -refreshIntervalMinutes)
        return !limit.time.after(preferenceManager.lastFeedPull)
    }

    companion object {
        private const val DEFAULT_REFRESH_INTERVAL_MINUTES = 10
    }
}
