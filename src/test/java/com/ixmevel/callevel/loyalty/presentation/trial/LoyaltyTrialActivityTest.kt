/*
 * Signs a user in against a local test server and waits for the launch loyalty sync. It then
 * stores a pending three-month trial offer on the server and syncs the Go membership, so the trial
 * screen has an offer to show. The activity is opened with the account-settings redeem-cell
 * channel. Texts are read through ComposeTexts, and taps go through this class's semantics
 * helpers. roots finds each Compose host under the decor view, clickableWith and shows locate the
 * deepest clickable node showing a text, and idleUntil idles the main looper until a condition
 * holds or 60 seconds pass.
 */
package com.ixmevel.callevel.loyalty.presentation.trial

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.loyalty.LoyaltyFactory
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.ComposeTexts
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * The loyalty program's free Go trial (opened from the account settings' redeem cell): the screen
 * offers the trial the program holds for the user, in months; redeeming it goes to the server, which
 * here grants no Go, so the screen says the trial could not be redeemed and the user stays unpaid.
 */
@RunWith(AndroidHostRunner::class)
class LoyaltyTrialActivityTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        // Switched before any sign-in, so every request the app makes goes to this server's port.
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun theOfferShowsItsMonthsAndRedeemingItWithoutTheServersGrantLeavesTheUserUnpaid() {
        AppSignIn.signIn(server, "trial@example.com", "Runner", "secret1")
        // The log-in's own launch tasks sync the loyalty data first (LoyaltyAppLaunchTask); the program's
        // answer set below, and the test's sync of it, come after that sync has stored its answer.
        val launchSynced = System.currentTimeMillis() + 60_000
        while (UserSettingsFactory.getInstance(app).getLong("loyaltyLastSyncTimestamp") == 0L && System.currentTimeMillis() < launchSynced) {
            Thread.sleep(20)
        }
        // The offer is PENDING, lasts 90 days as THREE_MONTHS and expires 86,400,000 ms (one day)
        // from now, so it is still open when the screen loads. No membership is given.
        server.setLoyaltyGoMembership("trial@example.com", mapOf(
            "offerStatus" to "PENDING",
            "trialOffer" to mapOf("uuid" to "offer-1", "product" to "THREE_MONTHS", "lengthDays" to 90,
                "expirationDateMs" to System.currentTimeMillis() + 86_400_000L),
            "membership" to null
        ))
        // Syncs only the Go membership and blocks until it completes, so the offer is stored
        // before the screen is built.
        LoyaltyFactory.getLoyaltySync(app).syncLoyaltyGoMembershipRx(true).blockingAwait()

        val activity = Robolectric.buildActivity(LoyaltyTrialActivity::class.java,
            LoyaltyModule.loyaltyFreeTrialIntent(app, PurchaseChannel.ACCOUNT_SETTINGS_OA_REDEEM_CELL)).setup().get()
        // The offer must be shown in months, so the THREE_MONTHS offer has to read "3 months".
        idleUntil { ComposeTexts.of(activity).contains("Redeem 3 months of Go for free") }
        assertTrue(ComposeTexts.of(activity).toString(), ComposeTexts.of(activity).contains("Redeem 3 months of Go for free"))

        // Invokes the click of the deepest clickable node that shows the exact text "Redeem".
        click(activity, "Redeem")
        val refused = "We couldn't redeem your free trial. Please try again later."
        idleUntil { ComposeTexts.of(activity).contains(refused) }

        assertTrue(ComposeTexts.of(activity).toString(), ComposeTexts.of(activity).contains(refused))
        // The refused redemption must leave the stored paid state false.
        assertFalse(RKPreferenceManager.getInstance(app).hasElite())
    }

    /** Taps the Compose element that shows this text (its nearest clickable node). */
    private fun click(activity: android.app.Activity, text: String) {
        // Checks each Compose host in view order and stops at the first match. If no host matches,
        // the !! throws and fails the test.
        val target = roots(activity.window.decorView).firstNotNullOfOrNull { clickableWith(it.semanticsOwner.unmergedRootSemanticsNode, text) }
        target!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickableWith(node: SemanticsNode, text: String): SemanticsNode? {
        // Children are searched before the node itself, so the deepest clickable node showing the
        // text wins over any clickable ancestor.
        node.children.forEach { child -> clickableWith(child, text)?.let { return it } }
        val clickable = node.config.getOrNull(SemanticsActions.OnClick) != null
        return if (clickable && shows(node, text)) node else null
    }

    private fun shows(node: SemanticsNode, text: String): Boolean =
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || node.children.any { shows(it, text) }

    private fun roots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        // Walks every child, so a Compose host nested in any container under the decor view is
        // found.
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        // Idles once before the first check, so work already posted is applied even when the
        // condition is true at once.
        shadowOf(Looper.getMainLooper()).idle()
        // Returns without failing after 60 seconds, and the caller's assertion then reports the
        // missing text.
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
