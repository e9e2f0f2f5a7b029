package com.ixmevel.callevel.friends.tab

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.pro.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The feed of the Community tab: it shows the activities of the users one follows, as the stand-in
 * server has them, and a like goes to the server and shows in the item's like count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedFragmentTest {
    private lateinit var social: SocialServer

    @Before
    fun setUp() {
        social = SocialServer()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        social.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showsTheFollowedUsersActivityAndALikeCountsOnTheServer() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val friend = social.createAccount("fran@example.com", "Fran Friend")
        val stranger = social.createAccount("sam@example.com", "Sam Stranger")
        social.pushTrip(friend, "11111111-1111-4111-8111-111111111111", 1_700_000_000_000L, "Running", 5000.0, 1800, "River loop")
        social.pushTrip(stranger, "22222222-2222-4222-8222-222222222222", 1_700_000_100_000L, "Cycling", 20000.0, 3600, "Not followed")
        social.follow(me, friend)
        social.signInApp(ApplicationProvider.getApplicationContext(), me)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FeedFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.feed_list)
        val adapter = list.adapter!!
        assertEquals(1, adapter.itemCount)
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, 0)
        assertEquals("Fran Friend", holder.itemView.findViewById<TextView>(R.id.name_text_view).text.toString())
        assertEquals("River loop", holder.itemView.findViewById<TextView>(R.id.activity_title_text_view).text.toString())

        holder.itemView.findViewById<android.view.View>(R.id.like_image_button).performClick()
        idle()

        // The server now counts the like: a fresh load of the feed carries it.
        val again = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fresh = FeedFragment.newInstance()
        again.supportFragmentManager.beginTransaction().add(android.R.id.content, fresh).commitNow()
        idle()
        val freshList = fresh.requireView().findViewById<RecyclerView>(R.id.feed_list)
        val freshHolder = freshList.adapter!!.createViewHolder(freshList, freshList.adapter!!.getItemViewType(0))
        @Suppress("UNCHECKED_CAST")
        (freshList.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(freshHolder, 0)
        assertEquals(
            activity.resources.getQuantityString(R.plurals.feed_numLikes, 1, 1),
            freshHolder.itemView.findViewById<TextView>(R.id.num_likes_text_view).text.toString()
        )
    }
}
