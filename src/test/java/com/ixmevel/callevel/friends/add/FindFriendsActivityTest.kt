/*
 * Creates a searcher and one unrelated user on the server and logs in as the searcher. It then
 * opens FindFriendsActivity and types part of the other user's name. It polls the list's freshly
 * bound rows until section headers appear, and expects exactly one header, the others section.
 */
package com.ixmevel.callevel.friends.add

import android.app.Application
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.boundItems
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Finding friends: a search by name lists the stand-in server's matches under their section's name (a user with no tie to the searcher stands under "others"). */
@RunWith(AndroidHostRunner::class)
class FindFriendsActivityTest {
    /**
     * Each test instance starts its own server, and tearDown stops it.
     */
    private val social = SocialServer()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = social.stop()

    @Test
    fun searchResultsStandUnderTheSectionName() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        social.createAccount("zoe@example.com", "Zoe Trail")
        // Logging in before the screen is built makes the screen search this server as this user.
        social.logIn(me)

        val screen = Robolectric.buildActivity(FindFriendsActivity::class.java, FindFriendsActivity.newIntent(app, "test")).setup().get()
        val search = screen.findViewById<EditText>(R.id.searchView)
        search.requestFocus()
        search.setText("zoe")

        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Each call binds every adapter position anew, so each poll sees the adapter's current
        // data.
        fun headers() = boundItems(list).filterIsInstance<OneLineCellHeaderLeftRightText>()
            .map { it.findViewById<TextView>(R.id.leftText).text.toString() }
        // waitUntil also returns once its time is up, and an empty header list then fails the
        // assertion below.
        waitUntil { headers().isNotEmpty() }
        assertEquals(listOf(app.getString(R.string.findFriends_othersOnCallevel)), headers())
    }
}
