package com.ixmevel.callevel.notification

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.recap.RecapScheduler
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer
import java.util.Calendar

/**
 * The weekly recap, a local notification alarm: the app's launch task, run for a signed-in user, sets
 * the weekly alarm (Monday 9:00) when the user keeps the recap on, and the alarm's broadcast, to the
 * receiver the manifest registers, posts the recap notification that opens the main screen on the
 * recap (a user who turned it off: WeeklyRecapOffTest).
 */
@RunWith(AndroidHostRunner::class)
class WeeklyRecapNotificationAlarmTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val server = StandInServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun theLaunchTaskSetsTheMondayAlarmAndItsBroadcastPostsTheRecap() {
        RecapScheduler.newInstance(context).saveWeeklyRecapSetting(true)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "recap@example.com", "Rea", "secret1")
        // The launch tasks that need a user run in the background after the log-in.
        for (i in 0 until 300) {
            if (shadowOf(alarmManager).scheduledAlarms.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }

        val alarm = shadowOf(alarmManager).scheduledAlarms.single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK))
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(0, at.get(Calendar.MINUTE))
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval)

        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(7)
        assertEquals(context.getString(com.ixmevel.callevel.ui.R.string.global_app_name),
            notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals(context.getString(com.ixmevel.callevel.pro.R.string.weekly_recap_notification_text),
            notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(CalleVelActivity::class.java.name, opens.component!!.className)
        assertEquals("WeeklyRecap", opens.getStringExtra(CalleVelActivity.EXTRA_LOCAL_NOTIFICATION_SOURCE))
    }

}
