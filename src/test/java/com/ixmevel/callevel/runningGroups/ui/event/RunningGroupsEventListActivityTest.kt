/*
 * Opens the event-list screen against SocialServer with real requests. An admin and a member join
 * RiverRunnersGroup, and the admin posts two events. The member is logged in and opens
 * RunningGroupsEventListActivity with MEMBER access, and the test expects both event names in
 * order. setUp builds a new server with the group for each test, and tearDown stops it.
 */
package com.ixmevel.callevel.runningGroups.ui.event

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

/** A member opens the group's events (as the group page opens them): the admin's events from the server. */
@RunWith(AndroidHostRunner::class)
class RunningGroupsEventListActivityTest {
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
    fun aMemberSeesTheGroupsEventsInTheEventList() {
        val admin = social.createAccount("coach@example.com", "Cora Coach")
        RiverRunnersGroup.join(social, admin, "ADMIN")
        val member = social.createAccount("mia@example.com", "Mia Runner")
        RiverRunnersGroup.join(social, member, "MEMBER")
        // Times are in seconds: now plus 86,400 s. The second event starts four days after the
        // first, so start order and posting order agree on Tuesday tempo, then Sunday long run.
        val tomorrow = System.currentTimeMillis() / 1000 + 86_400
        RiverRunnersGroup.postEvent(social, admin, "Tuesday tempo", tomorrow)
        RiverRunnersGroup.postEvent(social, admin, "Sunday long run", tomorrow + 4 * 86_400)
        // The member, not the admin, is the logged-in user when the screen opens.
        social.logIn(member)

        val screen = Robolectric.buildActivity(
            RunningGroupsEventListActivity::class.java,
            RunningGroupsEventListActivity.newIntent(app, RiverRunnersGroup.UUID, RiverRunnersGroup.NAME, null, RunningGroupsAccessLevel.MEMBER)
        ).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.events_recycler_view)
        // The null-safe count covers the moment before an adapter is set; the wait ends once at
        // least one row exists.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }

        // Reads the rg_event_item_name text of each view returned by boundItems, in the order
        // returned.
        val names = boundItems(list).map { it.findViewById<TextView>(R.id.rg_event_item_name).text.toString() }
        assertEquals(listOf("Tuesday tempo", "Sunday long run"), names)
    }
}
