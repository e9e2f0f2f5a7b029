/*
 * Writes the "_adaptive-plan-pull-needed_" flag to user settings, then starts an
 * AdaptivePlanPullSync with the stored context.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout

import android.content.Context
import com.ixmevel.callevel.io.sync.AdaptivePlanPullSync
import com.ixmevel.callevel.preference.settings.UserSettings

class AdaptivePlanSyncStarter(
    private val context: Context,
    private val userSettings: UserSettings
) {

    fun startSync() {
        userSettings.setBoolean("_adaptive-plan-pull-needed_", true)
        AdaptivePlanPullSync().start(context)
    }
}
