package com.ixmevel.callevel

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.me.profile.prholder.PRHolderFragment
import com.ixmevel.callevel.me.profile.stats.ProfileStatsPresenterFragment
import com.ixmevel.callevel.me.ui.MeFragment
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The Me tab (the fragment MeNavItem hosts) of a signed-in user: the header shows the user's name,
 * and a run logged by hand shows in its lifetime totals, in this week's column of the stats table
 * (distance, pace, count; last week stays empty) and in its activity list.
 */
@RunWith(AndroidHostRunner::class)
class MeTabTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val social = SocialServer()

    @Before
    fun setUp() {
        // The user reads distances in kilometres (set on another device).
        val me = social.createAccount("mia@example.com", "Mia Runner")
        social.setSettings(me, "{\"units\":\"km\"}")
        social.logIn(me)
    }

    @After
    fun tearDown() = social.stop()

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
        val view = fragment.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        // The stats are read on background threads.
        waitUntil { text(R.id.totalActivitiesVal) == "1" && text(R.id.name_text_view).isNotEmpty() }

        assertEquals("Mia Runner", text(R.id.name_text_view))
        assertEquals("1", text(R.id.totalActivitiesVal))
        assertEquals("8", text(R.id.totalDistanceVal))
        assertEquals("40", text(R.id.totalTimeVal))
        assertEquals("8", text(R.id.top_this_week_label))
        assertEquals("5:00", text(R.id.middle_this_week_label))
        assertEquals("1", text(R.id.bottom_this_week_label))
        assertEquals("0", text(R.id.top_last_week_label))
        assertEquals("8.00 km", view.findViewById<android.view.View>(R.id.activity_summary_cell).findViewById<TextView>(R.id.firstLineText).text.toString())
    }

    @Test
    fun theTabsViewBuiltAgainKeepsOneStatsTableAndOneRecordsSection() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MeFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        // The view is torn down and built again while the fragment (and its children) stay.
        host.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        host.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        idle()

        val children = fragment.childFragmentManager.fragments
        assertEquals(1, children.count { it is ProfileStatsPresenterFragment })
        assertEquals(1, children.count { it is PRHolderFragment })
    }
}
