package com.ixmevel.callevel.memory

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.preference.PreferenceManager
import com.ixmevel.callevel.logging.log.LogUtil

/**
 * Reports, once each, the earlier runs of this app that the system ended for lack of memory
 * (Android 11 and later keep that record). The time of the newest reported exit is stored so the
 * next start reports only newer ones.
 */
class MemoryLimitExitReporter private constructor(
    private val activityManager: ActivityManager?,
    private val preferences: SharedPreferences,
    private val packageName: String
) {
    companion object {
        private const val TAG = "MemoryLimitExitReporter"
        private const val LAST_REPORTED_EXIT_KEY = "lastReportedMemoryLimitExitTime"

        @JvmStatic
        fun newInstance(context: Context): MemoryLimitExitReporter = MemoryLimitExitReporter(
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager,
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext),
            context.packageName
        )
    }

    fun reportMemoryLimiterExits() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || activityManager == null) {
            return
        }
        val lastReported = preferences.getLong(LAST_REPORTED_EXIT_KEY, 0L)
        val exits = activityManager.getHistoricalProcessExitReasons(packageName, 0, 0)
            .filter { it.reason == ApplicationExitInfo.REASON_LOW_MEMORY && it.timestamp > lastReported }
        for (exit in exits) {
            LogUtil.w(TAG, "Process ${exit.processName} was ended for low memory at ${exit.timestamp} (pss ${exit.pss} kB, rss ${exit.rss} kB)")
        }
        exits.maxOfOrNull { it.timestamp }?.let {
            preferences.edit().putLong(LAST_REPORTED_EXIT_KEY, it).apply()
        }
    }
}
