/*
 * Reports whether exact alarms may be scheduled, asking AlarmManager only on Android 12 (S) and
 * newer, and offers a static factory that Java callers can reach without the companion.
 */
package com.ixmevel.callevel.reminders.alarm

import android.app.AlarmManager
import android.content.Context
import android.os.Build

import androidx.core.content.ContextCompat

import kotlin.jvm.JvmStatic

class AlarmPermissionCheckerImpl(private val applicationContext: Context) : AlarmPermissionChecker {

    override fun isAlarmPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager: AlarmManager? =
                ContextCompat.getSystemService(applicationContext, AlarmManager::class.java)

            val canScheduleAlarms = alarmManager?.canScheduleExactAlarms()

            // A missing AlarmManager yields null here, and null compared with true is false, so
            // that case reads as not granted.
            canScheduleAlarms == true
        } else {
            // Pre-S devices do not need the SCHEDULE_EXACT_ALARM permission
            true
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): AlarmPermissionCheckerImpl {
            return AlarmPermissionCheckerImpl(context)
        }
    }
}
