package com.ixmevel.callevel.settings

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.net.URLEncoder

/**
 * The settings list (the Facebook SDK started by its init provider from the manifest): opening it reads the user's partner connections from the server and keeps
 * them, "rate the app" sends the rating to the server, keeps it on the device and opens the
 * store page, and an entry opens its settings screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsFragmentTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var support: SettingsScreenTestSupport
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // A fresh server per test; support points the app at its port during sign-in and stops it
        // in tearDown.
        server = StandInServer.start(0)
        support = SettingsScreenTestSupport(app, server)
        // The marketing module and the Facebook init provider that the list needs, the same things
        // the app sets up at start.
        support.withModules(marketing = true, facebook = true)
        // Io work runs synchronously on the calling thread, so the server reads the list starts
        // are done before the looper is idled.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        support.stop()
    }

    @Test
    fun theListKeepsTheServersConnectionsAndRatingTheAppReachesTheServer() {
        val token = support.signIn("list@example.com")
        // The user linked Fitbit (on the web, through Fitbit's page).
        val redirect = "callevel://fitbit"
        // Pulls the authUrl string out of the JSON reply; the !! fails the test if the reply has
        // none.
        val authUrl = Regex("\"authUrl\"\\s*:\\s*\"([^\"]+)\"")
            .find(support.call("fitbitAuthorization/getAuthUrl", "redirectUriToApp=" + URLEncoder.encode(redirect, "UTF-8"), token))!!.groupValues[1]
        // The state after "state=" in the auth URL is authorized on the server for a code, and the
        // link call then sends that code and the same state back.
        val (code, _) = server.fitbitAuthorize(authUrl.substringAfter("state="))
        support.call("fitbitAuthorization/link", "code=$code&state=${authUrl.substringAfter("state=")}&redirectUriToApp=" +
            URLEncoder.encode(redirect, "UTF-8"), token)
        val preferences = RKPreferenceManager.getInstance(app)
        // Garmin is marked connected only on the device, with no link on the server, so the later
        // check can show that the server's answer replaces this flag.
        preferences.setIsConnectedToGarmin(true)

        val (controller, _) = support.open<SettingsFragment>(null)
        val list = controller.get().supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        // Runs the work posted to the main thread, including the handling of the connections read
        // from the server.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(preferences.isConnectedToFitbit())
        // The server knows only the Fitbit link, so the local Garmin flag is cleared.
        assertFalse(preferences.isConnectedToGarmin())

        list.findPreference<Preference>(list.getString(R.string.settingsRateAppKey))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("RATED", preferences.rateAppStatus.name)
        val opened = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("market://details?id=" + app.packageName, opened.dataString)
        // An entry of the list opens its settings screen.
        list.findPreference<Preference>("privacySettings")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is com.ixmevel.callevel.settings.privacy.ManagePrivacyFragment })

        // The rating is sent in the background, so the server is polled up to 50 times at 100 ms,
        // about 5 seconds, and the loop stops at the first rating.
        var ratings = server.appRatings("list@example.com")
        for (i in 0 until 50) {
            if (ratings.isNotEmpty()) break
            Thread.sleep(100)
            ratings = server.appRatings("list@example.com")
        }
        // Exactly one rating is expected, so a repeated send would fail the test.
        assertEquals(1, ratings.size)
        assertEquals(2, ratings[0]["status"])
        assertEquals(2, ratings[0]["version"])
    }
}
