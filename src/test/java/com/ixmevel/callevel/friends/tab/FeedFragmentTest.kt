/*
 * Has a followed user and an unfollowed user each push one trip, then logs in as the follower. It
 * hosts FeedFragment in a plain AppCompatActivity and waits until its adapter has items. It then
 * requires exactly one item and binds position 0 by hand to read the row's name and title.
 */
package com.ixmevel.callevel.friends.tab

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The feed of the Community tab: it shows the activities of the users one follows, as the stand-in
 * server has them, and not those of users one does not follow.
 */
@RunWith(AndroidHostRunner::class)
class FeedFragmentTest {
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    @Test
    fun showsTheActivitiesOfTheUsersOneFollowsFromTheServer() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val friend = social.createAccount("fran@example.com", "Fran Friend")
        val stranger = social.createAccount("sam@example.com", "Sam Stranger")
        social.pushTrip(friend, "11111111-1111-4111-8111-111111111111", 1_700_000_000_000L, "Running", 5000.0, 1800, "River loop")
        // This trip has a different UUID, start time, type and title, so a row for it could not
        // pass for the followed user's trip.
        social.pushTrip(stranger, "22222222-2222-4222-8222-222222222222", 1_700_000_100_000L, "Cycling", 20000.0, 3600, "Not followed")
        social.follow(me, friend)
        social.logIn(me)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FeedFragment.newInstance()
        // commitNow attaches the fragment at once, so requireView can be called on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.feed_list)
        // The adapter may still be null here, and ?: 0 treats that as an empty feed.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val adapter = list.adapter!!
        // A count of exactly one means the followed user's trip is shown and the unfollowed user's
        // is not.
        assertEquals(1, adapter.itemCount)
        // A new holder is bound by hand for position 0, so the row's views can be read without
        // waiting for the list to lay itself out.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, 0)
        assertEquals("Fran Friend", holder.itemView.findViewById<TextView>(R.id.name_text_view).text.toString())
        assertEquals("River loop", holder.itemView.findViewById<TextView>(R.id.activity_title_text_view).text.toString())
    }
}
