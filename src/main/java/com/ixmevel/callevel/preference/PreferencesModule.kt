/*
 * Central access point that builds each preference interface the app reads, every one from the
 * application context of the Context passed in. Most accessors call a newInstance factory on an
 * implementation class. The current-tracking, stats and live-tracking accessors all return
 * RKPreferenceManager.getInstance, so that one manager type implements all three interfaces. The
 * userSettingsApi property is shared state that must be assigned before anything reads it. The
 * @JvmStatic annotations let Java callers use these members as plain static methods.
 */
package com.ixmevel.callevel.preference

import android.content.Context

import com.ixmevel.callevel.preference.adaptiveWorkout.AdaptiveWorkoutPlanSettings
import com.ixmevel.callevel.preference.adaptiveWorkout.AdaptiveWorkoutPlanSettingsWrapper
import com.ixmevel.callevel.preference.appUpgrade.AppUpgradeVersionSettings
import com.ixmevel.callevel.preference.appUpgrade.AppUpgradeVersionSettingsImpl
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.preference.go.GoAccessSettingsImpl
import com.ixmevel.callevel.preference.liveTracking.LiveTrackingSettings
import com.ixmevel.callevel.preference.location.LocationPreferences
import com.ixmevel.callevel.preference.location.LocationPreferencesWrapper
import com.ixmevel.callevel.preference.rx.RxWorkoutSettings
import com.ixmevel.callevel.preference.rx.RxWorkoutSettingsWrapper
import com.ixmevel.callevel.preference.settings.GoAccessSettingsProvider
import com.ixmevel.callevel.preference.settings.GoAccessSettingsProviderImpl
import com.ixmevel.callevel.preference.settings.TrackingModeSettingsProvider
import com.ixmevel.callevel.preference.settings.TrackingModeSettingsProviderImpl
import com.ixmevel.callevel.preference.settings.UserSettingsApi
import com.ixmevel.callevel.preference.settings.adaptiveWorkout.AdaptiveWorkoutSettings
import com.ixmevel.callevel.preference.settings.adaptiveWorkout.AdaptiveWorkoutSettingsWrapper
import com.ixmevel.callevel.preference.stats.StatsSettings
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings

/**
 * Reading userSettingsApi before it has been assigned throws UninitializedPropertyAccessException,
 * since it is lateinit with no default.
 */
object PreferencesModule {
    /**
     * Server side of the user settings; the app sets it at start (its UserSettingsApiFromApp).
     */
    @JvmStatic
    lateinit var userSettingsApi: UserSettingsApi

    /**
     * Passing context.applicationContext rather than the caller's Context keeps whatever the
     * factory holds tied to the application's lifetime, not to an Activity or Service; every
     * accessor below does the same.
     */
    @JvmStatic
    fun goAccessSettings(
        context: Context,
    ): GoAccessSettings = GoAccessSettingsImpl.newInstance(context.applicationContext)

    @JvmStatic
    fun getGoAccessSettingsProvider(context: Context): GoAccessSettingsProvider =
        GoAccessSettingsProviderImpl.newInstance(context.applicationContext)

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

    @JvmStatic
    fun adaptiveWorkoutPlanSettings(context: Context): AdaptiveWorkoutPlanSettings =
        AdaptiveWorkoutPlanSettingsWrapper.newInstance(context.applicationContext)

    /**
     * This accessor and the next two make the same RKPreferenceManager.getInstance call; only the
     * declared return type narrows what the caller sees.
     */
    @JvmStatic
    fun currentTrackingSettings(context: Context): CurrentTrackingSettings =
        RKPreferenceManager.getInstance(context.applicationContext)

    @JvmStatic
    fun statsSettings(context: Context): StatsSettings =
        RKPreferenceManager.getInstance(context.applicationContext)

    @JvmStatic
    fun liveTrackingSettings(context: Context): LiveTrackingSettings =
        RKPreferenceManager.getInstance(context.applicationContext)

    @JvmStatic
    fun appUpgradeSettings(context: Context): AppUpgradeVersionSettings =
        AppUpgradeVersionSettingsImpl.newInstance(context.applicationContext)
}
