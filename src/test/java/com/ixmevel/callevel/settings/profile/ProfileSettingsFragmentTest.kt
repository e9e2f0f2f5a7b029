/*
 * Checks that a first-name edit on the profile screen reaches the device store and the server, and
 * that the stored display name updates once the server has joined the names. The test seeds the
 * names, opens ProfileSettingsFragment through SettingsScreenTestSupport, applies the edit as the
 * edit dialog does, and polls for the round trip.
 */
package com.ixmevel.callevel.settings.profile

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import androidx.preference.EditTextPreference
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.settings.SettingsScreenTestSupport
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer

/**
 * Profile settings: a changed first name is kept on the device and sent with the user's settings
 * to the server, and the display name the server makes of first and last name comes back into
 * the device's profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileSettingsFragmentTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var support: SettingsScreenTestSupport

    @Before
    fun setUp() {
        support = SettingsScreenTestSupport(app, StandInServer.start(0))
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        support.stop()
    }

    @Test
    fun aChangedFirstNameReachesTheServerAndTheDisplayNameComesBack() {
        val token = support.signIn("profile@example.com")
        val stored = PreferenceManager.getDefaultSharedPreferences(app)
        // commit() writes synchronously, so the screen finds these names when it opens.
        stored.edit().putString("firstName", "Mia").putString("lastName", "Lovelace").putString("name", "Mia Lovelace").commit()
        val (_, fragment) = support.open(ProfileSettingsFragment::class.java)
        val firstName = fragment!!.findPreference<EditTextPreference>("firstName")!!

        // The new text is applied only if the row's change listener accepts it, as on the dialog's
        // confirm.
        if (firstName.callChangeListener("Ada")) firstName.text = "Ada"
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Ada", stored.getString("firstName", null))
        val onServer = support.awaitServer("getUserSettings", token, "\"firstName\":\"Ada\"")
        assertTrue(onServer, onServer.contains("\"firstName\":\"Ada\""))
        // The last name was not edited and must reach the server unchanged next to the new first
        // name.
        assertTrue(onServer, onServer.contains("\"lastName\":\"Lovelace\""))
        // The display name arrives after the server reply, so each pass idles the main looper, for
        // up to 50 passes 100 ms apart. The expected value is the new first name and the last name
        // joined by a space.
        for (i in 0 until 50) {
            if (stored.getString("name", null) == "Ada Lovelace") break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertEquals("Ada Lovelace", stored.getString("name", null))
    }
}
