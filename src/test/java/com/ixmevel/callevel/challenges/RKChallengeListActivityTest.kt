/*
 * Two tests drive RKChallengeListActivity against SocialServer after logging in a freshly created
 * account. One follows a listed challenge from its row to its detail screen and a join the server
 * counts. The other destroys and remakes the list's view and checks that the row comes back
 * exactly once. Each waits on the list with waitUntil and then asserts the same condition, so a
 * wait that runs out fails on the assertion.
 */
package com.ixmevel.callevel.challenges

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.challenges.mvp.RKChallengeListPresenterFragment
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.boundItems
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/**
 * The challenges list (as the Me tab's challenges cell and the challenge links open it): a challenge
 * its organiser published comes in through the list's own pull and is listed by its name; its row
 * opens the challenge's detail screen, whose Join goes up to the server.
 */
@RunWith(AndroidHostRunner::class)
class RKChallengeListActivityTest {
    /**
     * A new server for each test instance, stopped after each test.
     */
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    @Test
    fun aPublishedChallengeIsListedOpensItsDetailAndIsJoined() {
        social.logIn(social.createAccount("lister@example.com", "Runner"))
        val now = System.currentTimeMillis()
        // The opt-in deadline, 20 days ahead, falls before the finish, 30 days ahead.
        social.server.addChallenge("ch-7", mapOf(
            "name" to "Spring 100K", "startTime" to now - 86_400_000L, "finishTime" to now + 30 * 86_400_000L,
            "optInDeadline" to now + 20 * 86_400_000L, "durationInMillis" to 31 * 86_400_000L,
            "challengeTeams" to emptyList<Any>(), "triggers" to emptyList<Any>(),
            "localizedData" to mapOf("name" to "Spring 100K", "challengeDesc" to "Run 100 km this spring.")
        ))

        val activity = Robolectric.buildActivity(RKChallengeListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // A local function rather than a value, because the bound rows change as the pull's data
        // arrives; it matches a row by its title text.
        fun row() = boundItems(list).firstOrNull { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Spring 100K" }
        waitUntil { row() != null }
        // Exactly one bound row carries the name, so the challenge is not listed twice.
        assertEquals(1, boundItems(list).count { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Spring 100K" })

        row()!!.performClick()
        // Robolectric records the intent the row click starts instead of launching it; the detail
        // activity is then built by hand from that intent.
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(RKChallengeDetailActivity::class.java.name, open.component!!.className)
        val detail = Robolectric.buildActivity(RKChallengeDetailActivity::class.java, open).setup().get()
        val join = detail.findViewById<Button>(R.id.joinButton)
        // Waits for the button to become enabled instead of asserting that at once.
        waitUntil { join.isEnabled }
        join.performClick()
        waitUntil { social.server.challengeUserCount("ch-7") == 1 }
        assertEquals(1, social.server.challengeUserCount("ch-7"))
        // The label is compared upper-cased in the default locale, as the string resource reads on
        // the button.
        assertEquals(detail.getString(R.string.challenge_challengeAccepted).uppercase(Locale.getDefault()), join.text.toString())
        assertFalse(join.isEnabled)
    }

    @Test
    fun theListIsShownAgainWhenItsViewIsMadeAgain() {
        social.logIn(social.createAccount("again@example.com", "Runner"))
        val now = System.currentTimeMillis()
        social.server.addChallenge("ch-8", mapOf(
            "name" to "Summer 10K", "startTime" to now - 86_400_000L, "finishTime" to now + 30 * 86_400_000L,
            "optInDeadline" to now + 20 * 86_400_000L, "durationInMillis" to 31 * 86_400_000L,
            "challengeTeams" to emptyList<Any>(), "triggers" to emptyList<Any>(),
            "localizedData" to mapOf("name" to "Summer 10K", "challengeDesc" to "Run 10 km this summer.")
        ))
        val activity = Robolectric.buildActivity(RKChallengeListActivity::class.java).setup().get()
        fun rows() = boundItems(activity.findViewById(R.id.recyclerView)).count { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Summer 10K" }
        waitUntil { rows() == 1 }

        // The list's view is destroyed and made again, as on a return from the back stack.
        val fragments = activity.supportFragmentManager
        val listFragment = fragments.fragments.first { it is RKChallengeListPresenterFragment }
        // Detach and attach, each committed at once with commitNow, destroy and recreate the
        // fragment's view while the fragment instance stays in the manager.
        fragments.beginTransaction().detach(listFragment).commitNow()
        fragments.beginTransaction().attach(listFragment).commitNow()
        waitUntil { rows() == 1 }
        assertEquals(1, rows())
        // A recreated RecyclerView with no layout manager would lay out no rows, so this is
        // checked alongside the row count.
        assertNotNull(activity.findViewById<RecyclerView>(R.id.recyclerView).layoutManager)
    }
}
