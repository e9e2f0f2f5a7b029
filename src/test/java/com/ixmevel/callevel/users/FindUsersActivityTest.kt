/*
 * Runs the find-users screen against a SocialServer made fresh for each test, with accounts
 * created and one logged in before the activity opens. Typing into the search field starts a
 * search off the main thread. waitUntil and settle alternate idling the main looper with short
 * sleeps, so the results posted back get applied. cells creates and binds a view for each adapter
 * position by hand and keeps only the user cells. The tests check the listed names, that a follow
 * reaches the server, the invite message for an unknown address and the no-connection message.
 */
package com.ixmevel.callevel.users

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Finding users: a search by name lists the users the stand-in server knows by that name, and the
 * follow button of one sends the follow to the server, after which the cell shows the new status.
 */
@RunWith(AndroidHostRunner::class)
class FindUsersActivityTest {
    /**
     * Recreated in setUp and stopped in tearDown, so the accounts made in one test do not reach
     * the next.
     */
    private lateinit var social: SocialServer

    @Before
    fun setUp() {
        social = SocialServer()
    }

    @After
    fun tearDown() {
        social.stop()
    }

    /** Runs the main looper until the condition holds (the screen's work runs on the io threads). */
    private fun waitUntil(condition: () -> Boolean) {
        // A 60 second limit. On timeout the loop returns without failing and leaves the failure to
        // the assertions that follow.
        val end = System.currentTimeMillis() + 60_000
        while (true) {
            // Idled before each check, so results already posted to the main thread are applied
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    /** Lets the screen's pending work on the io threads and the main looper finish. */
    private fun settle() = repeat(10) {
        // Ten rounds of idling plus a 30 ms sleep, about 300 ms, give work on other threads time
        // to post back. Unlike waitUntil, there is no condition to stop early on.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(30)
    }

    /** The user cells that the list shows, bound as the list binds them. */
    private fun cells(list: RecyclerView): List<View> {
        // With no adapter set yet, the list counts as having no cells.
        val adapter = list.adapter ?: return emptyList()
        // Rows without a username view are dropped by the filter, so only user cells are returned.
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            // The adapter is typed with a star projection, so it is cast to take a plain
            // ViewHolder. The holder came from this adapter's own createViewHolder.
            @Suppress("UNCHECKED_CAST")
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
            holder.itemView
        }.filter { it.findViewById<View>(R.id.username) != null }
    }

    @Test
    fun searchingByNameAndFollowingAUserTellsTheServer() {
        // Three accounts, of which only one has a name matching the search term below.
        val me = social.createAccount("me@example.com", "Mia Runner")
        val fran = social.createAccount("fran@example.com", "Fran Friend")
        social.createAccount("sam@example.com", "Sam Stranger")
        // The searching account is logged in before the activity is built.
        social.logIn(me)

        val activity = Robolectric.buildActivity(
            FindUsersActivity::class.java,
            FindUsersActivity.startActivityIntent(ApplicationProvider.getApplicationContext(), SearchType.FOLLOW)
        ).setup().get()
        settle()

        val search = activity.findViewById<EditText>(R.id.searchView)
        // Focus comes first, and settle lets its handling finish before any text is typed.
        search.requestFocus()
        settle()
        // The search waits for typing to pause.
        search.setText("fran")

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the delayed search to return and the adapter to fill.
        waitUntil { cells(list).isNotEmpty() }
        val found = cells(list)
        // Only the account whose name matches the search is listed.
        assertEquals(listOf("Fran Friend"), found.map { it.findViewById<TextView>(R.id.username).text.toString() })
        val follow = found[0].findViewById<TextView>(R.id.primaryButton)
        // Before the follow, the cell offers the primary button.
        assertEquals(View.VISIBLE, follow.visibility)

        settle()
        // Clicking sends the follow request for this cell's user.
        follow.performClick()

        // The server keeps the follow: Mia's follow profile lists Fran as followed.
        val profile = { social.post("getUserFollowProfile", me.token, "userId=${me.id}&page=0&pageSize=20") }
        // Polls the server's follow profile for the logged-in account until its followed count
        // reaches one, which shows the follow arrived.
        waitUntil { profile().contains("\"followedCount\":1") }
        // The followed list holds the matched account's id. On failure the message is the whole
        // response.
        assertTrue(profile(), profile().contains("\"userId\":${fran.id}"))
        // The cell is bound afresh on each poll. Once the follow is stored, the secondary button
        // shows on the single cell.
        waitUntil { cells(list).singleOrNull()?.findViewById<View>(R.id.secondaryButton)?.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, cells(list).single().findViewById<View>(R.id.secondaryButton).visibility)
    }

    @Test
    fun searchingAnEmailThatNobodyHasOffersToInviteThatAddress() {
        // Only the searching account exists, so an email search matches nobody.
        val me = social.createAccount("me@example.com", "Mia Runner")
        social.logIn(me)

        val activity = Robolectric.buildActivity(
            FindUsersActivity::class.java,
            FindUsersActivity.startActivityIntent(ApplicationProvider.getApplicationContext(), SearchType.FOLLOW)
        ).setup().get()
        settle()

        val search = activity.findViewById<EditText>(R.id.searchView)
        search.requestFocus()
        settle()
        search.setText("nobody@example.com")

        val error = activity.findViewById<TextView>(R.id.errorView)
        val noneFound = activity.getString(R.string.findUsers_noneFound)
        // Stops on either message, so a wrong outcome fails the exact text check below instead of
        // waiting out the timeout.
        waitUntil { error.text.contains("nobody@example.com") || error.text.toString() == noneFound }
        settle()
        // The message names the searched address.
        assertEquals("No one was found for nobody@example.com. Invite them to join?", error.text.toString())
        assertEquals(View.VISIBLE, error.visibility)
    }

    @Test
    fun aSearchThatCannotReachTheServerSaysThereIsNoConnection() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        social.logIn(me)

        val activity = Robolectric.buildActivity(
            FindUsersActivity::class.java,
            FindUsersActivity.startActivityIntent(ApplicationProvider.getApplicationContext(), SearchType.FOLLOW)
        ).setup().get()
        settle()

        val search = activity.findViewById<EditText>(R.id.searchView)
        search.requestFocus()
        settle()
        // The phone loses its connection before the search goes out.
        social.server.stop()
        // The server was stopped just before, so this search cannot connect.
        search.setText("fran")

        val error = activity.findViewById<TextView>(R.id.errorView)
        val noConnection = activity.getString(R.string.findUsers_noConnection)
        // Waits for both the visibility and the exact no-connection text, since the error view may
        // first show other content.
        waitUntil { error.visibility == View.VISIBLE && error.text.toString() == noConnection }
        assertEquals(noConnection, error.text.toString())
        assertEquals(View.VISIBLE, error.visibility)
        // The loading view is hidden again once the search has failed.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingView).visibility)
    }
}
