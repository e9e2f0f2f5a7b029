/*
 * Tests the event screen and two event bottom sheets. The first test gives the SocialServer group
 * an admin, a member and one event, opens the event as the member, taps RSVP and polls the server
 * until it reports the attendee. The other two tests show a sheet in a bare activity, recreate
 * that activity and check that the restored sheet is showing with the items its arguments call
 * for.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.RiverRunnersGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runninggroups.features.events.ui.eventDetails.EventBottomSheetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import io.reactivex.subjects.PublishSubject

/** A member opens an event of the group and RSVPs: the stand-in server counts them among its attendees. */
@RunWith(AndroidHostRunner::class)
class RunningGroupsEventActivityTest {
    private lateinit var social: SocialServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        social = SocialServer()
        RiverRunnersGroup.addTo(social)
    }

    @After
    fun tearDown() = social.stop()

    @Test
    fun aMemberRsvpsFromTheEventPageAndTheServerCountsThem() {
        val admin = social.createAccount("coach@example.com", "Cora Coach")
        // The admin posts the event and later reads the attendee list; the member is the account
        // logged in while the screen runs.
        RiverRunnersGroup.join(social, admin, "ADMIN")
        val member = social.createAccount("mia@example.com", "Mia Runner")
        RiverRunnersGroup.join(social, member, "MEMBER")
        // The start time is in seconds, one day ahead: now / 1000 + 86_400.
        val event = RiverRunnersGroup.postEvent(social, admin, "Tuesday tempo", System.currentTimeMillis() / 1000 + 86_400)
        social.logIn(member)

        // The intent carries the group id, the event id, the member access level and the group
        // name; the last argument is null.
        val page = Robolectric.buildActivity(
            RunningGroupsEventActivity::class.java,
            RunningGroupsEventActivity.newIntent(app, RiverRunnersGroup.UUID, event, RunningGroupsAccessLevel.MEMBER, RiverRunnersGroup.NAME, null)
        ).setup().get()
        val host = page.findViewById<TextView>(R.id.rg_event_host_name)
        // The host name appears only after the event has loaded from the server, so the test polls
        // before reading the page.
        waitUntil { host.text.isNotEmpty() }
        assertEquals(RiverRunnersGroup.NAME, host.text.toString())
        assertEquals("Meet at the gate", page.findViewById<TextView>(R.id.rg_event_description).text.toString())

        page.findViewById<View>(R.id.rg_event_rsvp_btn).performClick()
        var attendees = ""
        // Polls the attendee list with the admin's token until the count reaches one, keeping the
        // last response for the check below and for its failure message.
        waitUntil {
            attendees = social.request("GET", "runningGroups/${RiverRunnersGroup.UUID}/events/$event/attendees", admin.token)
            attendees.contains("\"numAttendees\":1")
        }
        assertTrue(attendees, attendees.contains("\"userId\":${member.id}"))
    }

    /** The event menu's sheet, shown when its screen is rebuilt (a turn of the phone), comes back with its items. */
    @Test
    fun theEventSheetComesBackWhenTheScreenHoldingItIsRebuilt() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The options go in the fragment's arguments Bundle, which the fragment manager keeps
        // across recreation, so the restored sheet reads the same values.
        RGEventBottomSheetFragment(PublishSubject.create()).apply {
            arguments = Bundle().apply { putBoolean("isAdmin", false); putBoolean("hasStarted", false) }
        }.show(controller.get().supportFragmentManager, "BS_TAG")
        shadowOf(Looper.getMainLooper()).idle()

        // recreate destroys the activity and builds a new one from its saved state, so the sheet
        // is looked up again by its tag in the new fragment manager.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = controller.get().supportFragmentManager.findFragmentByTag("BS_TAG") as DialogFragment
        assertTrue(sheet.requireDialog().isShowing)
        // The sheet was shown for a non-admin, so the edit item stays hidden.
        assertEquals(View.GONE, sheet.requireDialog().findViewById<View>(R.id.edit_event_layout).visibility)
    }

    /** The event details' options sheet, shown when its screen is rebuilt, comes back with an admin's items. */
    @Test
    fun theEventOptionsSheetComesBackWhenTheScreenHoldingItIsRebuilt() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        EventBottomSheetFragment(PublishSubject.create()).apply {
            // This sheet is for an admin and an event that has already started.
            arguments = Bundle().apply { putBoolean(EventBottomSheetFragment.IS_ADMIN, true); putBoolean(EventBottomSheetFragment.HAS_STARTED, true) }
        }.show(controller.get().supportFragmentManager, "EVENT_SHEET")
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = controller.get().supportFragmentManager.findFragmentByTag("EVENT_SHEET") as DialogFragment
        assertTrue(sheet.requireDialog().isShowing)
        // For that combination, delete is shown but edit stays hidden.
        assertEquals(View.VISIBLE, sheet.requireDialog().findViewById<View>(R.id.delete_event_layout).visibility)
        assertEquals(View.GONE, sheet.requireDialog().findViewById<View>(R.id.edit_event_layout).visibility)
    }
}
