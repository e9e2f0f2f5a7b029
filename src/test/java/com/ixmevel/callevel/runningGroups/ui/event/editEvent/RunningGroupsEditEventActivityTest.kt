/*
 * Runs the edit flow against SocialServer. An admin posts an event, and the test reads it back
 * through the provider from RunningGroupsFactory. The test opens RunningGroupsEditEventActivity
 * with that event, renames it, and goes through next, skip and confirm. Finally it reads the event
 * from the server and checks for the new name. Before each click it waits until that step's view
 * exists.
 */
package com.ixmevel.callevel.runningGroups.ui.event.editEvent

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.RiverRunnersGroup
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The admin edits an event (the event page hands the edit screen the event it loaded): the new
 * name goes through the form, the cover step (skipped) and the preview to the stand-in server.
 */
@RunWith(AndroidHostRunner::class)
class RunningGroupsEditEventActivityTest {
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
    fun theAdminRenamesAnEventThroughTheEditStepsAndTheServerHasTheNewName() {
        val admin = social.createAccount("coach@example.com", "Cora Coach")
        RiverRunnersGroup.join(social, admin, "ADMIN")
        // postEvent returns the new event's id; its start is a day from now, in seconds.
        val eventUuid = RiverRunnersGroup.postEvent(social, admin, "Tuesday tempo", System.currentTimeMillis() / 1000 + 86_400)
        social.logIn(admin)
        // blockingGet holds the test thread until the provider answers, and throws if the request
        // fails. The result is the event as the edit screen takes it.
        val event = RunningGroupsFactory.getEventProvider(app).getEventDetails(RiverRunnersGroup.UUID, eventUuid).blockingGet()

        val edit = Robolectric.buildActivity(
            RunningGroupsEditEventActivity::class.java, RunningGroupsEditEventActivity.newInstance(app, RiverRunnersGroup.UUID, event)
        ).setup().get()
        waitUntil { edit.findViewById<EditText>(R.id.event_name_input) != null }
        val name = edit.findViewById<EditText>(R.id.event_name_input)
        // The form must open with the stored name before it is changed.
        assertEquals("Tuesday tempo", name.text.toString())
        name.setText("Wednesday tempo")
        edit.findViewById<View>(R.id.next_bt).performClick()
        waitUntil { edit.findViewById<View>(R.id.skip_btn) != null }
        // No new cover: the event keeps its picture.
        edit.findViewById<View>(R.id.skip_btn).performClick()
        waitUntil { edit.findViewById<View>(R.id.confirm_button) != null }
        edit.findViewById<View>(R.id.confirm_button).performClick()

        // A saved edit closes the screen.
        waitUntil { edit.isFinishing }
        assertTrue(edit.isFinishing)
        // Reads the stored event over the server's own API with the admin's token.
        val stored = social.request("GET", "runningGroups/${RiverRunnersGroup.UUID}/events/$eventUuid", admin.token)
        // The whole response is the failure message. The match is on the exact JSON text, with no
        // space after the colon.
        assertTrue(stored, stored.contains("\"eventName\":\"Wednesday tempo\""))
    }
}
