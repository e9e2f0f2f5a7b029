/*
 * Gives a HeartRateZoneHelper built from the stored birthday and the repo's max heart rate and
 * boundary percentage overrides.
 */
package com.ixmevel.callevel.trips.heartrate.helper

import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneHelper
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.trips.heartrate.repo.HrZoneSettingsRepo

class HrZoneHelperProviderImpl(
    private val userSettings: UserSettings,
    private val settingsRepo: HrZoneSettingsRepo
) : HeartRateZoneHelperProvider {
    /**
     * The helper is not cached. Each read rebuilds the calculator from current settings, so a
     * changed override shows on the next read.
     */
    override val helper: HeartRateZoneHelper
        get() {
            val birthdayEpochMillis = userSettings.getLong("birthday", Long.MIN_VALUE)
            val zoneCalculator = HeartRateZoneCalculator(
                birthdayEpochMillis = birthdayEpochMillis,
                overrideMaxHr = settingsRepo.overrideMaxHr,
                overrideBoundaryHrPercentages = settingsRepo.overrideBoundaryPercentages
            )
            return HeartRateZoneHelper(zoneCalculator)
        }
}
