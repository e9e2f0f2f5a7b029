package com.ixmevel.callevel.preference.settings

import android.content.Context
import androidx.preference.PreferenceManager
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.preference.location.LocationPreferences
import com.ixmevel.callevel.preference.location.LocationPreferencesWrapper
import com.ixmevel.callevel.preference.rx.RxWorkoutPreferences
import com.ixmevel.callevel.preference.rx.RxWorkoutPreferencesWrapper
import io.reactivex.Completable

object UserSettingsFactory {
    @Volatile
    private var instance: UserSettings? = null

    /** One UserSettings for the process, over the app's default shared preferences. */
    @JvmStatic
    fun getInstance(context: Context): UserSettings =
        instance ?: synchronized(this) {
            instance ?: SharedPreferencesUserSettings(
                PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
            ).also { instance = it }
        }

    /** The user's country: from the device location with consent, else the stored setting. */
    @JvmStatic
    fun getLocationSettings(context: Context): LocationPreferences =
        LocationPreferencesWrapper.newInstance(context.applicationContext)

    /** At logout: every user setting in the app's default shared preferences is cleared. */
    @JvmStatic
    fun onLogout(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext).edit().clear().commit()
    }

    /** The Rx Workouts plan preferences kept in the user settings. */
    @JvmStatic
    fun getRxWorkoutPreferences(context: Context): RxWorkoutPreferences =
        RxWorkoutPreferencesWrapper.newInstance(context.applicationContext)

    /**
     * Pulls the signed-in user's settings from the server into the local settings at launch,
     * through the app's [UserSettingsApi].
     */
    @JvmStatic
    fun getAppLaunchTask(userSettingsApi: UserSettingsApi, context: Context): AppLaunchTask = object : AppLaunchTask {
        override val identifier: String = "UserSettingsAppLaunchTask"
        override val requiresAuth: Boolean = true
        override fun run(): Completable =
            userSettingsApi.pullUserSettings(context.applicationContext)
    }
}
