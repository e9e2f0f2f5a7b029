package com.ixmevel.callevel.friends.tab

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.add.FindFriendsActivity
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The feed of a user who follows no one shows the no-friends blank slate, whose button opens the
 * search for friends, also after the screen is made anew.
 */
@RunWith(AndroidHostRunner::class)
class FeedNoFriendsFragmentTest {
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    @Test
    fun theAddFriendsButtonStillOpensFindFriendsAfterTheScreenIsRecreated() {
        social.logIn(social.createAccount("me@example.com", "Mia Runner"))
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, FeedFragment.newInstance()).commitNow()
        waitUntil { screen.get().findViewById<View>(R.id.addFriendsButton) != null }

        // The phone is turned: the screen and its fragments are made anew from their saved state.
        screen.recreate()
        waitUntil { screen.get().findViewById<View>(R.id.addFriendsButton) != null }
        screen.get().findViewById<View>(R.id.addFriendsButton).performClick()

        assertEquals(FindFriendsActivity::class.java.name, shadowOf(screen.get()).nextStartedActivity?.component?.className)
    }
}
