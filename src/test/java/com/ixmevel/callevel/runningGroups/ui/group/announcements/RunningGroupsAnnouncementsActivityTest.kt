/*
 * Seeds the SocialServer with an admin, a member and two announcements posted in turn, then logs
 * the member in. It builds the announcements activity and reads the titles of the rows bound so
 * far. Waiting for two titles covers a list that loads after setup returns. The expected order is
 * the reverse of the order they were posted in.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.app.Application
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** A member opens the group's announcements (as the group page opens them): the newest first, from the server. */
@RunWith(AndroidHostRunner::class)
class RunningGroupsAnnouncementsActivityTest {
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
    fun aMemberReadsTheGroupsAnnouncementsNewestFirst() {
        val admin = social.createAccount("coach@example.com", "Cora Coach")
        RiverRunnersGroup.join(social, admin, "ADMIN")
        val member = social.createAccount("mia@example.com", "Mia Runner")
        RiverRunnersGroup.join(social, member, "MEMBER")
        // "Track night moved" is posted first and "New season kit" second, so the newer one is
        // expected at the top.
        for (title in listOf("Track night moved", "New season kit")) {
            social.request(
                "POST", "runningGroups/${RiverRunnersGroup.UUID}/announcements", admin.token,
                "{\"title\":\"$title\",\"message\":\"Details inside\",\"privacyLevel\":\"PRIVATE\"}"
            )
        }
        social.logIn(member)

        val screen = Robolectric.buildActivity(
            RunningGroupsAnnouncementsActivity::class.java,
            RunningGroupsAnnouncementsActivity.newIntent(
                app, RiverRunnersGroup.UUID, RiverRunnersGroup.NAME, null, RunningGroupsAccessLevel.MEMBER, false
            )
        ).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // Reads each bound row's title text; mapNotNull drops rows that have no announcement_title
        // view or no text.
        fun titles() = boundItems(list).mapNotNull { it.findViewById<TextView>(R.id.announcement_title)?.text?.toString() }
        // The wait is for at least two titles, not exactly two, so it ends as soon as both posts
        // are bound.
        waitUntil { titles().size >= 2 }

        assertEquals(listOf("New season kit", "Track night moved"), titles())
    }
}
