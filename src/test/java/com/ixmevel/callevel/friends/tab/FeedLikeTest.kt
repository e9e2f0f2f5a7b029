package com.ixmevel.callevel.friends.tab

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.pro.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
import java.util.concurrent.TimeUnit

/**
 * A like on a feed item: the heart of a followed user's activity sends the like to the stand-in
 * server, and the feed then counts it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedLikeTest {
    private lateinit var social: SocialServer
    private val time = TestScheduler()

    @Before
    fun setUp() {
        social = SocialServer()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { time }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        social.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A new feed screen in a plain host, as the Community tab holds it. */
    private fun openFeed(): FeedFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = FeedFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    /** The feed's first cell, bound as the list binds it (its click listeners are set on the main looper). */
    private fun firstCell(fragment: FeedFragment): View {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.feed_list)
        val adapter = list.adapter!!
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, 0)
        idle()
        return holder.itemView
    }

    @Test
    fun aLikeOnAFeedItemReachesTheServerAndTheFeedCountsIt() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val friend = social.createAccount("fran@example.com", "Fran Friend")
        social.pushTrip(friend, "11111111-1111-4111-8111-111111111111", 1_700_000_000_000L, "Running", 5000.0, 1800, "River loop")
        social.follow(me, friend)
        social.signInApp(ApplicationProvider.getApplicationContext(), me)

        val cell = firstCell(openFeed())
        cell.findViewById<View>(R.id.like_image_button).performClick()
        // The feed lets taps settle for half a second before it acts on the last one.
        time.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        idle()

        // The server now counts Mia's like on Fran's trip, and a fresh feed shows one like.
        val served = social.post("getFeedItems", me.token, "")
        assertTrue(served, served.contains("\"likes\":[{\"userId\":${me.id}"))
        val fresh = firstCell(openFeed())
        assertEquals(
            fresh.resources.getQuantityString(R.plurals.feed_numLikes, 1, 1),
            fresh.findViewById<TextView>(R.id.num_likes_text_view).text.toString()
        )
    }
}
