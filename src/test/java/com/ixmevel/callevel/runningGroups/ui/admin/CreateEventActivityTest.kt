/*
 * Walks event creation end to end through separate Robolectric controllers, one per screen,
 * carrying each started intent forward by hand with nextStarted. Setup adds the group, makes a new
 * account its ADMIN and logs it in before the group page is built. The form is filled through its
 * real widgets, and a Places result is delivered with receiveResult instead of running the
 * location search. The outcome is read back from the server's events list for the group.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.Place
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.RiverRunnersGroup
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

/**
 * An admin creates a group event from the group's page: its plus action's sheet opens the event
 * form (Next disabled while it is empty), the filled form goes on past the cover step to the
 * preview, and once confirmed the stand-in server lists the event for the group.
 */
@RunWith(AndroidHostRunner::class)
class CreateEventActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    /**
     * Advances the main looper 20 ms at a time, five times, so short-delayed work such as dialogs
     * and started intents has run before the next read.
     */
    private fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    /** Picks the day and the time in the form's date then time pickers. */
    private fun pickDateTime(form: Activity, cell: Int, at: Calendar) {
        form.findViewById<View>(cell).performClick()
        idle()
        // Clicking the cell opens a DatePickerDialog and confirming it opens a TimePickerDialog,
        // so each is taken as the latest dialog after idling, date first.
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar.MONTH is zero-based, as updateDate expects, so it passes straight through.
        date.updateDate(at[Calendar.YEAR], at[Calendar.MONTH], at[Calendar.DAY_OF_MONTH])
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE])
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** A finger's tap, which (unlike performClick) a disabled view ignores. */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        // Down and up share one timestamp at (1, 1), inside the view; a disabled view takes the
        // events without firing its click.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.dispatchTouchEvent(MotionEvent.obtain(t, t, it, 1f, 1f, 0)) }
        idle()
    }

    /** The next screen the app started of the given class (the location search before it skipped). */
    private fun nextStarted(from: Activity, screen: Class<*>): Intent? =
        generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }

    @Test
    fun theAdminCreatesAnEventFromTheGroupPage() {
        RiverRunnersGroup.addTo(social)
        val admin = social.createAccount("coach@example.com", "Cora Coach")
        RiverRunnersGroup.join(social, admin, "ADMIN")
        social.logIn(admin)

        val controller = Robolectric.buildActivity(
            RunningGroupsGroupActivity::class.java, RunningGroupsGroupActivity.newIntent(app, RiverRunnersGroup.UUID)
        ).create().start().postCreate(null).visible()
        idle()
        controller.resume()
        val page = controller.get()
        // The admin's plus action in the page's toolbar.
        val toolbar = (page.findViewById<ViewGroup>(R.id.toolbar)).getChildAt(0) as Toolbar
        // Polled, since the plus item may not be visible right after resume.
        waitUntil { toolbar.menu.findItem(R.id.plus_icon)?.isVisible == true }
        toolbar.menu.performIdentifierAction(R.id.plus_icon, 0)
        idle()
        // Found by tag; the cast fails if the action opened something else.
        val sheet = page.supportFragmentManager.findFragmentByTag("rg_details_bottom_sheet_fragment") as DialogFragment
        sheet.requireView().findViewById<View>(R.id.create_event_bs).performClick()
        idle()
        val formIntent = nextStarted(page, CreateEventActivity::class.java)!!

        val form = Robolectric.buildActivity(CreateEventActivity::class.java, formIntent).setup().get()
        idle()
        // The empty form keeps Next disabled: a tap does not go on to the cover step.
        val next = form.findViewById<View>(R.id.next_bt)
        assertFalse(next.isEnabled)
        tap(next)
        // This lookup also drains the form's queue, so the later lookup only sees starts made
        // after Next is enabled.
        assertNull(nextStarted(form, CreateEventUploadCoverActivity::class.java))
        form.findViewById<EditText>(R.id.event_name_input_edit_text).setText("Tuesday tempo")
        // Two days ahead at 18:00 so the start is in the future; seconds and milliseconds keep the
        // current time's values.
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2); set(Calendar.HOUR_OF_DAY, 18); set(Calendar.MINUTE, 0) }
        pickDateTime(form, R.id.start_time_cell, start)
        // A copy with hour 19, one hour after the start on the same day; cloning leaves start
        // itself untouched.
        pickDateTime(form, R.id.end_time_cell, (start.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, 19) })
        form.findViewById<View>(R.id.location_cell).performClick()
        idle()
        // The search's intent is reused below to deliver the picked place.
        val search = shadowOf(form).nextStartedActivityForResult
        val park = Place.builder().setDisplayName("Riverside Park").setLocation(LatLng(42.35, -71.06))
            .setAddressComponents(AddressComponents.newInstance(listOf(
                AddressComponent.builder("Boston", listOf("locality")).build(),
                AddressComponent.builder("United States", listOf("country")).build()))).build()
        // Returned under the "places/selected_place" extra with RESULT_OK, as the search would.
        shadowOf(form).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("places/selected_place", park))
        idle()
        form.findViewById<EditText>(R.id.capacity_input_edit_text).setText("20")
        form.findViewById<EditText>(R.id.email_input_edit_text).setText("coach@river.example")
        form.findViewById<EditText>(R.id.description_input_edit_text).setText("Meet at the gate")
        idle()
        // Once every field is filled, Next turns enabled and the same tap goes on to the cover
        // step.
        assertTrue(next.isEnabled)
        tap(next)

        val cover = Robolectric.buildActivity(CreateEventUploadCoverActivity::class.java, nextStarted(form, CreateEventUploadCoverActivity::class.java)!!).setup().get()
        // Skipping leaves the event without a cover image.
        cover.findViewById<View>(R.id.skip_btn).performClick()
        idle()
        val preview = Robolectric.buildActivity(RunningGroupsEventPreviewActivity::class.java, nextStarted(cover, RunningGroupsEventPreviewActivity::class.java)!!).setup().get()
        idle()
        preview.findViewById<View>(R.id.rg_event_preview_confirm_btn).performClick()
        // A var so the polling lambda can keep the intent it finds; the server list is read only
        // after completion starts.
        var completion: Intent? = null
        waitUntil { completion = nextStarted(preview, EventCreatedCompletionActivity::class.java); completion != null }

        val events = social.request("GET", "runningGroups/${RiverRunnersGroup.UUID}/events", admin.token)
        // The events JSON is the failure message, so a failed check prints what the server holds.
        assertTrue(events, events.contains("\"eventName\":\"Tuesday tempo\""))
        // The picked day and time (the pickers leave the seconds as they were).
        val startDate = Regex("\"startDate\":(\\d+)").find(events)!!.groupValues[1].toLong()
        // Compared in whole minutes: dividing by 60,000 drops the seconds, e.g. 18:00:37.512 and
        // 18:00:00.000 give the same count.
        assertEquals(start.timeInMillis / 60_000, startDate / 60_000)
        assertTrue(events, events.contains("\"maxCapacity\":20"))
        assertTrue("the completion screen opened", completion != null)
    }
}
