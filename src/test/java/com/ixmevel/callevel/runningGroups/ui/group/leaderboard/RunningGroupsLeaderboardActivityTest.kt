package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.boundItems
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.RiverRunnersGroup
import com.ixmevel.callevel.ui.progress.ProgressCell
import com.ixmevel.callevel.ui.progress.ProgressCellData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * A group challenge's leaderboard, opened as the group page opens it (its LeaderboardInfo): the
 * stand-in server ranks the group's members who joined the challenge by the share of the 20 km goal
 * that their trips in the challenge reach; the screen shows the user's own progress and stats and
 * the members around them.
 */
@RunWith(AndroidHostRunner::class)
class RunningGroupsLeaderboardActivityTest {
    private val social = SocialServer()
    private val challengeId = "c0ffee00-0000-4000-8000-000000000020"

    @After
    fun tearDown() = social.stop()

    /** The user joins the challenge on their device (the challenge event the app pushes). */
    private fun joinChallenge(account: SocialServer.Account) {
        social.post(
            "pushChallengeEvents", account.token,
            "events=" + java.net.URLEncoder.encode(
                "[{\"challengeId\":\"$challengeId\",\"eventType\":2,\"timestamp\":${System.currentTimeMillis()},\"source\":0}]", "UTF-8"
            )
        )
    }

    @Test
    fun theLeaderboardRanksTheMembersByTheirShareOfTheChallengeGoal() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val now = System.currentTimeMillis()
        social.server.addChallenge(
            challengeId, mapOf(
                "name" to "December 20K", "startTime" to now - 10 * 86_400_000L, "finishTime" to now + 20 * 86_400_000L,
                "triggers" to listOf(mapOf("triggerType" to 4, "cumulativeDistance" to 20000.0))
            )
        )
        RiverRunnersGroup.addTo(social)
        val me = social.createAccount("me@example.com", "Mia Runner")
        val ann = social.createAccount("ann@example.com", "Ann Ahead")
        val bob = social.createAccount("bob@example.com", "Bob Behind")
        val out = social.createAccount("out@example.com", "Olly Outside")
        for (a in listOf(me, ann, bob, out)) RiverRunnersGroup.join(social, a, "MEMBER")
        for (a in listOf(me, ann, bob)) joinChallenge(a)
        social.pushTrip(me, "a0000000-0000-4000-8000-000000000001", now - 2 * 86_400_000L, "Running", 6000.0, 1800, "Tempo")
        social.pushTrip(me, "a0000000-0000-4000-8000-000000000002", now - 86_400_000L, "Running", 4000.0, 1200, "Easy")
        // Before the challenge began: not counted.
        social.pushTrip(me, "a0000000-0000-4000-8000-000000000003", now - 30 * 86_400_000L, "Running", 9000.0, 2700, "Old")
        social.pushTrip(ann, "b0000000-0000-4000-8000-000000000001", now - 86_400_000L, "Running", 16000.0, 4800, "Long")
        social.pushTrip(bob, "c0000000-0000-4000-8000-000000000001", now - 86_400_000L, "Running", 2000.0, 700, "Short")
        social.pushTrip(out, "d0000000-0000-4000-8000-000000000001", now - 86_400_000L, "Running", 30000.0, 9000, "Not in it")
        social.logIn(me)

        val info = LeaderboardInfo(
            groupUuid = RiverRunnersGroup.UUID,
            associationCollectionUuid = "challenges",
            associationUuid = challengeId.replace("-", ""),
            title = "December 20K",
            image = null,
            subtitle = "20 days left",
            participantCount = 3,
            groupName = RiverRunnersGroup.NAME
        )
        val screen = Robolectric.buildActivity(
            RunningGroupsLeaderboardActivity::class.java, RunningGroupsLeaderboardActivity.newIntent(app, info)
        ).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter != null || screen.findViewById<View>(R.id.error_screen).visibility == View.VISIBLE }

        // The user's own progress: 10 km of 20 km in the challenge's time, in two trips of 50 min.
        val mine = screen.findViewById<ProgressCell>(R.id.rankProgressCell).progressCellData as ProgressCellData.UnrankedProgress
        assertEquals(50, mine.progressBarData.progress)
        assertEquals("2", screen.findViewById<TextView>(R.id.totalTrips).text.toString())
        // Ann (80 %) leads, the user (50 %) is second, Bob (10 %) follows; Olly is in the group but not in the challenge.
        val rows = boundItems(list).map { (it as ProgressCell).progressCellData as ProgressCellData.RankedProgress }
        assertEquals(listOf("Ann Ahead", "Mia Runner", "Bob Behind"), rows.map { it.title })
        assertEquals(listOf(1, 2, 3), rows.map { it.rank })
        assertEquals(listOf(80, 50, 10), rows.map { it.progressBarData.progress })
    }
}
