package com.ixmevel.callevel.trips.heartrate.ui.settings

import android.content.Context
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.trips.heartrate.viewmodel.HrZoneSettingsViewModel

/**
 * The message shown for a rejected max heart rate, naming the limit it broke; null for a valid
 * one.
 */
internal fun HrZoneSettingsViewModel.ValidationResult.getErrorMessage(
    context: Context,
    minHeartRate: Int,
    maxHeartRate: Int
): String? = when (this) {
    HrZoneSettingsViewModel.ValidationResult.TooLow ->
        context.getString(R.string.heart_rate_zones_settings_error_max_hr_too_low, minHeartRate)
    HrZoneSettingsViewModel.ValidationResult.TooHigh ->
        context.getString(R.string.heart_rate_zones_settings_error_max_hr_too_high, maxHeartRate)
    else -> null
}
