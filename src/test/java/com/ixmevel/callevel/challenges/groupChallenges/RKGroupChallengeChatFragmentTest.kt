/*
 * Two tests log a new account into SocialServer, publish one challenge and open the challenges
 * list so that its pull brings the challenge to the phone. They then open RKGroupChallengeActivity
 * by the challenge key and work with its single chat fragment. The first posts a message, waits
 * for it among the texts of the laid-out chat list, checks that the input field was cleared and
 * reads the message back through a chat pull. The second stops the server before posting and
 * checks that the post button comes back with the text still in the field.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.challenges.RKChallengeListActivity
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.boundItems
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A challenge's chat (the chat tab of RKGroupChallengeActivity): a message typed and posted goes up
 * to the server, shows in the chat, and comes back from the server in the challenge's chat pull.
 */
@RunWith(AndroidHostRunner::class)
class RKGroupChallengeChatFragmentTest {
    private val social = SocialServer()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = social.stop()

    /**
     * The window runs from one day before to 30 days after now, with the opt-in deadline at the
     * finish.
     */
    private fun challenge(now: Long): Map<String, Any> = mapOf(
        "name" to "December 50K", "startTime" to now - 86_400_000L, "finishTime" to now + 30 * 86_400_000L,
        "durationInMillis" to 31 * 86_400_000L, "challengeTeams" to emptyList<Any>(), "triggers" to emptyList<Any>(),
        "optInDeadline" to now + 30 * 86_400_000L,
        "localizedData" to mapOf("name" to "December 50K", "challengeDesc" to "Run 50 km in December.",
            "rewards" to "A finisher badge", "smallPrint" to "Runs and walks count.")
    )

    /**
     * Collects the text of every TextView in the tree, depth first; an EditText or Button is a
     * TextView and counts too, and any other leaf view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aPostedMessageShowsInTheChatAndComesBackFromTheServer() {
        social.logIn(social.createAccount("challenger@example.com", "Runner"))
        val now = System.currentTimeMillis()
        social.server.addChallenge("ch-1", challenge(now))
        // The challenges list's pull brings the challenge to the phone.
        val challenges = Robolectric.buildActivity(RKChallengeListActivity::class.java).setup().get()
        // The group challenge screen is opened only once this row is bound, which shows the pull
        // has brought the challenge.
        waitUntil { boundItems(challenges.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)).any { it.findViewById<TextView>(R.id.title)?.text?.toString() == "December 50K" } }

        val activity = Robolectric.buildActivity(RKGroupChallengeActivity::class.java,
            Intent(app, RKGroupChallengeActivity::class.java).putExtra("rk_challenge_key", "ch-1")).setup().get()
        // Idling the main looper lets the activity's fragments attach before the chat fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if there is no chat fragment or more than one.
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<com.ixmevel.callevel.challenges.groupChallenges.chat.RKGroupChallengeChatFragment>().single()
        val view = chat.requireView()
        view.findViewById<EditText>(R.id.message).setText("See you at the start line")
        val post = view.findViewById<View>(R.id.postButton)
        assertTrue(post.isEnabled)
        post.performClick()

        val list = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        waitUntil {
            // RecyclerView creates and binds its row views during layout, so each poll measures
            // the list and lays it out at a fixed 1080 by 4000 px before reading its texts.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            texts(list).contains("See you at the start line")
        }
        // The failure message lists every text found, so a failure shows what the chat held.
        assertTrue("chat: ${texts(list)}", texts(list).contains("See you at the start line"))
        // After a post that went through, the input field is empty.
        assertEquals("", view.findViewById<EditText>(R.id.message).text.toString())

        // The server keeps it: the chat pull brings it back, by its writer.
        val pulled = com.ixmevel.callevel.database.managers.ChallengesManager.getInstance(app)
            .getChallengeChatItems("ch-1", now - 86_400_000L, System.currentTimeMillis() + 60_000, 50, 0, true)
            .toList().blockingGet()
        // The pull above reads from one day before the test's now to a minute past the current
        // time, so the posted message falls inside its window; blockingGet holds the test thread
        // until every item is collected.
        assertTrue("pulled: ${pulled.map { it.chatText }}", pulled.any { it.chatText == "See you at the start line" })
    }

    @Test
    fun aPostThatFailsLeavesTheMessageAndThePostButtonForARetry() {
        social.logIn(social.createAccount("challenger@example.com", "Runner"))
        val now = System.currentTimeMillis()
        social.server.addChallenge("ch-1", challenge(now))
        val challenges = Robolectric.buildActivity(RKChallengeListActivity::class.java).setup().get()
        waitUntil { boundItems(challenges.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)).any { it.findViewById<TextView>(R.id.title)?.text?.toString() == "December 50K" } }

        val activity = Robolectric.buildActivity(RKGroupChallengeActivity::class.java,
            Intent(app, RKGroupChallengeActivity::class.java).putExtra("rk_challenge_key", "ch-1")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<com.ixmevel.callevel.challenges.groupChallenges.chat.RKGroupChallengeChatFragment>().single()
        val view = chat.requireView()
        view.findViewById<EditText>(R.id.message).setText("See you at the start line")
        val post = view.findViewById<View>(R.id.postButton)
        // The server can't be reached: the post fails.
        social.server.stop()
        // The click comes after the server stopped, so the post cannot reach it.
        post.performClick()
        // The button is off straight after the click, before the failure comes back.
        assertTrue(!post.isEnabled)

        // The button being enabled again marks the failed post as finished.
        waitUntil { post.isEnabled }
        assertTrue("the post button stays off after the failed post", post.isEnabled)
        // The typed text stays in the field, whereas a post that went through clears it.
        assertEquals("See you at the start line", view.findViewById<EditText>(R.id.message).text.toString())
    }
}
