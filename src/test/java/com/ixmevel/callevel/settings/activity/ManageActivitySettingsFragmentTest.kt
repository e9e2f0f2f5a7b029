package com.ixmevel.callevel.settings.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.utils.RKListPreference
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.settings.SettingsActivity
import com.ixmevel.callevel.settings.SettingsScreenTestSupport
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer

/**
 * Activity settings, distance units: a user in the US (miles by default) who chooses kilometres has
 * the units stored as the app reads them, sees "Kilometers", and the user's settings sent to the
 * server carry "km". The screen is started without
 * being shown: its heart rate zone cell asks for a new subtitle on every bind and re-binds on each
 * answer, so a shown list never settles under Robolectric's looper.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManageActivitySettingsFragmentTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer
    private lateinit var support: SettingsScreenTestSupport

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        support = SettingsScreenTestSupport(app, server)
        support.withModules(core = true, trips = true)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        support.stop()
    }

    @Test
    fun choosingKilometresStoresItAndSendsItToTheServer() {
        val token = support.signIn("units@example.com")
        val preferences = RKPreferenceManager.getInstance(app)
        preferences.setRKAccessToken(token)
        assertFalse(preferences.metricUnits)

        val intent = Intent(app, SettingsActivity::class.java).putExtra("settingsFragmentName", ManageActivitySettingsFragment::class.java.name)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).create().start().resume().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<ManageActivitySettingsFragment>().single()

        // What the units list does when the user picks an entry.
        val units = screen.findPreference<RKListPreference>(app.getString(R.string.unitsPreference))!!
        if (units.callChangeListener("true")) units.value = "true"
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(preferences.metricUnits)
        assertEquals("Kilometers", units.summary.toString())
        val settings = support.awaitServer("getUserSettings", token, "\"units\":\"km\"")
        assertTrue(settings, settings.contains("\"units\":\"km\""))
    }
}
