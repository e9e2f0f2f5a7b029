/*
 * Turns the weekly recap setting off, then runs WeeklyRecapAppLaunchTask to completion with
 * blockingAwait. It checks that AlarmManager then holds no scheduled alarm. The setting is saved
 * before the task runs so the task reads the off value. No sign-in or server takes part.
 */
package com.ixmevel.callevel.notification

import android.app.AlarmManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.recap.RecapScheduler
import com.ixmevel.callevel.recap.WeeklyRecapAppLaunchTask
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The weekly recap's launch task sets no alarm for a user who turned the recap off. */
@RunWith(AndroidHostRunner::class)
class WeeklyRecapOffTest {

    @Test
    fun aUserWhoTurnedTheRecapOffGetsNoAlarm() {
        val context: Context = ApplicationProvider.getApplicationContext()
        RecapScheduler.newInstance(context).saveWeeklyRecapSetting(false)

        WeeklyRecapAppLaunchTask.newInstance(context).run().blockingAwait()

        assertTrue(shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.isEmpty())
    }
}
