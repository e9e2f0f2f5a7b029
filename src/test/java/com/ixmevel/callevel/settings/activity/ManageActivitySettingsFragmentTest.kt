package com.ixmevel.callevel.settings.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.preference.EditTextPreference
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.utils.RKListPreference
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.web.RKURLCreator
import com.ixmevel.callevel.settings.SettingsActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

/**
 * Activity settings, distance units: a user in the US (miles by default) who chooses kilometres has
 * the units stored as the app reads them, sees "Kilometers", and the user's settings sent to the
 * server carry "km". The screen is started without
 * being shown: its heart rate zone cell asks for a new subtitle on every bind and re-binds on each
 * answer, so a shown list never settles under Robolectric's looper.
 *
 * The tests share one sandbox but each has a new Application, and the app's RKPreferenceManager
 * singleton keeps the preferences of the test that made it. So the units test, which reads through
 * that singleton, runs first; the countdown test reads through a manager of its own Application.
 */
@RunWith(AndroidHostRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ManageActivitySettingsFragmentTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "units@example.com", "Mia", "secret1")
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.stop()
    }

    /** The user's settings on the server (as another device of the user reads them), once they hold [expected]. */
    private fun serverSettings(expected: String): String {
        var answer = ""
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            val connection = URL("http://127.0.0.1:${server.port}/service/deviceApi/getUserSettings?deviceID=other&deviceApp=app&apiVer=1")
                .openConnection() as HttpURLConnection
            connection.setRequestProperty("Authorization", "Bearer " + RKPreferenceManager.getInstance(app).rkAccessToken)
            answer = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
            if (answer.contains(expected)) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        return answer
    }

    private fun openScreen(): ManageActivitySettingsFragment {
        val intent = Intent(app, SettingsActivity::class.java).putExtra("settingsFragmentName", ManageActivitySettingsFragment::class.java.name)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).create().start().resume().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<ManageActivitySettingsFragment>().single()
    }

    @Test
    fun choosingKilometresStoresItAndSendsItToTheServer() {
        val preferences = RKPreferenceManager.getInstance(app)
        assertFalse(preferences.metricUnits)

        val screen = openScreen()

        // What the units list does when the user picks an entry.
        val units = screen.findPreference<RKListPreference>(app.getString(R.string.unitsPreference))!!
        if (units.callChangeListener("true")) units.value = "true"
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(preferences.metricUnits)
        assertEquals("Kilometers", units.summary.toString())
        val settings = serverSettings("\"units\":\"km\"")
        assertTrue(settings, settings.contains("\"units\":\"km\""))
    }

    /** An emptied delay field (0 refused by the field's 1-60 filter) keeps the stored delay. */
    @Test
    fun emptiedCountdownDelayKeepsTheStoredDelay() {
        val preferences = RKPreferenceManager(app, LocaleFactory.provider(app))
        val screen = openScreen()
        val countdown = screen.findPreference<SwitchPreferenceCompat>(app.getString(R.string.countdownPreferenceKey))!!
        val delay = screen.findPreference<EditTextPreference>(app.getString(R.string.countdownDelayPreferenceKey))!!

        // What the switch and the delay dialog's OK do (EditTextPreferenceDialogFragmentCompat.onDialogClosed).
        if (countdown.callChangeListener(true)) countdown.isChecked = true
        if (delay.callChangeListener("25")) delay.text = "25"
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(preferences.isCountdownEnabled)
        assertEquals("25 seconds", delay.summary.toString())
        assertEquals(25, preferences.countdownTime)

        if (delay.callChangeListener("")) delay.text = ""
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("25", delay.text)
        assertEquals("25 seconds", delay.summary.toString())
        assertEquals(25, preferences.countdownTime)
    }

    /** A zero delay is stored and shown as 15 seconds, the value the screen sets for it. */
    @Test
    fun zeroCountdownDelayStoresFifteenSeconds() {
        val preferences = RKPreferenceManager(app, LocaleFactory.provider(app))
        val screen = openScreen()
        val countdown = screen.findPreference<SwitchPreferenceCompat>(app.getString(R.string.countdownPreferenceKey))!!
        val delay = screen.findPreference<EditTextPreference>(app.getString(R.string.countdownDelayPreferenceKey))!!

        if (countdown.callChangeListener(true)) countdown.isChecked = true
        if (delay.callChangeListener("0")) delay.text = "0"
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("15", delay.text)
        assertEquals("15 seconds", delay.summary.toString())
        assertEquals(15, preferences.countdownTime)
    }
}
