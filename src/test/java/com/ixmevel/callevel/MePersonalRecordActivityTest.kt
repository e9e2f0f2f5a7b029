package com.ixmevel.callevel

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.me.pr.MePersonalRecordActivity
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The personal records and achievements screen (the Me tab's records): after a first run logged by
 * hand, its distance is the longest-distance record, records without a run stay "not yet", and
 * the first-run achievement is earned.
 */
@RunWith(AndroidHostRunner::class)
class MePersonalRecordActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val social = SocialServer()

    @Before
    fun setUp() {
        // The user reads distances in kilometres (set on another device).
        val me = social.createAccount("mia@example.com", "Mia Runner")
        // The "8.00 km" expected below depends on this kilometre setting.
        social.setSettings(me, "{\"units\":\"km\"}")
        social.logIn(me)
    }

    @After
    fun tearDown() = social.stop()

    @Test
    fun aFirstRunIsTheLongestDistanceRecordAndEarnsTheFirstRunAchievement() {
        val manual = Robolectric.buildActivity(ManualActivity::class.java, ManualActivity.addRunningActivity(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val entry = manual.supportFragmentManager.findFragmentByTag("ManualDistanceActivityFragment") as ManualBaseActivityFragment
        entry.distanceEditText.setText("8")
        entry.durationEditText.setText("40:00")
        entry.saveButton.performClick()
        // The entry screen finishes only after its save, so its finishing is waited on before the
        // records are opened.
        waitUntil { manual.isFinishing }

        // Built after the save, so the records it loads can include the run.
        val screen = Robolectric.buildActivity(MePersonalRecordActivity::class.java).setup().get()
        val records = screen.findViewById<RecyclerView>(R.id.personal_running_records_recycler_view)
        val started = screen.findViewById<RecyclerView>(R.id.getting_started_records)
        // Maps each row's label to its value text. The value is null when a row has no value view,
        // and rows with the same label keep the last one.
        fun byType() = (0 until records.childCount).associate { i ->
            val cell = records.getChildAt(i)
            cell.findViewById<TextView>(R.id.pr_stat_type).text.toString() to cell.findViewById<TextView>(R.id.pr_stat_value)?.text?.toString()
        }
        // Only rows the RecyclerView has laid out are counted, since childCount covers attached
        // views.
        fun titles() = (0 until started.childCount).map { started.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        // The typed 8, read in kilometres, is expected as "8.00 km".
        waitUntil { byType()[screen.getString(R.string.trip_records_1_longest)] == "8.00 km" && titles().contains(screen.getString(R.string.celebration_first_run)) }

        val byType = byType()
        assertEquals("8.00 km", byType[screen.getString(R.string.trip_records_1_longest)])
        // The elevation record has no data from the run, so it shows the "not yet" text.
        assertEquals(screen.getString(R.string.me_personalRecords_notYet), byType[screen.getString(R.string.trip_records_1_elevation)])

        // The title list is the failure message, so a miss shows what was listed.
        assertTrue(titles().toString(), titles().contains(screen.getString(R.string.celebration_first_run)))
    }
}
