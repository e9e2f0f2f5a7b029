package com.ixmevel.callevel.streaks

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.ManualActivity
import com.ixmevel.callevel.ManualBaseActivityFragment
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.io.sync.ActivityPushSync
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarResult
import com.ixmevel.callevel.trips.lander.LiveTripLanderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone
import java.util.UUID

/**
 * The streak screen (StreaksActivity, as the Me tab's header opens it) of a signed-in user: a run
 * logged by hand this week goes up with the post-trip push, beside the runs of the two weeks before
 * that the user's other device synced, and the screen's state shows a current weekly streak of 3,
 * this week done, and a calendar with those three weeks complete.
 */
@RunWith(AndroidHostRunner::class)
class StreakViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val social = SocialServer()

    @Before
    fun setUp() {
        // Trip times go to the server as local times; the phone here keeps UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After
    fun tearDown() = social.stop()

    /** The streak screen's state once its calendar has loaded. */
    private fun openStreaks(): StreakUiState {
        val screen = Robolectric.buildActivity(StreaksActivity::class.java, StreaksActivity.newIntent(app)).setup().get()
        val viewModel = ViewModelProvider(screen)[StreakViewModel::class.java]
        waitUntil { viewModel.uiState.value.calendarState is CalendarUiState.CalendarLoaded }
        return viewModel.uiState.value
    }

    @Test
    fun runsInThreeWeeksInARowMakeAStreakOfThreeWithThoseWeeksCompleteOnTheCalendar() {
        val me = social.createAccount("streak@example.com", "Steady")
        val weekStart = StartEndDateUtilImpl.newInstance(app).thisWeekStart.time
        val thisWeeksRun = maxOf(weekStart + 1_000, System.currentTimeMillis() - 60_000)
        for (weeksBack in 1..2) {
            social.pushTrip(me, UUID.randomUUID().toString(), thisWeeksRun - weeksBack * 7 * 86_400_000L, "Running", 5000.0, 1800, "")
        }
        social.logIn(me)

        // This week's run, logged by hand; its result goes on to the post-trip screens, which push it.
        var pushed = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { pushed = true }
        }, IntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPushSync::class.java)))
        val manual = Robolectric.buildActivity(ManualActivity::class.java, ManualActivity.addRunningActivity(app)).setup().get()
        val entry = manual.supportFragmentManager.findFragmentByTag("ManualDistanceActivityFragment") as ManualBaseActivityFragment
        entry.requireView().findViewById<EditText>(R.id.distance_editText).setText("5")
        entry.requireView().findViewById<EditText>(R.id.duration_editText).setText("30:00")
        entry.requireView().findViewById<View>(R.id.manual_input_save).performClick()
        waitUntil { manual.isFinishing }
        Robolectric.buildActivity(LiveTripLanderActivity::class.java, Intent(app, LiveTripLanderActivity::class.java)
            .putExtra("handle_manual_completion", true).putExtras(shadowOf(manual).resultIntent)).setup()
        waitUntil { pushed }

        val state = openStreaks()
        assertEquals(3, state.streakStats!!.currentStreak)
        assertEquals(3, state.streakStats!!.longestStreak)
        assertTrue(state.completedThisWeek)

        // Newest week first: next week (to fill the row of four), then this week and the two before,
        // the oldest of which starts the streak.
        val calendar = (state.calendarState as CalendarUiState.CalendarLoaded).calendar
        assertEquals(4, calendar.size)
        assertEquals(StreakCalendarResult.FutureDate, calendar[0].result)
        assertTrue(calendar.drop(1).all { it.result is StreakCalendarResult.Complete })
        assertTrue(calendar[1].isCurrentWeek)
        assertTrue((calendar[3].result as StreakCalendarResult.Complete).isStart)
    }

    @Test
    fun aUserWithoutRunsHasNoStreakAndAnEmptyCalendar() {
        social.logIn(social.createAccount("streak@example.com", "Steady"))

        val state = openStreaks()
        assertEquals(0, state.streakStats!!.currentStreak)
        assertTrue(!state.completedThisWeek)
        val calendar = (state.calendarState as CalendarUiState.CalendarLoaded).calendar
        assertTrue(calendar.none { it.result is StreakCalendarResult.Complete })
    }
}
