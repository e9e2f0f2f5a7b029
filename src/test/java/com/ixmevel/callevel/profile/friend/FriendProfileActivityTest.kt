package com.ixmevel.callevel.profile.friend

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsTestApplication
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A friend's profile page: the friend's name, their total distance from the trips they synced and
 * the follow counts, as the stand-in server has them. The app's own Application class stands in
 * (the profile's trip parser reads the running application).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class FriendProfileActivityTest {
    private lateinit var social: SocialServer

    @Before
    fun setUp() {
        social = SocialServer()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        social.stop()
    }

    @Test
    fun showsTheFriendsNameDistanceAndFollowCountsFromTheServer() {
        val app = ApplicationProvider.getApplicationContext<TripsTestApplication>()
        val me = social.createAccount("me@example.com", "Mia Runner")
        val fran = social.createAccount("fran@example.com", "Fran Friend")
        val sam = social.createAccount("sam@example.com", "Sam Stranger")
        social.pushTrip(fran, "11111111-1111-4111-8111-111111111111", 1_700_000_000_000L, "Running", 5000.0, 1800, "River loop")
        social.pushTrip(fran, "33333333-3333-4333-8333-333333333333", 1_700_100_000_000L, "Running", 7000.0, 2400, "Hill reps")
        social.follow(me, fran)
        social.follow(sam, fran)
        social.signInApp(app, me)
        // The user reads distances in kilometres.
        UserSettingsFactory.getInstance(app).setBooleanImmediate("units", true)
        RKPreferenceManager.getInstance(app).setMetricUnits(true)

        val page = openFriendProfile(fran.id) { it.findViewById<TextView>(R.id.name_text_view)?.text?.isNotEmpty() == true }

        assertEquals("Fran Friend", page.findViewById<TextView>(R.id.name_text_view).text.toString())
        assertEquals("12", page.findViewById<TextView>(R.id.total_distance_text_view).text.toString())
        assertEquals("2", page.findViewById<TextView>(R.id.followers_value_text_view).text.toString())
        assertEquals("0", page.findViewById<TextView>(R.id.following_value_text_view).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.loadingAnimation).visibility)
    }
}
