package com.ixmevel.callevel.trips.heartrate.repo

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.api.hrzones.HrZonesApiFactory

/**
 * The user's heart rate zone overrides (max heart rate, zone boundaries in percent), kept locally
 * and on the web.
 */
interface HrZoneSettingsRepo {
    val overrideBoundaryPercentages: List<Int>?
    val overrideMaxHr: Int?

    suspend fun syncHrZoneSettings()

    suspend fun getHrZoneSettingsFromServer()

    suspend fun saveHrZoneUpdates(newMaxHr: Int?, newBoundaries: List<Int>?)

    suspend fun resetCustomHeartRateZones()

    companion object {
        /** The repo's web client is made with it, so it carries the token of the user signed in then. */
        @JvmStatic
        fun newInstance(context: Context): HrZoneSettingsRepo =
            HrZoneSettingsRepoImpl(UserSettingsFactory.getInstance(context), HrZonesApiFactory.getHrZonesApi(context))
    }
}
