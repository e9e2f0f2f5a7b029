/*
 * Decides whether cached virtual race data is still fresh, keeping all state in user settings: the
 * last fetch time of registered events, the last fetch time of available event registrations, and
 * the name of the active expiration policy. It subscribes to the cache event stream when
 * constructed. For each event it records a fetch time, resets fetch times to -1 or switches the
 * policy. The two freshness getters read those values back against the current clock and a remote
 * minimum-age cutoff.
 */
package com.ixmevel.callevel.virtualraces.cache

import android.content.Context
import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import io.reactivex.Observable

internal class VirtualRaceCachePolicyManager(
    private val userSettings: UserSettings,
    private val remoteValueProvider: RemoteValueProvider,
    events: Observable<VirtualRaceCacheEvent>
): VirtualRaceCachePolicy {


    companion object {
        fun newInstance(context: Context, events: Observable<VirtualRaceCacheEvent>): VirtualRaceCachePolicyManager {
            val applicationContext = context.applicationContext
            val userSettings = UserSettingsFactory.getInstance(applicationContext)
            val remoteValueProvider = RemoteValueFactory.getRemoteValueProvider()

            return VirtualRaceCachePolicyManager(userSettings, remoteValueProvider, events)
        }
    }

    /**
     * The subscription is made once, at construction, and kept for the object's life; each event
     * is processed synchronously on the thread that emitted it.
     */
    init {
        events.subscribe({
            processCacheUpdateEvent(it)
        }, {
            LogUtil.e("VirtualRaceCacheManager", "Error in cache event subscription", it)
        })
    }

    override fun getFreshRegisteredEvents(): Boolean {
            val currentTime = System.currentTimeMillis()
            val lastFetchTime = lastServiceFetchTime
            // Fresh means fetched within the policy window and strictly after the remote cutoff.
            // For example, with RACE_PARTICIPANT (600000 ms), a fetch at 1000000 and a current
            // time of 1500000, 500000 < 600000 is not expired, but a cutoff of 1200000 still makes
            // it stale. A stored -1 gives now + 1, which exceeds either window, so it counts as
            // stale.
            val isNotExpired = (currentTime - lastFetchTime) < expirationPolicy.valueMs
            return isNotExpired && lastFetchTime > remoteValueProvider.getLong("MinVirtualRaceCacheAge")
        }

    override fun getFreshAvailableEventRegistrations(): Boolean {
            val currentTime = System.currentTimeMillis()
            val lastFetchTime = lastAvailableEventsServiceFetchTime
            // Uses the same expiration policy as registered events, which only registered-event
            // fetches and registration or debug events change.
            val isNotExpired = (currentTime - lastFetchTime) < expirationPolicy.valueMs
            return isNotExpired && lastFetchTime > remoteValueProvider.getLong("MinVirtualRaceCacheAge")
        }

    /**
     * Not cached: each access reads or writes the policy name in settings, and a missing entry
     * falls back to DEFAULT.
     */
    private var expirationPolicy: VirtualRaceCacheExpirationPolicy
        get() {
            val expirationPolicyName = userSettings.getString("virtual_race_active_cache_policy", VirtualRaceCacheExpirationPolicy.DEFAULT.name)
            return VirtualRaceCacheExpirationPolicy.getExpirationPolicyFromName(expirationPolicyName)
        }
        set(policy) {
            userSettings.setString("virtual_race_active_cache_policy", policy.name)
        }

    /**
     * -1 marks a time that was never fetched or has been invalidated, and the freshness checks
     * treat it as stale.
     */
    private var lastAvailableEventsServiceFetchTime: Long
        get() = userSettings.getLong("available_event_registration_last_fetch_time", -1)
        set(value) = userSettings.setLong("available_event_registration_last_fetch_time", value)

    private var lastServiceFetchTime: Long
        get() = userSettings.getLong("virtual_race_last_fetch_time", -1)
        set(value) = userSettings.setLong("virtual_race_last_fetch_time", value)


    // region Private Methods
    private fun processCacheUpdateEvent(event: VirtualRaceCacheEvent) {
        when (event) {
            is VirtualRaceEventsFetchedFromService -> {
                lastServiceFetchTime = System.currentTimeMillis()
                // A fetch with events sets RACE_PARTICIPANT, one with none sets DEFAULT.
                expirationPolicy = if (event.hasEvents) VirtualRaceCacheExpirationPolicy.RACE_PARTICIPANT else VirtualRaceCacheExpirationPolicy.DEFAULT
            }
            is VirtualRaceParticipantRegistered, DebugRegisteredEventAdded, DebugRegisteredEventRemoved, DebugVirtualEventAdded, DebugVirtualEventRemoved -> {
                // Any registration or debug change to events forces a refetch under the short
                // window.
                lastServiceFetchTime = -1
                expirationPolicy = VirtualRaceCacheExpirationPolicy.RACE_PARTICIPANT
            }
            is AvailableEventRegistrationsFetchedFromService, AvailableVirtualEventsFetchedFromService -> {
                // Only the available-events timestamp changes; the expiration policy is left as it
                // is.
                lastAvailableEventsServiceFetchTime = System.currentTimeMillis()
            }
            is UserInitiatedCacheInvalidation -> {
                lastServiceFetchTime = -1
                lastAvailableEventsServiceFetchTime = -1
            }
            is AppLaunched -> {
                // Same reset as a user invalidation, so every launch starts with both caches
                // stale.
                lastServiceFetchTime = -1
                lastAvailableEventsServiceFetchTime = -1
            }
        }
    }
    // endregion Private Methods

}
