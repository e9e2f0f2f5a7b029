package com.ixmevel.callevel

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.me.ui.MeFragment
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsAppStart
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Me tab (the fragment MeNavItem hosts): a run logged by hand shows in its lifetime totals, in
 * this week's column of the stats table (distance, pace, count; last week stays empty) and in its
 * activity list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeTabTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        TripsAppStart.start(app)
        ModuleFactory.initializeABTestModule(app, RKABTestProvider(app))
        ModuleFactory.initializeProfileModule()
        ModuleFactory.initializeGoalsModule(app)
        ModuleFactory.initializeAchievementsModule(app)
        ModuleFactory.initializeShoeTrackerModule(app)
        ModuleFactory.initializeLoyaltyModule(app)
        ModuleFactory.initializeChallengesModule(app)
        ModuleFactory.initializeWorkoutReminderModule(app)
        RKPreferenceManager.getInstance(app).setMetricUnits(true)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aRunLoggedByHandShowsInTheTotalsTheWeeksStatsAndTheActivityList() {
        val manual = Robolectric.buildActivity(ManualActivity::class.java, ManualActivity.addRunningActivity(app)).setup().get()
        idle()
        val entry = manual.supportFragmentManager.findFragmentByTag("ManualDistanceActivityFragment") as ManualBaseActivityFragment
        entry.distanceEditText.setText("8")
        entry.durationEditText.setText("40:00")
        entry.saveButton.performClick()
        idle()

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MeFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The stats are read on background threads.
        repeat(50) {
            idle()
            Thread.sleep(20)
        }
        val view = fragment.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()

        assertEquals("1", text(R.id.totalActivitiesVal))
        assertEquals("8", text(R.id.totalDistanceVal))
        assertEquals("40", text(R.id.totalTimeVal))
        assertEquals("8", text(R.id.top_this_week_label))
        assertEquals("5:00", text(R.id.middle_this_week_label))
        assertEquals("1", text(R.id.bottom_this_week_label))
        assertEquals("0", text(R.id.top_last_week_label))
        assertEquals("8.00 km", view.findViewById<android.view.View>(R.id.activity_summary_cell).findViewById<TextView>(R.id.firstLineText).text.toString())
    }
}
