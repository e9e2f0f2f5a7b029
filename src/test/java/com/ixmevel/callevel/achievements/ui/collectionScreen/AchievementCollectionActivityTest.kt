/*
 * Runs a local test server with two accounts, signs in as one of them and stores three
 * achievements on it: a challenge badge for the signed-in user, one for the other account, and one
 * in the getting-started collection. It then opens the collection activity through the
 * achievements module's intent for the challenge type. It polls the Compose texts until the
 * signed-in user's badge title shows or a minute passes, forcing a layout and idling the main
 * looper between reads. The assertion on the exact text list proves that the other two badges are
 * left out.
 */
package com.ixmevel.callevel.achievements.ui.collectionScreen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.achievements.R
import com.ixmevel.callevel.achievements.ui.AchievementCollectionActivity
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection
import com.ixmevel.callevel.trips.ComposeTexts
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer
import java.time.Duration
import java.util.Calendar
import java.util.UUID

/**
 * The Me tab's challenge badges open the challenge collection screen: it shows the challenge
 * achievements the server holds for the signed-in user, each with its completion date.
 */
@RunWith(AndroidHostRunner::class)
class AchievementCollectionActivityTest {
    private val server = StandInServer.start(0)
    /**
     * Uuid string of the challenge collection; achievements stored under it are the ones the
     * challenge screen should list.
     */
    private val challenges = AchievementCollection.Challenge().uuid

    @After
    fun tearDown() = server.stop()

    /**
     * Stores one completed achievement for the account. Each call gets a fresh random achievement
     * uuid and challenge uuid, a single milestone completed at the same moment as the achievement,
     * and a badge image served from the test server's own port.
     */
    private fun award(email: String, collection: String, title: String, completed: Long) {
        server.addAchievement(email, mapOf(
            "collectionUUID" to collection, "collectionTitle" to "Collection", "achievementUUID" to UUID.randomUUID().toString(),
            "title" to title, "badgeShape" to "SQUARE", "badgeImageUrl" to "http://127.0.0.1:${server.port}/badge.png",
            "completionDate" to completed, "milestones" to listOf(mapOf("type" to "COMPLETE_ASSOCIATED_CHALLENGE", "completionDate" to completed)),
            "entity" to mapOf("type" to "CHALLENGE", "data" to mapOf("challengeUUID" to UUID.randomUUID().toString()))
        ))
    }

    @Test
    fun theChallengeCollectionShowsTheUsersChallengeBadges() {
        // Switched to the test server before signing in, so the sign-in and account requests reach
        // it.
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "badges@example.com", "Badger", "secret")
        AppSignIn.createAccount(server, "other@example.com", "Other", "secret")
        // Built in the local time zone; only the calendar day matters here, because the screen
        // shows the date alone.
        val march = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 7, 12, 0) }.timeInMillis
        award("badges@example.com", challenges, "March Madness 50K", march)
        award("other@example.com", challenges, "Someone Else's 10K", march)
        award("badges@example.com", AchievementCollection.GettingStarted().uuid, "Not A Challenge", march)

        val intent = AchievementsModule.getCollectionActivity(RuntimeEnvironment.getApplication(), AchievementCollection.Type.CHALLENGE, "meTab")
        val screen = Robolectric.buildActivity(AchievementCollectionActivity::class.java, intent).setup().get()
        var texts = ComposeTexts.of(screen)
        // Each pass waits 50 ms, forces a layout, idles the main looper for 50 ms and reads the
        // texts again. Past the deadline the loop ends, and the assertion then reports whatever is
        // on screen.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            if (texts.contains("March Madness 50K")) break
            Thread.sleep(50)
            // The host's part: a phone draws each frame, and Compose lays out the grid's new badges when it
            // draws; Robolectric draws none, so the frame's layout pass is asked for.
            var compose: View = screen.findViewById(android.R.id.content)
            // Follows first children down from the content view to the Compose root; a
            // non-ViewGroup met on the way would throw ClassCastException.
            while (compose !is ViewRootForTest) compose = (compose as ViewGroup).getChildAt(0)
            compose.requestLayout()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            texts = ComposeTexts.of(screen)
        }
        // Exactly three texts in this order: the single badge title, its completion date as
        // month/day/year, then the collection title.
        assertEquals(listOf("March Madness 50K", "03/07/2026", screen.getString(R.string.str_collection_title)), texts)
    }
}
