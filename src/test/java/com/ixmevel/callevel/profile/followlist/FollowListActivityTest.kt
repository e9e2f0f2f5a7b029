/*
 * Runs the follow list screen against a local SocialServer. Each test seeds accounts and follow
 * relations, signs the app in as one account and opens FollowListActivity through its
 * callingIntent. The screen loads on io threads, so helpers drain the main looper with short
 * sleeps in between. Its RecyclerViews are found by walking the view tree, and cells are made by
 * creating and binding view holders through the adapter. The first test also unfollows through a
 * confirmation dialog and reads the result back from the server.
 */
package com.ixmevel.callevel.profile.followlist

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.profile.followlist.viewmodel.ListType
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The follow lists of a user: the users one follows and one's followers as the stand-in server has
 * them, and unfollowing from the list (after the confirmation) as the server then has it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FollowListActivityTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so accounts never carry over between tests.
     */
    private lateinit var social: SocialServer

    @Before
    fun setUp() {
        social = SocialServer()
        // The handler returns a new TestScheduler on each request. Work put on the computation
        // scheduler does not run unless that scheduler is advanced.
        RxJavaPlugins.setComputationSchedulerHandler { TestScheduler() }
    }

    @After
    fun tearDown() {
        // Restores Rx's default schedulers so the handler does not carry into later tests in the
        // same process.
        RxJavaPlugins.reset()
        social.stop()
    }

    /** Lets the screen's pending work on the io threads and the main looper finish. */
    private fun idle() = repeat(10) {
        // Each round runs what the io threads have posted so far, and the sleep lets them post
        // more. There are ten fixed rounds of about 300 ms in all, with no condition checked.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(30)
    }

    /** Runs the main looper until the condition holds (the screen's work runs on the io threads). */
    private fun waitUntil(condition: () -> Boolean) {
        // The 60 s limit is wall-clock time. On timeout this returns silently, and the caller's
        // following assertion reports the failure.
        val end = System.currentTimeMillis() + 60_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    /**
     * Builds every cell from the adapter directly, so the result does not depend on which children
     * the RecyclerView has laid out. Rows without a username view, such as headers, are dropped.
     */
    private fun userCells(list: RecyclerView): List<View> {
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            // The adapter is typed with a wildcard, so bindViewHolder only accepts the holder
            // after this cast.
            @Suppress("UNCHECKED_CAST")
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
            holder.itemView
        }.filter { it.findViewById<View>(R.id.username) != null }
    }

    private fun names(cells: List<View>) = cells.map { it.findViewById<TextView>(R.id.username).text.toString() }

    @Test
    fun theFollowingListShowsWhomTheUserFollowsAndUnfollowingReachesTheServer() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val fran = social.createAccount("fran@example.com", "Fran Friend")
        val sam = social.createAccount("sam@example.com", "Sam Stranger")
        social.follow(me, fran)
        social.follow(sam, me)
        social.signInApp(ApplicationProvider.getApplicationContext(), me)

        val activity = Robolectric.buildActivity(
            FollowListActivity::class.java,
            FollowListActivity.callingIntent(ApplicationProvider.getApplicationContext(), ListType.FOLLOWING, "Mia Runner", me.id)
        ).setup().get()
        idle()

        val lists = mutableListOf<RecyclerView>()
        // Recursively collects every RecyclerView with the followList id. The wait below expects
        // two of them to show users, one with each test user.
        fun collect(v: View) {
            if (v is RecyclerView && v.id == R.id.followList) lists.add(v)
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(activity.window.decorView)
        // Cells are rebuilt on every check until exactly two lists show names.
        waitUntil { lists.map { names(userCells(it)) }.filter { it.isNotEmpty() }.size == 2 }
        val shown = lists.map { names(userCells(it)) }
        // shown is a list of name lists, so each contains check requires one list to be exactly
        // that single name.
        assertTrue(shown.toString(), shown.contains(listOf("Fran Friend")))
        assertTrue(shown.toString(), shown.contains(listOf("Sam Stranger")))

        // Fran's cell shows "Following"; a tap asks first, and the confirmation unfollows.
        val franCell = lists.flatMap { userCells(it) }.first { it.findViewById<TextView>(R.id.username).text == "Fran Friend" }
        idle()
        // The tap does not unfollow by itself; it opens the confirmation dialog searched for next.
        franCell.findViewById<View>(R.id.secondaryButton).performClick()
        idle()
        // Walks child fragment managers too, so a dialog attached below the top level is still
        // found.
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // single() fails if there is no dialog or more than one.
        val dialog = all(activity.supportFragmentManager).filterIsInstance<UnfollowConfirmationDialogFragment>().single()
        dialog.requireView().findViewById<View>(R.id.btnPrimary).performClick()
        idle()

        val fetch = { social.post("getUserFollowProfile", me.token, "userId=${me.id}&page=0&pageSize=20") }
        // Matches on the JSON text. followedCount drops to 0 after the unfollow, while
        // followerCount stays 1 because the other account still follows this user.
        waitUntil { fetch().contains("\"followedCount\":0") }
        val profile = fetch()
        assertTrue(profile, profile.contains("\"followedCount\":0"))
        assertTrue(profile, profile.contains("\"followerCount\":1"))
    }

    @Test
    fun theLoadedFollowingListKeepsItsHeader() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val fran = social.createAccount("fran@example.com", "Fran Friend")
        social.follow(me, fran)
        social.signInApp(ApplicationProvider.getApplicationContext(), me)

        val activity = Robolectric.buildActivity(
            FollowListActivity::class.java,
            FollowListActivity.callingIntent(ApplicationProvider.getApplicationContext(), ListType.FOLLOWING, "Mia Runner", me.id)
        ).setup().get()
        idle()

        val lists = mutableListOf<RecyclerView>()
        fun collect(v: View) {
            if (v is RecyclerView && v.id == R.id.followList) lists.add(v)
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(activity.window.decorView)
        waitUntil { lists.any { names(userCells(it)) == listOf("Fran Friend") } }
        val following = lists.first { names(userCells(it)) == listOf("Fran Friend") }

        // Gathers the text of every TextView in a row, recursively, so header rows are included,
        // unlike in userCells.
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        val adapter = following.adapter!!
        val shown = (0 until adapter.itemCount).flatMap { position ->
            val holder = adapter.createViewHolder(following, adapter.getItemViewType(position))
            @Suppress("UNCHECKED_CAST")
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
            texts(holder.itemView)
        }
        // The header string must appear among the bound rows once the one-user list has loaded.
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.peopleYouFollow)))
    }
}
