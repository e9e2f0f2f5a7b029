/*
 * Runs an event from a saved draft through to the server and checks the result end to end. setUp
 * adds the group to a fresh SocialServer. The test makes an admin, stores a draft through the
 * app's event creator, opens the preview, confirms it and then reads the group's events back from
 * the server. waitUntil polls because the preview loads and sends on its own schedule.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.RiverRunnersGroup
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsMetadata
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventLevel
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsEventTerrain
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.trips.model.ActivityType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * An admin creates a group event: the form's draft (kept by the app's event creator for the group
 * the form was opened for) is confirmed on the preview screen, the stand-in server then lists the
 * event for the group, and the completion screen opens.
 */
@RunWith(AndroidHostRunner::class)
class RunningGroupsEventPreviewActivityTest {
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
    fun theAdminConfirmsTheDraftedEventAndTheServerHasIt() {
        val admin = social.createAccount("coach@example.com", "Cora Coach")
        // The account joins with the admin role and is logged in before the preview starts, so the
        // confirm is sent with its session.
        RiverRunnersGroup.join(social, admin, "ADMIN")
        social.logIn(admin)

        // What the form's Next keeps for the cover step and the preview.
        val creator = RunningGroupsFactory.getEventCreator(app)
        // The metadata names the group the event is created for; the logo is null.
        creator.setGroupMetadata(RunningGroupsMetadata(RiverRunnersGroup.UUID, RiverRunnersGroup.NAME, null))
        // The time is cut to a whole second and moved one day ahead, e.g. 1_700_000_000_500
        // becomes 1_700_000_000_000 + 86_400_000. With no leftover milliseconds, the conversion to
        // seconds on confirm loses nothing, so the start the server lists equals start.
        val start = System.currentTimeMillis() / 1000 * 1000 + 86_400_000L
        // blockingAwait stores the draft before the preview is built, so the preview finds it on
        // its first load.
        creator.initializeNewEvent(
            CreateEventViewState(
                eventName = "Tuesday tempo",
                startTime = start,
                endTime = start + 3_600_000L,
                location = RunningGroupLocationInfo(addressName = "Riverside Park", city = "Boston"),
                capacity = 20,
                level = RunningGroupsEventLevel.BEGINNER.serverVal,
                activity = ActivityType.RUN,
                terrain = RunningGroupsEventTerrain.TRAIL.serverVal,
                email = "coach@river.example",
                description = "Meet at the gate"
            )
        ).blockingAwait()

        val preview = Robolectric.buildActivity(
            RunningGroupsEventPreviewActivity::class.java, RunningGroupsEventPreviewActivity.newIntent(app)
        ).setup().get()
        val description = preview.findViewById<TextView>(R.id.rg_event_preview_description_text)
        // The description appears only once the draft has loaded, so the test polls for it instead
        // of reading it at once.
        waitUntil { description.text.isNotEmpty() }
        assertEquals("Meet at the gate", description.text.toString())

        preview.findViewById<View>(R.id.rg_event_preview_confirm_btn).performClick()
        var started: android.content.Intent? = null
        // The completion screen starts only after the confirm, so the test polls for the next
        // started activity; the server is queried only once that activity has appeared.
        waitUntil { started = shadowOf(preview).nextStartedActivity; started != null }

        // Read with the admin's token. The checks match the raw JSON text, with the terrain given
        // as its server value.
        val events = social.request("GET", "runningGroups/${RiverRunnersGroup.UUID}/events", admin.token)
        assertTrue(events, events.contains("\"eventName\":\"Tuesday tempo\""))
        assertTrue(events, events.contains("\"startDate\":$start"))
        assertTrue(events, events.contains("\"terrain\":\"TRAIL\""))
        assertEquals(EventCreatedCompletionActivity::class.java.name, started!!.component!!.className)
    }
}
