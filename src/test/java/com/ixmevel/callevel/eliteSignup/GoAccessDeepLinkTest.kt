/*
 * Follows the giveGoAccess deep link while a user is signed in against a local server. The manager
 * is expected to set the paywall bypass and return both the start tab and an intent for
 * GoAccessCelebrationActivity. That activity is then started, and the test pumps the main looper
 * until it finishes or 60 seconds pass. Because the server grants nothing, the activity must close
 * and the user must stay unpaid.
 */
package com.ixmevel.callevel.eliteSignup

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.deepLink.RKDeepLinkManager
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.onboarding.settings.BypassPaywallSettingWrapperImpl
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * The "give Go access" link: it lets the user past the paywall and opens the Go celebration
 * screen, which asks the server for the grant; the stand-in server grants none, so the screen
 * closes and the user stays unpaid.
 */
@RunWith(AndroidHostRunner::class)
class GoAccessDeepLinkTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        // The link is only acted on for a signed-in user, so the user signs in before any test
        // runs.
        AppSignIn.signIn(server, "go@example.com", "Runner", "secret1")
    }

    @After
    fun tearDown() {
        // The URL creator is switched off this server's port before the server stops.
        RKURLCreator.switchServer(0)
        server.stop()
    }

    @Test
    fun theLinkOpensTheCelebrationWhichClosesWhenTheServerGrantsNoAccess() {
        val manager = RKDeepLinkManager.currentInstance(app)
        // The cast fails if the link returns any result type other than a combined tab-and-intent
        // redirect.
        val result = manager.handleDeepLink("callevel://app?view=giveGoAccess") as DeepLinkResult.NavItemAndIntentRedirect
        assertEquals("start", result.navItem)
        // The bypass flag is set while the link is handled, before the celebration screen is
        // opened.
        assertTrue(BypassPaywallSettingWrapperImpl.newInstance(app).bypassPaywall)

        val intent = result.intentWrapper.buildIntent(app)
        assertEquals(GoAccessCelebrationActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(GoAccessCelebrationActivity::class.java, intent).setup().get()
        // The server's answer arrives off the main thread. The loop sleeps briefly and then idles
        // the main looper so the posted result can run, and gives up after 60 s.
        val deadline = System.currentTimeMillis() + 60_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertFalse(RKPreferenceManager.getInstance(app).hasElite())
    }
}
