/*
 * Checks that a group challenge's progress tab labels the period of the trigger that carries start
 * and end dates, even though an undated trigger is listed before it. The test logs an account into
 * the SocialServer and registers the challenge there. It opens the challenge list until the
 * challenge's title shows, then opens the challenge screen by its key. It reads the progress
 * fragment's list once that list has an adapter. The expected label is built with the same
 * DateTimeUtils formatter the screen's text is compared against.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.challenges.RKChallengeListActivity
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.boundItems
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** A challenge's progress (the progress tab of RKGroupChallengeActivity). */
@RunWith(AndroidHostRunner::class)
class RKGroupChallengeProgressFragmentTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server; tearDown stops
     * it afterwards.
     */
    private val social = SocialServer()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = social.stop()

    @Test
    fun aChallengeWithAPeriodNotYetDatedShowsTheCurrentPeriod() {
        social.logIn(social.createAccount("challenger@example.com", "Runner"))
        // Every date in the challenge is an offset from this one instant, so the expected label
        // below comes from the same values.
        val now = System.currentTimeMillis()
        val day = 86_400_000L
        // The next period has no dates yet; the current one runs this week.
        social.server.addChallenge("ch-1", mapOf(
            "name" to "December 50K", "startTime" to now - day, "finishTime" to now + 30 * day,
            "durationInMillis" to 31 * day, "challengeTeams" to emptyList<Any>(), "optInDeadline" to now + 30 * day,
            "triggers" to listOf(
                mapOf("triggerId" to "t-next", "triggerType" to 4, "cumulativeDistance" to 10_000.0),
                mapOf("triggerId" to "t-now", "triggerType" to 4, "cumulativeDistance" to 10_000.0,
                    "startDate" to now - day, "endDate" to now + 6 * day)),
            "localizedData" to mapOf("name" to "December 50K", "challengeDesc" to "Run 50 km in December.")))
        // The wait ends only once the list shows the challenge's title, so the app has the
        // challenge before the challenge screen asks for it by key.
        val challenges = Robolectric.buildActivity(RKChallengeListActivity::class.java).setup().get()
        waitUntil { boundItems(challenges.findViewById<RecyclerView>(R.id.recyclerView)).any { it.findViewById<TextView>(R.id.title)?.text?.toString() == "December 50K" } }

        val activity = Robolectric.buildActivity(RKGroupChallengeActivity::class.java,
            Intent(app, RKGroupChallengeActivity::class.java).putExtra("rk_challenge_key", "ch-1")).setup().get()
        // Runs pending main-looper work so the activity's fragments are attached before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if the screen holds no progress fragment or more than one.
        val progress = activity.supportFragmentManager.fragments.filterIsInstance<RKGroupChallengeProgressFragment>().single()
        val list = progress.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter != null }

        assertNotNull("no progress shown", list.adapter)
        // Takes the first bound row that has a periodDescription view; firstNotNullOf throws if no
        // row has one.
        val period = boundItems(list).firstNotNullOf { it.findViewById<TextView>(R.id.periodDescription) }
        // With now as day 0, the label runs from day -1 to day +6, the dated trigger's start and
        // end, joined by " - ".
        assertEquals(DateTimeUtils.formatDateMediumWithFuzzyYear(Date(now - day)) + " - " +
            DateTimeUtils.formatDateMediumWithFuzzyYear(Date(now + 6 * day)), period.text.toString())
    }
}
