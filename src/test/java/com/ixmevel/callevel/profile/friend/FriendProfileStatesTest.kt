/*
 * Runs the friend profile page against a SocialServer in three relationship states and checks
 * which containers it shows. Each test creates accounts, sets privacy, follow or block relations
 * on the server, signs the user in, and opens the page through openFriendProfile. Each test's wait
 * ends on its target state or on the error layout, so a failed load is reported by the assertions
 * that follow. setUp makes a new server for each test. tearDown clears the io scheduler handler
 * that openFriendProfile installed, then stops the server.
 */
package com.ixmevel.callevel.profile.friend

import android.view.View
import android.widget.TextView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.pro.R
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * A user's profile page in its private and blocked states: a private profile that the user does
 * not follow shows only its header, one whose owner approved the follow shows its activities, and
 * a profile the user blocked shows the blocked state with Unblock in its menu.
 */
@RunWith(AndroidHostRunner::class)
class FriendProfileStatesTest {
    /**
     * A new SocialServer is built in setUp and stopped in tearDown, so each test has its own
     * accounts, trips and relations.
     */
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
    fun aPrivateProfileThatTheUserDoesNotFollowShowsOnlyItsHeader() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val pat = social.createAccount("pat@example.com", "Pat Private")
        // Pat has a synced trip, so the hidden activity list below comes from the privacy setting
        // and not from an account with nothing to show.
        social.pushTrip(pat, "22222222-2222-4222-8222-222222222222", 1_700_000_000_000L, "Running", 5000.0, 1800, "Quiet loop")
        social.setSettings(pat, "{\"profilePrivacy\":\"PRIVATE\"}")
        social.logIn(me)

        // Either container ends the wait; a failed load then shows the error layout and fails on
        // the first assertion.
        val page = openFriendProfile(pat.id) { it.findViewById<View>(R.id.private_profile_container)?.visibility == View.VISIBLE || it.findViewById<View>(R.id.error_layout)?.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.private_profile_container).visibility)
        assertEquals("Pat Private", page.findViewById<TextView>(R.id.name_text_view).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.activities_container).visibility)
        // The cell is looked up by id and must be absent from the hierarchy: no activity row was
        // built for the private profile.
        assertNull(page.findViewById<View>(R.id.activities_display_cell))
        assertEquals(View.GONE, page.findViewById<View>(R.id.blocked_profile_container).visibility)
    }

    @Test
    fun aProfileTheUserBlockedShowsTheBlockedStateAndOffersUnblock() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val bo = social.createAccount("bo@example.com", "Bo Blocked")
        social.pushTrip(bo, "44444444-4444-4444-8444-444444444444", 1_700_000_000_000L, "Running", 5000.0, 1800, "Loop")
        social.follow(me, bo)
        // The block is posted as a raw followUser request with the user's own token, after the
        // follow above, so the page must show the blocked state even though a follow was made
        // first.
        social.post("followUser", me.token, "userId=${bo.id}&relationshipRequest=block")
        social.logIn(me)

        val page = openFriendProfile(bo.id) { it.findViewById<View>(R.id.blocked_profile_container)?.visibility == View.VISIBLE || it.findViewById<View>(R.id.error_layout)?.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.blocked_profile_container).visibility)
        assertNull(page.findViewById<View>(R.id.activities_display_cell))
        assertEquals(View.GONE, page.findViewById<View>(R.id.private_profile_container).visibility)
        // The activity's options menu is read through its shadow; the block item's title must be
        // the Unblock string because the profile is blocked.
        val menu = org.robolectric.Shadows.shadowOf(page).optionsMenu
        assertEquals(page.getString(R.string.userProfile_unblock_profile_menu_option_title),
            menu.findItem(R.id.userProfileBlockOrUnblockUserProfile).title.toString())
    }

    @Test
    fun aPrivateProfileWhoseOwnerApprovedTheUsersFollowShowsItsActivities() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val pat = social.createAccount("pat@example.com", "Pat Private")
        social.setSettings(pat, "{\"profilePrivacy\":\"PRIVATE\"}")
        // The follow of a private profile is a request until its owner approves it.
        social.follow(me, pat)
        // The approval is posted with the owner's token and names the follower's id, turning the
        // pending request into a follow.
        social.post("followUser", pat.token, "userId=${me.id}&relationshipRequest=approve")
        social.logIn(me)

        // Waits until an activities cell exists in the hierarchy or the error layout shows.
        val page = openFriendProfile(pat.id) { it.findViewById<View>(R.id.activities_display_cell) != null || it.findViewById<View>(R.id.error_layout)?.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.activities_container).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.private_profile_container).visibility)
        assertEquals("Pat Private", page.findViewById<TextView>(R.id.name_text_view).text.toString())
    }
}
