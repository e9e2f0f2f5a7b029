/*
 * Keeps a custom heart-rate zone setup, made of a max heart rate and a list of boundary
 * percentages, in local user settings and keeps it in step with a remote API. syncHrZoneSettings
 * picks the direction: on the first sync it pushes a complete local set, and otherwise it pulls
 * server values over the local ones. Edits and resets write local settings first, then call the
 * API on the IO dispatcher. Network failures are only logged, so callers never see an error and
 * local values are not rolled back.
 */
package com.ixmevel.callevel.trips.heartrate.repo

import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.trips.api.hrzones.HrZonesApi
import com.ixmevel.callevel.trips.api.hrzones.requests.CustomHeartRateZonesRequestBody
import com.ixmevel.callevel.trips.api.hrzones.requests.buildRequestBodyFrom
import com.ixmevel.callevel.trips.api.hrzones.response.shouldUpdateLocalBoundaries
import com.ixmevel.callevel.trips.api.hrzones.response.shouldUpdateLocalMaxHr
import com.ixmevel.callevel.trips.api.hrzones.response.toBoundaryList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HrZoneSettingsRepoImpl(
    private val settings: UserSettings,
    private val hrZonesApi: HrZonesApi
) : HrZoneSettingsRepo {

    override suspend fun syncHrZoneSettings() {
        if (isInitialServerSyncLaunch()) {
            // The flag is cleared before the push, so even a failed push is never retried here and
            // later syncs only pull.
            setInitialServerSyncLaunch(false)
            if (shouldUpdateServerWithLocalValues()) {
                saveHrZoneSettingsToServer()
                // Returning skips the pull, so the server cannot overwrite the local set that was
                // just sent.
                return
            }
        }
        getHrZoneSettingsFromServer()
    }

    override suspend fun getHrZoneSettingsFromServer() {
        withContext(Dispatchers.IO) {
            try {
                val response = hrZonesApi.getCustomHeartRateZones()
                logD(this, "Fetched HR Zone settings from server: $response")
                if (response.isSuccessful) {
                    response.body()?.let {
                        if (shouldUpdateLocalMaxHr(it, overrideMaxHr)) {
                            // If the response carries no data, this stores null, and the setter
                            // then removes the local key.
                            overrideMaxHr = it.data?.maxHeartRate
                        }
                        if (shouldUpdateLocalBoundaries(it, overrideBoundaryPercentages)) {
                            // Boundaries change only when data is present, unlike max heart rate
                            // above.
                            it.data?.let { data ->
                                overrideBoundaryPercentages = data.toBoundaryList()
                            }
                        }
                    }
                } else {
                    logE(this, "Failed to fetch HR Zone settings: ${response.errorBody()?.string()}")
                }
            } catch (e: Exception) {
                logE(this, "Failed to fetch HR Zone settings from server: $e")
            }
        }
    }

    override suspend fun saveHrZoneUpdates(newMaxHr: Int?, newBoundaries: List<Int>?) {
        // Local values are stored first because saveHrZoneSettingsToServer builds its request by
        // reading them back through the getters.
        overrideMaxHr = newMaxHr
        overrideBoundaryPercentages = newBoundaries
        saveHrZoneSettingsToServer()
    }

    override suspend fun resetCustomHeartRateZones() {
        // Both setters remove their keys on null, so the getters report no override even if the
        // server delete fails.
        overrideMaxHr = null
        overrideBoundaryPercentages = null
        deleteHRZoneSettingsFromServer()
    }

    override var overrideBoundaryPercentages: List<Int>?
        get() {
            // Boundaries are stored as one comma-joined string, e.g. [60, 70, 80, 90] becomes
            // "60,70,80,90".
            val boundariesString = settings.getString(ZONE_BOUNDARIES_KEY, "")
            if (boundariesString.isBlank()) {
                return null
            }
            // Pieces that are not integers are dropped, so "60,x,80" reads as [60, 80], and a
            // string with no valid numbers reads as null.
            return boundariesString.split(",")
                .mapNotNull { it.toIntOrNull() }
                .takeIf { it.isNotEmpty() }
        }
        private set(boundaries) {
            // An empty list removes the key instead of storing "", which keeps it in line with the
            // getter returning null.
            if (boundaries != null && boundaries.isNotEmpty()) {
                val boundariesString = boundaries.joinToString(",")
                settings.setString(ZONE_BOUNDARIES_KEY, boundariesString)
            } else {
                settings.removeKey(ZONE_BOUNDARIES_KEY)
            }
        }

    override var overrideMaxHr: Int?
        get() {
            // The default 0 stands for unset, so any stored value of zero or below reads as null.
            val maxHr = settings.getInt(MAX_HR_KEY, 0)
            return if (maxHr > 0) maxHr else null
        }
        private set(maxHr) {
            // Null or non-positive values remove the key rather than storing them.
            if (maxHr != null && maxHr > 0) {
                settings.setInt(MAX_HR_KEY, maxHr)
            } else {
                settings.removeKey(MAX_HR_KEY)
            }
        }

    private suspend fun saveHrZoneSettingsToServer() {
        withContext(Dispatchers.IO) {
            try {
                // The body holds the values as stored, so a non-positive max heart rate is sent as
                // null.
                val response = hrZonesApi.setCustomHeartRateZones(
                    buildRequestBodyFrom(
                        customHeartRateZones = CustomHeartRateZonesRequestBody(),
                        boundaries = overrideBoundaryPercentages,
                        maxHeartRate = overrideMaxHr
                    )
                )
                if (response.isSuccessful) {
                    logD(this, "HR Zone settings updated on server: $response")
                } else {
                    logE(this, "Failed to update HR Zone settings: ${response.errorBody()?.string()}")
                }
            } catch (e: Exception) {
                logE(this, "Failed to update HR Zone settings on server: $e")
            }
        }
    }

    private suspend fun deleteHRZoneSettingsFromServer() {
        withContext(Dispatchers.IO) {
            try {
                val response = hrZonesApi.deleteCustomHeartRateZones()
                if (response.isSuccessful) {
                    logD(this, "HR Zone settings deleted from server: $response")
                } else {
                    logE(
                        this,
                        "Failed to delete HR Zone settings from server: ${response.errorBody()?.string()}"
                    )
                }
            } catch (e: Exception) {
                logE(this, "Failed to delete HR Zone settings from server: $e")
            }
        }
    }

    /**
     * A missing key counts as the first sync; this class only ever writes false to it.
     */
    private fun isInitialServerSyncLaunch(): Boolean = settings.getBoolean(IS_INITIAL_SERVER_SYNC_KEY, true)

    private fun setInitialServerSyncLaunch(isInitialLaunch: Boolean) {
        settings.setBoolean(IS_INITIAL_SERVER_SYNC_KEY, isInitialLaunch)
    }

    /**
     * This is used to determine if the local overrides should be updated on the server.
     */
    private fun shouldUpdateServerWithLocalValues(): Boolean {
        // True only with a stored max heart rate and exactly four parsed boundaries; e.g. three
        // boundaries make the first sync pull from the server instead.
        return ((overrideMaxHr != null) &&
            (overrideBoundaryPercentages?.isNotEmpty() == true) &&
            (overrideBoundaryPercentages?.count() == 4))
    }

    /**
     * These keys are the only places in user settings where this repository keeps its state.
     */
    companion object {
        const val ZONE_BOUNDARIES_KEY = "HR_ZONE_BOUNDARIES_KEY"
        const val MAX_HR_KEY = "MAX_HR_SETTINGS_KEY"
        const val IS_INITIAL_SERVER_SYNC_KEY = "IS_INITIAL_SERVER_SYNC_KEY"

        /**
         * Called on logout, like the other repositories' dedupe caches. This repository shares no
         * pending request between callers (each sync calls the API itself), so there is none to
         * drop.
         */
        @JvmStatic
        fun clearApiDedupeCache() {
        }
    }
}
