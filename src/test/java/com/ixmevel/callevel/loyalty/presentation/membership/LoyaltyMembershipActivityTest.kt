/*
 * Runs the membership screen end to end against a local test server, after switching the app's
 * URLs to that server. Each test signs in and waits until the sign-in's own loyalty sync has
 * stored a non-zero loyaltyLastSyncTimestamp. It then puts the program's answer on the server and
 * syncs again, so the screen shows the data from that later sync. The tier helper builds the map
 * for one tier, with numbered benefits and a single earning action. Both tests then build the
 * activity and idle the main looper until the membership view is visible before reading or tapping
 * it.
 */
package com.ixmevel.callevel.loyalty.presentation.membership

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.loyalty.LoyaltyFactory
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * Loyalty: the membership the loyalty program gave the user on the stand-in server comes in
 * through the loyalty sync, and the membership screen shows the user's tier, the tier's benefits
 * and the ways to earn points.
 */
@RunWith(AndroidHostRunner::class)
class LoyaltyMembershipActivityTest {
    /**
     * A fresh server is started in setUp and stopped in tearDown, so no two tests share server
     * state.
     */
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        // Must run before any sign-in, so that every request the app makes goes to this server's
        // port.
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Benefit uuids are derived from the tier's uuid: tier t1 with two benefits gives t1-b0 and
     * t1-b1, at positions 0 and 1. high may be null, as the Gold tier below uses it, leaving the
     * top of the range open.
     */
    private fun tier(uuid: String, title: String, low: Int, high: Int?, benefits: List<String>) = mapOf(
        "uuid" to uuid, "title" to title, "pointsLow" to low, "pointsHigh" to high,
        "benefits" to benefits.mapIndexed { i, name ->
            mapOf("uuid" to "$uuid-b$i", "internalName" to name, "imageUrl" to "", "title" to name,
                "description" to null, "position" to i)
        },
        "pointsEarningActions" to listOf(mapOf(
            "uuid" to "$uuid-a", "internalName" to "log_run", "imageUrl" to "", "title" to "Log a run",
            "description" to null, "position" to 0, "type" to "activity"
        ))
    )

    @Test
    fun theMembershipScreenShowsTheTierAndItsBenefitsFromTheServer() {
        AppSignIn.signIn(server, "member@example.com", "Runner", "secret1")
        // The log-in's own launch tasks sync the loyalty data first (LoyaltyAppLaunchTask); the program's
        // answer set below, and the test's sync of it, come after that sync has stored its answer.
        val launchSynced = System.currentTimeMillis() + 60_000
        // Gives up after 60 seconds without failing; the later assertions then show any missing
        // data.
        while (UserSettingsFactory.getInstance(app).getLong("loyaltyLastSyncTimestamp") == 0L && System.currentTimeMillis() < launchSynced) {
            Thread.sleep(20)
        }
        // currentTierUuid t1 selects the Member tier even though Gold is listed first, so the
        // screen has to pick the tier by uuid, not by list position.
        server.setLoyaltyInfo("member@example.com", mapOf(
            "isSupported" to true, "isDirectToAsics" to false, "dashboardUrl" to null, "currentPoints" to 120,
            "info" to mapOf(
                "currentTierUuid" to "t1", "showPoints" to true, "showTier" to true, "programInfoUrl" to null,
                "ctaTitle" to null, "earnRewardsSectionDescription" to "Earn points as you run",
                "tiers" to listOf(
                    tier("t2", "Gold", 500, null, listOf("Early access")),
                    tier("t1", "Member", 0, 499, listOf("Free shipping", "Birthday offer"))
                ),
                "supportsStreak" to false, "showBirthdayCard" to false, "milestoneProgress" to null,
                "memberSinceDate" to null
            )
        ))

        // blockingAwait holds the test until the sync completes, so the activity built next reads
        // the answer just set on the server.
        LoyaltyFactory.getLoyaltySync(app).syncLoyaltyInfoRx(true).blockingAwait()

        val activity = Robolectric.buildActivity(LoyaltyMembershipActivity::class.java,
            LoyaltyMembershipActivity.newIntent(app)).setup().get()
        val membership = activity.findViewById<View>(R.id.membership_view)
        val deadline = System.currentTimeMillis() + 60_000
        // Polls for up to 60 seconds, idling the main looper each round so the UI work posted by
        // the load can run.
        while (membership.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(View.VISIBLE, membership.visibility)
        // Joins the current tier's title and range: Member with 0 and 499 gives "Member: 0–499
        // points", with an en dash.
        assertEquals("Member: 0–499 points", activity.findViewById<TextView>(R.id.your_benefits_description).text.toString())
        assertEquals("Earn points as you run", activity.findViewById<TextView>(R.id.earn_rewards_description).text.toString())
        // Counts only the current tier's two benefits; Gold's single benefit is not listed.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.your_benefits_list).adapter!!.itemCount)
        // One row for the tier's single earning action.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.earn_rewards_list).adapter!!.itemCount)
    }

    @Test
    fun aUsMemberTappingTheProgramInfoOpensItsAppLink() {
        // This test uses a social server that creates the account and keeps its settings, so the
        // user's country comes from the server rather than from this device.
        val social = SocialServer()
        try {
            val me = social.createAccount("member@example.com", "Runner")
            // The member's country, as the account's settings have it from another device.
            social.setSettings(me, "{\"isoCountryCode\":\"US\"}")
            // Logging in starts the same launch loyalty sync as in the first test, which is waited
            // for next.
            social.logIn(me)
            val launchSynced = System.currentTimeMillis() + 60_000
            while (UserSettingsFactory.getInstance(app).getLong("loyaltyLastSyncTimestamp") == 0L && System.currentTimeMillis() < launchSynced) {
                Thread.sleep(20)
            }
            // programInfoUrl here is an app link, which the tap on the program info must open as
            // an intent carrying that data.
            social.server.setLoyaltyInfo("member@example.com", mapOf(
                "isSupported" to true, "isDirectToAsics" to false, "dashboardUrl" to null, "currentPoints" to 120,
                "info" to mapOf(
                    "currentTierUuid" to "t1", "showPoints" to true, "showTier" to true,
                    "programInfoUrl" to "callevel://challenges", "ctaTitle" to null,
                    "earnRewardsSectionDescription" to "Earn points as you run",
                    "tiers" to listOf(tier("t1", "Member", 0, 499, listOf("Free shipping"))),
                    "supportsStreak" to false, "showBirthdayCard" to false, "milestoneProgress" to null,
                    "memberSinceDate" to null
                )
            ))
            LoyaltyFactory.getLoyaltySync(app).syncLoyaltyInfoRx(true).blockingAwait()

            val controller = Robolectric.buildActivity(LoyaltyMembershipActivity::class.java,
                LoyaltyMembershipActivity.newIntent(app)).setup()
            val activity = controller.get()
            val membership = activity.findViewById<View>(R.id.membership_view)
            val shown = System.currentTimeMillis() + 60_000
            while (membership.visibility != View.VISIBLE && System.currentTimeMillis() < shown) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // Tapped only after the membership view is visible, because the link comes from the
            // synced info.
            activity.findViewById<View>(R.id.benefit_info).performClick()

            var opened: android.content.Intent? = null
            val deadline = System.currentTimeMillis() + 10_000
            // Polls for up to 10 seconds. nextStartedActivity removes each recorded intent as it
            // reads it, so the first non-null one is kept.
            while (opened == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                opened = shadowOf(activity).nextStartedActivity
            }
            assertNotNull("the program info link opened nothing", opened)
            assertEquals("callevel://challenges", opened!!.dataString)
        } finally {
            // Runs even when an assertion fails, so the social server does not outlive the test.
            social.stop()
        }
    }
}
