/*
 * Builds two activities under Robolectric against a SocialServer: the admin posts an announcement
 * and its uuid is read back, then the member goes from the announcements list to the post page and
 * sends a comment. Each screen step waits with waitUntil, because the loaded rows, the started
 * intent and the enabled send button only appear after the call that causes them. The outcome is
 * checked by querying the server rather than the screen.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.boundItems
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.RiverRunnersGroup
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A member taps an announcement in the group's announcements and comments on it on its page: the
 * comment reaches the stand-in server under the announcement.
 */
@RunWith(AndroidHostRunner::class)
class AnnouncementPostPageActivityTest {
    private lateinit var social: SocialServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // A new server for each test, stopped in tearDown, so accounts and announcements never
        // carry over from one test to the next.
        social = SocialServer()
        RiverRunnersGroup.addTo(social)
    }

    @After
    fun tearDown() = social.stop()

    @Test
    fun aMemberCommentsOnAnAnnouncementFromItsPage() {
        val admin = social.createAccount("coach@example.com", "Cora Coach")
        RiverRunnersGroup.join(social, admin, "ADMIN")
        val member = social.createAccount("mia@example.com", "Mia Runner")
        RiverRunnersGroup.join(social, member, "MEMBER")
        social.request(
            "POST", "runningGroups/${RiverRunnersGroup.UUID}/announcements", admin.token,
            "{\"title\":\"Track night moved\",\"message\":\"North gate this week\",\"privacyLevel\":\"PRIVATE\"}"
        )
        // Takes the first announcementUuid value in the JSON list; only one announcement was
        // posted, so it is that one. The !! fails the test if the pattern matches nothing.
        val announcementUuid = Regex("\"announcementUuid\"\\s*:\\s*\"([^\"]+)\"")
            .find(social.request("GET", "runningGroups/${RiverRunnersGroup.UUID}/announcements", admin.token))!!.groupValues[1]
        social.logIn(member)

        val announcements = Robolectric.buildActivity(
            RunningGroupsAnnouncementsActivity::class.java,
            RunningGroupsAnnouncementsActivity.newIntent(
                app, RiverRunnersGroup.UUID, RiverRunnersGroup.NAME, null, RunningGroupsAccessLevel.MEMBER, false
            )
        ).setup().get()
        val list = announcements.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        boundItems(list).first().performClick()
        var opened: Intent? = null
        // nextStartedActivity removes the intent it returns from the shadow's queue, so the lambda
        // keeps it in opened. Polling also covers a page that is started later than performClick
        // returns.
        waitUntil { opened = shadowOf(announcements).nextStartedActivity; opened != null }

        val page = Robolectric.buildActivity(AnnouncementPostPageActivity::class.java, opened).setup().get()
        assertEquals("Track night moved", page.findViewById<TextView>(R.id.announcement_title).text.toString())
        page.findViewById<EditText>(R.id.comment_edittext).setText("See you there")
        val send = page.findViewById<View>(R.id.send_button)
        waitUntil { send.isEnabled }
        send.performClick()

        var comments = ""
        // Polls the announcement's comments as the member until the text appears, since the post
        // may land after performClick returns. The last response is kept for the assertion
        // message.
        waitUntil {
            comments = social.request("GET", "interactions/comments/$announcementUuid", member.token)
            comments.contains("See you there")
        }
        // Stricter than the polling check: the text must be the commentText value, and a failure
        // prints the whole response.
        assertTrue(comments, comments.contains("\"commentText\":\"See you there\""))
    }
}
