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
import org.junit.Assert.assertNull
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

    @Test
    fun aPrivateProfileThatTheUserDoesNotFollowShowsOnlyItsHeader() {
        val app = ApplicationProvider.getApplicationContext<TripsTestApplication>()
        val me = social.createAccount("me@example.com", "Mia Runner")
        val pat = social.createAccount("pat@example.com", "Pat Private")
        social.pushTrip(pat, "22222222-2222-4222-8222-222222222222", 1_700_000_000_000L, "Running", 5000.0, 1800, "Quiet loop")
        social.setSettings(pat, "{\"profilePrivacy\":\"PRIVATE\"}")
        social.signInApp(app, me)

        val page = openFriendProfile(pat.id) { it.findViewById<View>(R.id.private_profile_container)?.visibility == View.VISIBLE || it.findViewById<View>(R.id.error_layout)?.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.private_profile_container).visibility)
        assertEquals("Pat Private", page.findViewById<TextView>(R.id.name_text_view).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.activities_container).visibility)
        assertNull(page.findViewById<View>(R.id.activities_display_cell))
        assertEquals(View.GONE, page.findViewById<View>(R.id.blocked_profile_container).visibility)
    }

    @Test
    fun aProfileTheUserBlockedShowsTheBlockedStateAndOffersUnblock() {
        val app = ApplicationProvider.getApplicationContext<TripsTestApplication>()
        val me = social.createAccount("me@example.com", "Mia Runner")
        val bo = social.createAccount("bo@example.com", "Bo Blocked")
        social.pushTrip(bo, "44444444-4444-4444-8444-444444444444", 1_700_000_000_000L, "Running", 5000.0, 1800, "Loop")
        social.follow(me, bo)
        social.post("followUser", me.token, "userId=${bo.id}&relationshipRequest=block")
        social.signInApp(app, me)

        val page = openFriendProfile(bo.id) { it.findViewById<View>(R.id.blocked_profile_container)?.visibility == View.VISIBLE || it.findViewById<View>(R.id.error_layout)?.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.blocked_profile_container).visibility)
        assertNull(page.findViewById<View>(R.id.activities_display_cell))
        assertEquals(View.GONE, page.findViewById<View>(R.id.private_profile_container).visibility)
        val menu = org.robolectric.Shadows.shadowOf(page).optionsMenu
        assertEquals(page.getString(R.string.userProfile_unblock_profile_menu_option_title),
            menu.findItem(R.id.userProfileBlockOrUnblockUserProfile).title.toString())
    }
}
