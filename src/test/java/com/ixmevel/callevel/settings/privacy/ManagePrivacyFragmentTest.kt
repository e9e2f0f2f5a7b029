/*
 * Checks the privacy screen's two list rows: autoShare for activities and autoShareMap for maps.
 * Their values are stored as the strings 0, 1 and 2. choose() drives a row through its dialog the
 * way a user does, idling the main looper so the dialog appears and the pick is applied. Only then
 * does the test read values back from the default SharedPreferences, the rows and the server.
 */
package com.ixmevel.callevel.settings.privacy

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import com.ixmevel.callevel.preference.utils.RKListPreference
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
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
 * Privacy settings: who sees the user's activities and maps. Narrowing who sees the activities
 * narrows the maps with them (a map is never shown wider than its activity), both are kept on
 * the device, and the settings reach the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManagePrivacyFragmentTest {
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

    /** The user taps the list and picks the [index]th entry (Only me, Everyone, Followers) in its dialog. */
    private fun choose(fragment: ManagePrivacyFragment, preference: RKListPreference, index: Int) {
        preference.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog fragment is looked up by tag in the fragment manager the preference screen
        // uses; if no dialog is shown, the cast fails the test.
        val dialog = fragment.parentFragmentManager.findFragmentByTag("RKListPreferenceDialog") as DialogFragment
        val list = (dialog.dialog as AlertDialog).listView
        // The clicked view comes from the dialog's own adapter for that index, so position and id
        // both equal the entry index.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun narrowingWhoSeesActivitiesNarrowsTheMapsAndReachesTheServer() {
        val token = support.signIn("privacy@example.com")
        val (_, fragment) = support.open(ManagePrivacyFragment::class.java)
        val activities = fragment!!.findPreference<RKListPreference>("autoShare")!!
        val maps = fragment.findPreference<RKListPreference>("autoShareMap")!!
        // Nothing chosen yet: everyone (1) for both.
        assertEquals("1", activities.value.toString())
        assertEquals("1", maps.value.toString())

        // Followers only (2): the maps, shown to everyone, follow.
        choose(fragment, activities, 2)

        // Going from 1 to 2 narrows who sees the activities even though the number grows, since 1
        // is Everyone. The maps, at 1, drop to 2 with it, both in storage and on the row.
        val stored = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals("2", stored.getString("autoShare", null))
        assertEquals("2", stored.getString("autoShareMap", null))
        assertEquals("2", maps.value.toString())
        // The server reports the levels as unquoted JSON numbers, unlike the strings stored on the
        // device.
        val onServer = support.awaitServer("getUserSettings", token, "\"autoShare\":2")
        assertTrue(onServer, onServer.contains("\"autoShare\":2"))
        assertTrue(onServer, onServer.contains("\"autoShareMap\":2"))
    }

    @Test
    fun wideningWhoSeesActivitiesLeavesTheMapsAsTheyAre() {
        support.signIn("privacy2@example.com")
        val (_, fragment) = support.open(ManagePrivacyFragment::class.java)
        val activities = fragment!!.findPreference<RKListPreference>("autoShare")!!
        val maps = fragment.findPreference<RKListPreference>("autoShareMap")!!
        // Maps are first set to 0, the narrowest choice; moving activities to 1, the widest, then
        // leaves the maps at 0.
        choose(fragment, maps, 0)

        choose(fragment, activities, 1)

        val stored = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals("1", stored.getString("autoShare", null))
        assertEquals("0", stored.getString("autoShareMap", null))
    }
}
