package com.ixmevel.callevel.preference.settings

import android.content.Context

import com.ixmevel.callevel.preference.location.LocationPreferences
import com.ixmevel.callevel.preference.location.LocationPreferencesWrapper
import com.ixmevel.callevel.preference.rx.RxWorkoutSettings
import com.ixmevel.callevel.preference.rx.RxWorkoutSettingsWrapper
import com.ixmevel.callevel.preference.settings.adaptiveWorkout.AdaptiveWorkoutSettings
import com.ixmevel.callevel.preference.settings.adaptiveWorkout.AdaptiveWorkoutSettingsWrapper

/**
 * Factories for settings accessors. Each passes the application context, so the objects built here
 * never hold on to an Activity.
 */
object PreferencesModule {
    @JvmStatic
    fun goAccessSettings(
        context: Context,
    ): GoAccessSettings = GoAccessSettingsImpl.newInstance(context.applicationContext)

    @JvmStatic
    fun rxWorkoutSettings(context: Context): RxWorkoutSettings =
        RxWorkoutSettingsWrapper.newInstance(context.applicationContext)

    @JvmStatic
    fun adaptiveWorkoutSettings(context: Context): AdaptiveWorkoutSettings =
        AdaptiveWorkoutSettingsWrapper.newInstance(context.applicationContext)

    @JvmStatic
    fun locationSettings(context: Context): LocationPreferences =
        LocationPreferencesWrapper.newInstance(context.applicationContext)

    @JvmStatic
    fun trackingModeSettings(context: Context): TrackingModeSettingsProvider =
        TrackingModeSettingsProviderImpl.newInstance(context.applicationContext)
}
