/*
 * On a locale change, starts an adaptive plan pull through AdaptivePlanSyncStarter. The companion
 * builds that starter from the application context and its UserSettings.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout

import android.content.Context
import com.ixmevel.callevel.preference.locale.LocaleUpdateTask
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import io.reactivex.Completable
import java.util.Locale

class AdaptiveWorkoutsLocaleUpdateTask(
    private val adaptivePlanSyncStarter: AdaptivePlanSyncStarter
) : LocaleUpdateTask {
    companion object {
        fun newInstance(applicationContext: Context) : LocaleUpdateTask {
            return AdaptiveWorkoutsLocaleUpdateTask(
                AdaptivePlanSyncStarter(applicationContext, UserSettingsFactory.getInstance(applicationContext))
            )
        }
    }
    private val tagLog = AdaptiveWorkoutsLocaleUpdateTask::class.java.simpleName
    override val name: String
        get() = tagLog

    /**
     * Both locales are ignored, so any change triggers the same sync. fromAction runs startSync
     * only when the Completable is subscribed, once per subscription.
     */
    override fun handleLocaleUpdate(oldLocale: Locale, newLocale: Locale): Completable {
        return Completable.fromAction {
            adaptivePlanSyncStarter.startSync()
        }
    }
}
