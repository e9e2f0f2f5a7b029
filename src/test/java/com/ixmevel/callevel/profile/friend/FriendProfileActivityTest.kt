package com.ixmevel.callevel.profile.friend

import android.view.View
import android.widget.TextView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.pro.R
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A friend's profile page: the friend's name, their total distance from the trips they synced and
 * the follow counts, as the stand-in server has them.
 */
@RunWith(AndroidHostRunner::class)
class FriendProfileActivityTest {
    private lateinit var social: SocialServer

    @Before
    fun setUp() {
        social = SocialServer()
    }

    @After
    fun tearDown() {
        // The page's answers were held until its first frame (openFriendProfile).
        RxJavaPlugins.setIoSchedulerHandler(null)
        social.stop()
    }

    @Test
    fun showsTheFriendsNameDistanceAndFollowCountsFromTheServer() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val fran = social.createAccount("fran@example.com", "Fran Friend")
        val sam = social.createAccount("sam@example.com", "Sam Stranger")
        social.pushTrip(fran, "11111111-1111-4111-8111-111111111111", 1_700_000_000_000L, "Running", 5000.0, 1800, "River loop")
        social.pushTrip(fran, "33333333-3333-4333-8333-333333333333", 1_700_100_000_000L, "Running", 7000.0, 2400, "Hill reps")
        social.follow(me, fran)
        social.follow(sam, fran)
        // The user reads distances in kilometres (set on another device).
        social.setSettings(me, "{\"units\":\"km\"}")
        social.logIn(me)

        val page = openFriendProfile(fran.id) { it.findViewById<TextView>(R.id.name_text_view)?.text?.isNotEmpty() == true }

        assertEquals("Fran Friend", page.findViewById<TextView>(R.id.name_text_view).text.toString())
        assertEquals("12", page.findViewById<TextView>(R.id.total_distance_text_view).text.toString())
        assertEquals("2", page.findViewById<TextView>(R.id.followers_value_text_view).text.toString())
        assertEquals("0", page.findViewById<TextView>(R.id.following_value_text_view).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.loadingAnimation).visibility)
    }
}
