/*
 * Joins one admin to the group, logs the admin in and builds the create-announcement activity for
 * the group. The test types a headline and a body, waits for send to become enabled, clicks it,
 * and then waits until the activity is finishing. Only after that does it query the announcements
 * with the admin's token and read the result code from the activity's shadow.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.RiverRunnersGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A group's admin posts an announcement from the screen the group page opens: the headline and
 * text reach the stand-in server, where the group's announcements list it, and the screen closes
 * with RESULT_OK for the group page.
 */
@RunWith(AndroidHostRunner::class)
class RunningGroupsCreateAnnouncementActivityTest {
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
    fun theAdminsAnnouncementIsPostedToTheGroup() {
        val admin = social.createAccount("coach@example.com", "Cora Coach")
        RiverRunnersGroup.join(social, admin, "ADMIN")
        social.logIn(admin)

        val screen = Robolectric.buildActivity(
            RunningGroupsCreateAnnouncementActivity::class.java,
            RunningGroupsCreateAnnouncementActivity.newIntent(app, RiverRunnersGroup.UUID, RiverRunnersGroup.NAME)
        ).setup().get()
        screen.findViewById<EditText>(R.id.headline).setText("Track night moved")
        screen.findViewById<EditText>(R.id.description).setText("We meet at the north gate this week.")
        val send = screen.findViewById<View>(R.id.send_button)
        // Send becomes enabled only some time after the text is set, so the test waits for it
        // instead of clicking at once.
        waitUntil { send.isEnabled }

        send.performClick()
        // The test takes finishing as the sign the post is done, so the server query below runs
        // only after it.
        waitUntil { screen.isFinishing }

        val announcements = social.request("GET", "runningGroups/${RiverRunnersGroup.UUID}/announcements", admin.token)
        // The server's response doubles as the assertion message, so a failure prints what came
        // back.
        assertTrue(announcements, announcements.contains("\"title\":\"Track night moved\""))
        assertTrue(announcements, announcements.contains("We meet at the north gate this week."))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
