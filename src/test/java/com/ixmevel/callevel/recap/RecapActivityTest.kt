package com.ixmevel.callevel.recap

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.trips.ComposeTexts
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubserver.StandInServer
import java.time.Duration
import java.util.Calendar

/**
 * The weekly recap (the screen the weekly recap notification opens): the week before this week's
 * start, from the trips saved on the device, against the week before it.
 */
@RunWith(AndroidHostRunner::class)
class RecapActivityTest {
    private lateinit var app: Application
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // The recap asks the web for the user's streak: the stand-in server answers.
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "recap@example.com", "Recap Runner", "secret1")
        app = ApplicationProvider.getApplicationContext()
        RKPreferenceManager.getInstance(app).setMetricUnits(true)
        // Frames come only as the test moves the clock on (the loading spinner animates forever).
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun saveRun(daysBeforeWeekStart: Int, meters: Double, seconds: Double) {
        val weekStart = Calendar.getInstance().apply {
            time = StartEndDateUtilImpl(UserSettingsFactory.getInstance(app)).thisWeekStart
            if (timeInMillis > System.currentTimeMillis()) add(Calendar.DATE, -7)
            add(Calendar.DATE, -daysBeforeWeekStart)
            add(Calendar.HOUR_OF_DAY, 9)
        }
        val persister = TripsModule.getTripsPersister()
        val trip = persister.createNewHistoricalTrip(ActivityType.RUN, null, null, null)
        trip.setStartDate(weekStart.timeInMillis)
        trip.setDistance(meters)
        trip.setElapsedTimeInSeconds(seconds)
        persister.saveTrip(trip)
    }

    @Test
    fun theRecapShowsLastWeeksTripsAgainstTheWeekBefore() {
        // Last week: two runs, 5 km and 3 km; the week before: one run of 4 km.
        saveRun(3, 5000.0, 1500.0)
        saveRun(2, 3000.0, 1080.0)
        saveRun(10, 4000.0, 1400.0)

        val activity = Robolectric.buildActivity(RecapActivity::class.java, RecapActivity.newIntent(app)).setup().get()
        val progressFromLastWeek = app.getString(R.string.value_progress_from_last_week, "1")
        var texts = ComposeTexts.of(activity)
        val deadline = System.currentTimeMillis() + 60_000
        while (!texts.contains(progressFromLastWeek) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            texts = ComposeTexts.of(activity)
        }

        // Two activities, one more than the week before; 8 km in all.
        assertTrue("shown: $texts", texts.contains(app.getString(R.string.activities_weekly_recap)))
        val activities = texts.indexOf(app.getString(R.string.activities_weekly_recap))
        assertTrue("shown: $texts", texts[activities + 1] == "2" && texts[activities + 2] == progressFromLastWeek)
        val distance = texts.indexOf(app.getString(R.string.distance_weekly_recap))
        assertTrue("shown: $texts", distance >= 0 && texts[distance + 1].startsWith("8"))
    }
}
