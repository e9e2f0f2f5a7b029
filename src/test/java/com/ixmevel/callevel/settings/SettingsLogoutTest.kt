package com.ixmevel.callevel.settings

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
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
import java.net.HttpURLConnection
import java.net.URL

/** Logging out from the settings list ends the session on the server: its token signs in no more. */
@RunWith(AndroidHostRunner::class)
class SettingsLogoutTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        // Sends the app's requests to this server's port, so the logout call reaches it.
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Whether the server still takes [token] (a call of the user's other device with it). */
    private fun signsIn(token: String): Boolean {
        // Asks as a different device ID, so the answer depends only on whether the server still
        // accepts the token.
        val connection = URL("http://127.0.0.1:${server.port}/service/deviceApi/getUserId?deviceID=other&deviceApp=app&apiVer=1")
            .openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        // Any status other than 200, such as a refusal after logout, counts as not signed in.
        return connection.responseCode == HttpURLConnection.HTTP_OK
    }

    @Test
    fun loggingOutEndsTheSessionOnTheServer() {
        AppSignIn.signIn(server, "leaver@example.com", "Leaver", "secret1")
        val token = RKPreferenceManager.getInstance(app).rkAccessToken
        // Confirms that the token works before the logout, so that the final refusal comes from
        // the logout itself.
        assertTrue(signsIn(token))

        val activity = Robolectric.buildActivity(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        list.findPreference<Preference>(list.getString(R.string.settingsLogoutKey))!!.performClick()

        // The logout call runs in the background, so the loop keeps idling the main looper and
        // checks every 100 ms; it stops once the token is refused or 20 seconds have passed.
        val deadline = System.currentTimeMillis() + 20_000
        while (signsIn(token) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        // Checked once more after the loop, so that running out of time fails the test instead of
        // passing it.
        assertFalse(signsIn(token))
    }
}
