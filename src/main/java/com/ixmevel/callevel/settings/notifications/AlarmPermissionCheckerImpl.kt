/*
 * Reports the exact-alarm permission, which Android 12 (API S) and later require, by asking
 * AlarmManager; on earlier versions no grant is needed, so it answers true.
 */
package com.ixmevel.callevel.settings.notifications

import android.app.AlarmManager
import android.content.Context
import android.os.Build

import androidx.core.content.ContextCompat

class AlarmPermissionCheckerImpl(private val applicationContext: Context) : AlarmPermissionChecker {

     override fun canScheduleAlarm(): Boolean {
        val hasPermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val alarmManager =
                    ContextCompat.getSystemService(applicationContext, AlarmManager::class.java)
                // If the AlarmManager service is unavailable, the answer is no permission.
                alarmManager?.canScheduleExactAlarms() ?: false
            } else {
                true
            }
        return hasPermission
    }
}
