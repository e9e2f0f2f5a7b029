package com.ixmevel.callevel.friends.tab

import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.component.CTACell
import com.ixmevel.callevel.database.managers.FriendsManager
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus
import com.ixmevel.callevel.friends.boundItems
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The friends list (the feed's menu and the leaderboard deep link open it): the friends that the
 * app's launch task fetched from the stand-in server, sorted by name, then the invite banner.
 */
@RunWith(AndroidHostRunner::class)
class FriendsListActivityTest {
    private val social = SocialServer()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = social.stop()

    @Test
    fun showsTheFriendsFromTheServerByNameWithTheInviteBanner() {
        val me = social.createAccount("me@example.com", "Mia Runner")
        val zoe = social.createAccount("zoe@example.com", "Zoe Trail")
        val ben = social.createAccount("ben@example.com", "Ben Track")
        val sam = social.createAccount("sam@example.com", "Sam Stranger")
        social.follow(me, zoe)
        social.follow(me, ben)
        social.logIn(me)
        // The app's launch task after the log-in keeps the user's friends on the device.
        waitUntil { FriendsManager.getInstance(app).friendsObservable.blockingGet().size == 2 }

        val screen = Robolectric.buildActivity(FriendsListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.friends_list_recycler_view)
        fun names() = boundItems(list).mapNotNull { it.findViewById<TextView>(R.id.name_text_view)?.text?.toString() }
        waitUntil { names().size >= 2 }
        val names = names()
        // The rows are followed by the invite banner (shown until the user closes it).
        assertTrue(boundItems(list).last() is CTACell)
        assertEquals(listOf("Ben Track", "Zoe Trail"), names)
        assertTrue(sam.name !in names)
    }

    @Test
    fun aFriendSavedOnTheDeviceKeepsItsAvatar() {
        val zoe = CalleVelFriend()
        zoe.rkId = 70
        zoe.name = "Zoe Trail"
        zoe.avatarURI = "https://example.com/zoe.jpg"
        zoe.setSocialNetworkStatusTypeFollow(SocialNetworkStatus.FRIENDS)
        // The store that the friends launch task saves the user's friends through.
        com.ixmevel.callevel.friends.data.manager.FriendsManager.getInstance(app).addFriends(listOf(zoe)).blockingAwait()

        fun saved() = FriendsManager.getInstance(app).friendsObservable.blockingGet().firstOrNull { it.rkId == 70L }
        waitUntil { saved() != null }
        assertEquals("https://example.com/zoe.jpg", saved()!!.avatarURI)
    }
}
