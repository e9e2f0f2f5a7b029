package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.preference.RKPreferenceManager

/*
 * The virtual race cache settings that VirtualRaceCacheManager keeps in RKPreferenceManager's
 * preferences, under the keys that the current cache policy
 * (virtualraces.cache.VirtualRaceCachePolicyManager) uses in user settings.
 */

/** The stored TTL policy; DEFAULT until a race participant policy is stored. */
var RKPreferenceManager.virtualRaceActiveCachePolicy: VirtualRaceCacheManager.ExpirationPolicy
    get() = sharedPreferences.getString("virtual_race_active_cache_policy", null)
        ?.let { name -> VirtualRaceCacheManager.ExpirationPolicy.entries.firstOrNull { it.name == name } }
        ?: VirtualRaceCacheManager.ExpirationPolicy.DEFAULT
    set(value) {
        sharedPreferences.edit().putString("virtual_race_active_cache_policy", value.name).apply()
    }

/** The time of the last fetch from the virtual race service; -1 when never fetched or invalidated. */
var RKPreferenceManager.virtualRaceLastFetchTime: Long
    get() = sharedPreferences.getLong("virtual_race_last_fetch_time", -1L)
    set(value) {
        sharedPreferences.edit().putLong("virtual_race_last_fetch_time", value).apply()
    }
