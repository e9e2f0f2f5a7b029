/*
 * Drives the workout reminders screen through its Compose UI without a Compose test rule. It walks
 * the view tree for ViewRootForTest roots, flattens their semantics trees and invokes a node's
 * OnClick action directly, idling the main looper after each step. The tests then poll the
 * shadowed AlarmManager or the reminders repository until the background work lands, within one
 * sixty-second deadline per test. The bottom sheet is found by its fragment tag and searched
 * through its dialog's own window, because that window is not under the activity's decor view.
 */
package com.ixmevel.callevel.reminders.ui

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.app.NotificationCompat
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.reminders.domain.WorkoutReminder
import com.ixmevel.callevel.reminders.repository.WorkoutRemindersFactory
import com.ixmevel.callevel.ui.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

/**
 * The workout reminders screen: adding a reminder for Mondays through its sheet (at the sheet's
 * 8:00 default) stores it and schedules its alarm for the next Monday at 8:00; when the alarm goes
 * off, its receiver posts the reminder notification under the reminder's id. A reminder opened
 * for editing is still edited when the screen is built again (a rotation) while its sheet shows.
 */
@RunWith(AndroidHostRunner::class)
class WorkoutReminderActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs everything queued on the main looper. It is called after each click so the UI reacts
     * before the next lookup.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects the Compose roots under a view, depth first. A ViewRootForTest is not searched
     * further, and other non-group views yield nothing.
     */
    private fun roots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Flattens a semantics tree into a list, with each parent before its children.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /** Clicks the clickable Compose node under [root] that shows [text]. */
    private fun click(root: View, text: String) {
        // Picks the first node that is both clickable and shows the text. If nothing matches,
        // first throws NoSuchElementException, which fails the test.
        val node = roots(root).flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }.first { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }
        // Invokes the click action itself rather than sending a touch event. idle() then lets the
        // resulting state changes run.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun addingAReminderSchedulesItsAlarm() {
        // The host's part: the user allowed exact alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)

        val screen = Robolectric.buildActivity(WorkoutReminderActivity::class.java).setup().get()
        idle()
        // The add button opens the sheet under the tag WRDBS. Monday is then picked and added, and
        // the time is left at the sheet's default of 8:00.
        click(screen.window.decorView, app.getString(R.string.workout_reminders_add_button))
        val sheet = screen.supportFragmentManager.findFragmentByTag("WRDBS") as DialogFragment
        val sheetView = sheet.requireDialog().window!!.decorView
        click(sheetView, app.getString(R.string.global_monday_abbreviation))
        click(sheetView, app.getString(R.string.global_add))

        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Saving and scheduling happen off the main thread, so the shadow's alarm list is polled,
        // idling between reads, until an alarm appears or the minute runs out. single() then fails
        // if there are none or several.
        var alarms = shadowOf(alarmManager).scheduledAlarms
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            if (alarms.isNotEmpty()) break
            Thread.sleep(25)
            idle()
            alarms = shadowOf(alarmManager).scheduledAlarms
        }
        val alarm = alarms.single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK))
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(0, at.get(Calendar.MINUTE))
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())

        // runBlocking reads the suspend repository. The stored reminder's id, narrowed to Int, is
        // later used as the notification id.
        val stored = runBlocking { WorkoutRemindersFactory.getRepository(app).getAllReminders() }.single()
        assertEquals(listOf(Calendar.MONDAY), stored.days)
        assertTrue(stored.isEnabled)

        // Firing the alarm checks the whole path, from the screen through the receiver to the
        // posted notification.
        alarm.operation!!.send()
        idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(stored.id.toInt())
        assertEquals(app.getString(R.string.global_app_name), notification.extras.getString(NotificationCompat.EXTRA_TITLE))
    }

    @Test
    fun aReminderOpenedForEditingIsStillEditedWhenTheScreenIsBuiltAgain() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val repository = WorkoutRemindersFactory.getRepository(app)
        // Inserts a Wednesday reminder at 8:00 directly. The row count is kept so the test can
        // show that editing adds no row.
        val id = runBlocking { repository.insertReminder(WorkoutReminder(time = DateTimeUtils.getHourMinuteTime(8, 0), days = listOf(Calendar.WEDNESDAY), weekly = false, isEnabled = true)) }
        val count = runBlocking { repository.getAllReminders() }.size

        val screen = Robolectric.buildActivity(WorkoutReminderActivity::class.java).setup()
        val wednesday = app.getString(DateTimeUtils.getDayOfWeekNameResId(Calendar.WEDNESDAY))
        val deadline = System.currentTimeMillis() + 60_000
        // The list is read in the background and laid out when a frame is drawn; Robolectric draws none.
        while (System.currentTimeMillis() < deadline && roots(screen.get().window.decorView).none { r ->
                nodes(r.semanticsOwner.rootSemanticsNode).any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == wednesday } == true } }) {
            Thread.sleep(25)
            // requestLayout on each Compose root forces a layout pass so the list rows gain
            // semantics nodes; idle() then runs that pass.
            roots(screen.get().window.decorView).forEach { it.view.requestLayout() }
            idle()
        }
        // Clicking the Wednesday row opens the sheet for that reminder.
        click(screen.get().window.decorView, wednesday)

        // recreate destroys and rebuilds the activity as a rotation would. The sheet is then
        // looked up in the new fragment manager, so it must have survived with the reminder still
        // under edit.
        screen.recreate()
        idle()
        val sheet = screen.get().supportFragmentManager.findFragmentByTag("WRDBS") as DialogFragment
        val sheetView = sheet.requireDialog().window!!.decorView
        click(sheetView, app.getString(R.string.global_tuesday_abbreviation))
        click(sheetView, app.getString(R.string.global_edit))

        // Polls until the saved days reach two, reusing the deadline set earlier in the test.
        var edited = runBlocking { repository.getReminderById(id) }!!
        while (System.currentTimeMillis() < deadline && edited.days.size < 2) {
            Thread.sleep(25)
            idle()
            edited = runBlocking { repository.getReminderById(id) }!!
        }
        // Tuesday is expected before Wednesday, in Calendar order, even though it was added
        // second. The unchanged count shows the edit updated the existing reminder rather than
        // inserting a new one.
        assertEquals(listOf(Calendar.TUESDAY, Calendar.WEDNESDAY), edited.days)
        assertEquals(count, runBlocking { repository.getAllReminders() }.size)
    }
}
