package com.ixmevel.callevel

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.startscreen.habitPanel.data.HabitPanelRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * The habit panel's compare pane: a run logged by hand today counts in this week's totals, and
 * last week stays empty.
 */
@RunWith(AndroidHostRunner::class)
class HabitPanelCompareStatsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val social = SocialServer()

    @Before
    fun setUp() {
        val me = social.createAccount("mia@example.com", "Mia Runner")
        social.setSettings(me, "{\"units\":\"km\"}")
        social.logIn(me)
    }

    @After
    fun tearDown() = social.stop()

    @Test
    fun aRunLoggedTodayCountsInThisWeekNotLastWeek() {
        val manual = Robolectric.buildActivity(ManualActivity::class.java, ManualActivity.addRunningActivity(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val entry = manual.supportFragmentManager.findFragmentByTag("ManualDistanceActivityFragment") as ManualBaseActivityFragment
        entry.distanceEditText.setText("8")
        entry.durationEditText.setText("40:00")
        entry.saveButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The run is stored on a background thread.
        fun compare() = runBlocking { HabitPanelRepository.newInstance(app).getCompareStats(Locale.US) }
        waitUntil { compare().thisWeek.activityCount == "1" }
        val stats = compare()

        assertEquals(stats.toString(), "1", stats.thisWeek.activityCount)
        assertEquals("8.00", stats.thisWeek.totalDistance)
        assertEquals("0", stats.lastWeek.activityCount)
    }
}
