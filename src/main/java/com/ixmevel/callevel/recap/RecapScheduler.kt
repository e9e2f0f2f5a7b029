/*
 * Keeps the weekly recap notification on or off: one user setting records the choice, and a
 * repeating AlarmManager alarm sends a broadcast carrying the recap's notification type to the
 * local notification receiver. Enabling and disabling both build the same pending intent from the
 * same request code and receiver, so cancel finds the alarm that setRepeating set. The setting and
 * the alarm change through separate calls, and saving the setting neither sets nor cancels the
 * alarm; WeeklyRecapAppLaunchTask reads the setting to set the alarm again.
 */
package com.ixmevel.callevel.recap

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.notification.LocalNotification
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.reminders.alarm.LocalNotificationBroadcastReceiver
import java.util.Calendar

/**
 * Schedules the weekly recap notification (a weekly alarm that LocalNotificationBroadcastReceiver
 * turns into the notification) and keeps the user's choice.
 */
interface RecapScheduler {
    fun saveWeeklyRecapSetting(enabled: Boolean)
    /**
     * Defaults to true, so a user who never chose has the recap on.
     */
    fun isWeeklyRecapEnabledInNotification(): Boolean
    fun enableWeeklyRecap()
    fun disableWeeklyRecap()

    companion object {
        @JvmStatic
        fun newInstance(context: Context): RecapScheduler =
            RecapSchedulerImpl(context.applicationContext, UserSettingsFactory.getInstance(context.applicationContext))
    }
}

/**
 * The recap goes out every Monday at 9:00 local time, after the week it sums up has ended.
 */
internal class RecapSchedulerImpl(
    private val context: Context,
    private val userSettings: UserSettings
) : RecapScheduler {

    private val alarmManager: AlarmManager
        get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    override fun saveWeeklyRecapSetting(enabled: Boolean) {
        userSettings.setBoolean(WEEKLY_RECAP_ENABLED_KEY, enabled)
    }

    override fun isWeeklyRecapEnabledInNotification(): Boolean =
        userSettings.getBoolean(WEEKLY_RECAP_ENABLED_KEY, true)

    /**
     * setRepeating with an equal pending intent replaces any alarm already set, so calling this at
     * every launch still leaves one alarm.
     */
    override fun enableWeeklyRecap() {
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            nextTriggerTime(),
            AlarmManager.INTERVAL_DAY * 7,
            pendingIntent()
        )
    }

    override fun disableWeeklyRecap() {
        // Cancelling only works because pendingIntent() returns a pending intent equal to the
        // scheduled one, with the same request code and receiver.
        alarmManager.cancel(pendingIntent())
    }

    private fun pendingIntent(): PendingIntent {
        val intent = Intent(context, LocalNotificationBroadcastReceiver::class.java)
            .putExtra("type", LocalNotification.WEEKLY_RECAP.type)
        // FLAG_UPDATE_CURRENT reuses the one pending intent and refreshes its extras;
        // FLAG_IMMUTABLE keeps the receiver from changing it.
        return PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * The calendar is moved to Monday 9:00 of the current week, then a week on if that time has
     * passed: on a Wednesday it lands on this week's Monday, which is before now, so the following
     * Monday is used. Which Monday counts as this week's follows the locale's first day of the
     * week.
     */
    private fun nextTriggerTime(): Long {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            if (before(Calendar.getInstance())) {
                add(Calendar.WEEK_OF_YEAR, 1)
            }
        }
        return calendar.timeInMillis
    }

    companion object {
        const val WEEKLY_RECAP_ENABLED_KEY = "weeklyRecapNotificationEnabled"
        /**
         * Fixed request code shared by enabling and cancelling, which is how the two find the same
         * alarm.
         */
        private const val REQUEST_CODE = 7100
    }
}
