package com.ixmevel.callevel.notification

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.recap.RecapScheduler
import com.ixmevel.callevel.recap.WeeklyRecapAppLaunchTask
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The weekly recap's launch task sets no alarm for a user who turned the recap off. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeeklyRecapOffTest {

    @Test
    fun aUserWhoTurnedTheRecapOffGetsNoAlarm() {
        val context: Context = ApplicationProvider.getApplicationContext()
        RecapScheduler.newInstance(context).saveWeeklyRecapSetting(false)

        WeeklyRecapAppLaunchTask.newInstance(context).run().blockingAwait()

        assertTrue(shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.isEmpty())
    }
}
