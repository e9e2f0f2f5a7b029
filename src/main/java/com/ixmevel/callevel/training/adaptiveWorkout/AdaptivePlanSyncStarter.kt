/*
 * Implements AdaptivePlanSyncer. startSync stores true under the pull-needed key in UserSettings,
 * then starts a new AdaptivePlanPullSync with the context captured at construction.
 */
package com.ixmevel.callevel.training.adaptiveWorkout

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.training.io.sync.AdaptivePlanPullSync
import com.ixmevel.callevel.training.io.sync.AdaptivePlanSyncer

class AdaptivePlanSyncStarter(
    private val context: Context,
    val userSettings: UserSettings
) : AdaptivePlanSyncer {

    override fun startSync() {
        userSettings.setBoolean(
            "_adaptive-plan-pull-needed_",
            true
        )
        AdaptivePlanPullSync().start(context)
    }
}
