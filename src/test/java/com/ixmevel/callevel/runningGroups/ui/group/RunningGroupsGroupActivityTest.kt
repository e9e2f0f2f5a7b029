package com.ixmevel.callevel.runningGroups.ui.group

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A running group's page: a user who is not a member sees the join button; joining goes to the
 * stand-in server, which then counts the user among the members, and the button goes away.
 */
@RunWith(AndroidHostRunner::class)
class RunningGroupsGroupActivityTest {
    private val social = SocialServer()
    private val groupUuid = "7d4b2a1e-0000-4000-8000-000000000001"

    @After
    fun tearDown() = social.stop()

    @Test
    fun aUserJoinsTheGroupFromItsPage() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        social.server.addRunningGroup(
            mapOf(
                "uuid" to groupUuid,
                "groupName" to "River Runners",
                "location" to mapOf("addressName" to "Riverside Park", "city" to "Boston", "country" to "US"),
                "locale" to "en",
                "privacyLevel" to "PUBLIC",
                "description" to "Tuesday tempo runs",
                "activityType" to "RUN",
                "level" to "ALL"
            )
        )
        social.logIn(me)

        // The page's window is drawn (its toolbar menu made) before the group's details come back
        // from the server, as on a device, where the page loads them when it resumes.
        val controller = Robolectric.buildActivity(
            RunningGroupsGroupActivity::class.java,
            RunningGroupsGroupActivity.newIntent(ApplicationProvider.getApplicationContext(), groupUuid)
        ).create().start().postCreate(null).visible()
        shadowOf(Looper.getMainLooper()).idle()
        controller.resume()
        val activity = controller.get()

        // The join button takes taps once the page has the user's join status from the server.
        val join = activity.findViewById<View>(R.id.join_cta_layout)
        val joinButton = activity.findViewById<View>(R.id.join_group_cta)
        waitUntil { joinButton.hasOnClickListeners() }
        assertEquals(View.VISIBLE, join.visibility)

        joinButton.performClick()

        fun members() = social.post("runningGroups/$groupUuid/members", me.token, "")
        waitUntil { members().contains("\"userId\":${me.id}") && join.visibility == View.GONE }
        val members = members()
        assertTrue(members, members.contains("\"userId\":${me.id}"))
        assertEquals(View.GONE, join.visibility)
    }
}
