package com.ixmevel.callevel.goals.io.sync

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager
import java.util.Date

/**
 * Keeps the last goal sync time in the preference the older goal sync tasks use.
 */
class GoalSyncSettingsImpl(private val preferenceManager: RKPreferenceManager) : GoalSyncSettings {

    companion object {
        @JvmStatic
        fun newInstance(context: Context): GoalSyncSettings =
            GoalSyncSettingsImpl(RKPreferenceManager.getInstance(context.applicationContext))
    }

    override fun getLastGoalSyncTime(): Date = preferenceManager.lastGoalSyncTime

    override fun setLastGoalSyncTime(lastGoalSyncTime: Date) {
        preferenceManager.lastGoalSyncTime = lastGoalSyncTime
    }
}
