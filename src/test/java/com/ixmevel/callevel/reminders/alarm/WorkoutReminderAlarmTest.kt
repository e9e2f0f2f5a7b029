/*
 * Checks the reminder alarm path under Robolectric. WorkoutReminderSchedulerImpl turns a
 * WorkoutReminder into alarms on the shadowed AlarmManager, and the tests read those alarms back
 * through the shadow. Sending an alarm's PendingIntent drives LocalNotificationBroadcastReceiver,
 * whose notification is then read from the shadowed NotificationManager. Each test builds its own
 * scheduler from the application context, and the AlarmManager and NotificationManager shadows are
 * the state the assertions read. A reminder's id is also the notification id the tests look up, so
 * changing how ids map to notifications breaks these checks.
 */
package com.ixmevel.callevel.reminders.alarm

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.reminders.domain.WorkoutReminder
import com.ixmevel.callevel.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * Workout reminders: the scheduler the reminders screen uses sets one alarm per chosen day at the
 * reminder's time, and the alarm's broadcast (to the receiver the manifest registers) posts the
 * reminder notification under the reminder's id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkoutReminderAlarmTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * The reminder time shared by every test is today at 7:30. Seconds and milliseconds keep the
     * current instant, so the alarm asserts check only hour and minute.
     */
    private val time = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 30) }

    @Test
    fun aWeeklyReminderGetsOneRepeatingAlarmPerDayAtItsTime() {
        // Monday and Friday with weekly set, so the test expects two alarms, one per day, each
        // repeating every seven days.
        val reminder = WorkoutReminder(id = 12, time = time, days = listOf(Calendar.MONDAY, Calendar.FRIDAY), weekly = true, isEnabled = true)
        val scheduler = WorkoutReminderSchedulerImpl.newInstance(context)

        scheduler.scheduleReminder(reminder)

        // Alarms are only recorded by the shadow; none fires unless a test sends its operation.
        val alarms = shadowOf(alarmManager).scheduledAlarms
        assertEquals(2, alarms.size)
        val now = System.currentTimeMillis()
        // Each alarm must fall within the coming week: after now and at most seven days ahead. For
        // example, on a Thursday the Monday alarm lands four days later, not three days back.
        val days = alarms.map { alarm ->
            val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY))
            assertEquals(30, at.get(Calendar.MINUTE))
            assertTrue(alarm.triggerAtTime > now)
            assertTrue(alarm.triggerAtTime - now <= AlarmManager.INTERVAL_DAY * 7)
            // A weekly alarm's interval is INTERVAL_DAY * 7, that is 604,800,000 ms.
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval)
            at.get(Calendar.DAY_OF_WEEK)
        }
        // The days are compared as a set, so the order in which the shadow lists the alarms does
        // not matter.
        assertEquals(setOf(Calendar.MONDAY, Calendar.FRIDAY), days.toSet())
        assertTrue(scheduler.isReminderScheduled(reminder))

        // Deleting must cancel both day alarms, not just one, for the shadow's list to end empty.
        scheduler.deleteScheduledReminder(reminder)
        assertTrue(shadowOf(alarmManager).scheduledAlarms.isEmpty())
    }

    @Test
    fun aDisabledReminderIsNoLongerScheduled() {
        val reminder = WorkoutReminder(id = 7, time = time, days = listOf(Calendar.WEDNESDAY), weekly = true, isEnabled = true)
        val scheduler = WorkoutReminderSchedulerImpl.newInstance(context)
        scheduler.scheduleReminder(reminder)

        // The outcome is checked only through isReminderScheduled, not through the shadow's alarm
        // list.
        scheduler.disableReminder(reminder)

        assertFalse(scheduler.isReminderScheduled(reminder))
    }

    @Test
    fun aOneTimeReminderIsAnExactAlarm() {
        // With weekly false, the test expects one alarm on Sunday that does not repeat.
        val reminder = WorkoutReminder(id = 3, time = time, days = listOf(Calendar.SUNDAY), weekly = false, isEnabled = true)

        WorkoutReminderSchedulerImpl.newInstance(context).scheduleReminder(reminder)

        val alarm = shadowOf(alarmManager).scheduledAlarms.single()
        // An interval of 0 marks the alarm as non-repeating in the shadow.
        assertEquals(0L, alarm.interval)
        assertEquals(Calendar.SUNDAY, Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }.get(Calendar.DAY_OF_WEEK))
    }

    @Test
    fun theAlarmPostsTheReminderNotification() {
        val reminder = WorkoutReminder(id = 5, time = time, days = listOf(Calendar.TUESDAY), weekly = true, isEnabled = true)
        WorkoutReminderSchedulerImpl.newInstance(context).scheduleReminder(reminder)
        val alarm = shadowOf(alarmManager).scheduledAlarms.single()

        // Sending the PendingIntent delivers the broadcast to the receiver. Idling the main looper
        // lets the receiver run before the notification is read.
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        val notificationManager = context.getSystemService(NotificationManager::class.java)
        // The notification is looked up under the reminder's id, 5.
        val notification = shadowOf(notificationManager).getNotification(5)
        assertEquals(context.getString(R.string.global_app_name), notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        // The body may be any of these three strings, so the test accepts each of them rather than
        // one fixed message.
        val texts = setOf(
            context.getString(R.string.workoutReminderNotification_message),
            context.getString(R.string.workout_reminders_notification_text_1),
            context.getString(R.string.workout_reminders_notification_text_2)
        )
        assertTrue(notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString() in texts)
    }

    @Test
    fun aBroadcastOfAnotherTypePostsNothing() {
        // The type extra is not the reminder type, and the receiver is called directly, so nothing
        // should be posted.
        val intent = android.content.Intent(context, LocalNotificationBroadcastReceiver::class.java)
            .putExtra("reminder_id", 8L).putExtra("type", "SomethingElse")

        LocalNotificationBroadcastReceiver().onReceive(context, intent)

        val notificationManager = context.getSystemService(NotificationManager::class.java)
        assertTrue(shadowOf(notificationManager).allNotifications.isEmpty())
    }
}
