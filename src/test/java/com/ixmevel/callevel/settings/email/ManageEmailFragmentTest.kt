/*
 * Checks the email settings screen against a StandInServer over real HTTP. Each test creates an
 * account and sets its switches through call(), stores the returned token in the app's settings,
 * points the app at the server's port, opens SettingsActivity on ManageEmailFragment, and then
 * reads the switches back from the server. setUp must set up the logging and UI modules before any
 * screen opens. tearDown undoes the scheduler hook, the server choice and the server, so none of
 * them carries over into the next test.
 */
package com.ixmevel.callevel.settings.email

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.preference.CheckBoxPreference
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.settings.SettingsActivity
import com.ixmevel.callevel.web.RKURLCreator
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.ModuleFactory
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

/**
 * Communication settings (email): the settings screen shows the email switches the server keeps
 * for the user, and a switch changed on the screen reaches the server when the screen stops.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManageEmailFragmentTest {
    /**
     * Started afresh in setUp for each test and stopped in tearDown; every URL takes its port from
     * it instead of a fixed number.
     */
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The app's logging, as its start sets it up; Crashlytics has no FirebaseApp here, so the
        // crash logs go nowhere, and analytics events are kept on the device.
        ModuleFactory.initializeLoggingModule(app, { events -> events.map<Any> { it } }, object : CrashLogger {
            // Each logger member does nothing, so crash reporting leaves no output for the test to
            // deal with.
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        // What the app's start sets up for its screens.
        ModuleFactory.initializeUiModule(app)
        server = StandInServer.start(0)
        // Work the app schedules on Schedulers.io() runs on the thread that schedules it instead
        // of on a background pool.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Clears the hook from setUp; without it, later tests in the same JVM would keep running
        // I/O work inline.
        RxJavaPlugins.reset()
        // Server choice 0 goes back in before the server stops, so later web calls are not sent to
        // this test's closed port.
        RKURLCreator.switchServer(0)
        server.stop()
    }

    /**
     * Sends one request to the device API operation op and returns the whole response body. A
     * non-null form makes it a urlencoded POST and null leaves it a GET; a non-null token adds a
     * Bearer Authorization header.
     */
    private fun call(op: String, form: String?, token: String? = null): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/$op?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        if (form != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        // The \A delimiter matches only at the start of input, so next() returns the entire body
        // as one token; an empty body makes next() throw.
        return Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
    }

    @Test
    fun theScreenShowsTheServersEmailSwitchesAndSendsAChangedOneBack() {
        val body = call("createAccount", "email=mail@example.com&password=secret&fullname=Mia")
        // Picks the accessToken string out of the JSON reply; if there is none, find() returns
        // null and the !! fails the test at once.
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        call("setUserEmailPreferences", "promotionsEnabled=true&activitiesEnabled=true&goalsEnabled=true&trainingEnabled=false" +
            "&generalEnabled=true&socialEnabled=false&healthEnabled=false&locationEnabled=false&shoeProgressEmailEnabled=true", token)
        // The screen's web calls read the token from the app's settings, so it is stored before
        // the screen opens.
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", token)
        RKURLCreator.switchServer(server.port)

        // The device is online.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Gives the active network the internet capability; the offline test below differs from
        // this one only here.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)

        // The extra names the fragment class SettingsActivity hosts; single() then fails unless
        // exactly one ManageEmailFragment is attached.
        val intent = Intent(app, SettingsActivity::class.java)
            .putExtra("settingsFragmentName", ManageEmailFragment::class.java.name)
        val controller = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<ManageEmailFragment>().single()
        val goals = fragment.findPreference<CheckBoxPreference>(fragment.getString(R.string.emailNotifs_goals))!!
        val social = fragment.findPreference<CheckBoxPreference>(fragment.getString(R.string.emailNotifs_social))!!
        assertTrue(goals.isChecked)
        assertFalse(social.isChecked)

        // The click flips goals from on to off locally, and the assertion after it confirms that
        // before anything reaches the server.
        goals.performClick()
        assertFalse(goals.isChecked)
        // Driving the activity to stopped is what sends the changed switch; idling then runs the
        // main-thread work that stop() queued.
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()

        var stored = ""
        // Polls up to 50 times, 100 ms apart (about 5 seconds), and stops early once goals reads
        // false; otherwise stored keeps the last body, which the assertion prints as its message.
        for (i in 0 until 50) {
            stored = call("getUserEmailPreferences", null, token)
            if (stored.contains("\"goalsEnabled\":false")) break
            Thread.sleep(100)
        }
        assertTrue(stored, stored.contains("\"goalsEnabled\":false"))
        // Shoe progress and social were not clicked, so they must come back with their starting
        // values, true and false.
        assertTrue(stored, stored.contains("\"shoeProgressEmailEnabled\":true"))
        assertTrue(stored, stored.contains("\"socialEnabled\":false"))
    }

    /** Leaving a screen whose switches never loaded (offline) leaves the server's switches as they are. */
    @Test
    fun leavingBeforeTheSwitchesLoadKeepsTheServersSwitches() {
        val body = call("createAccount", "email=mail@example.com&password=secret&fullname=Mia")
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        call("setUserEmailPreferences", "promotionsEnabled=true&activitiesEnabled=true&goalsEnabled=true&trainingEnabled=false" +
            "&generalEnabled=true&socialEnabled=false&healthEnabled=false&locationEnabled=false&shoeProgressEmailEnabled=true", token)
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", token)
        RKURLCreator.switchServer(server.port)

        // The device is offline, so the screen never loads the switches.
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A capabilities object with nothing added has no internet capability.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())

        val intent = Intent(app, SettingsActivity::class.java)
            .putExtra("settingsFragmentName", ManageEmailFragment::class.java.name)
        val controller = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Stopping a screen whose switches never loaded must leave the server's goals and shoe
        // progress switches on, as the single read below checks without polling.
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()

        val stored = call("getUserEmailPreferences", null, token)
        assertTrue(stored, stored.contains("\"goalsEnabled\":true"))
        assertTrue(stored, stored.contains("\"shoeProgressEmailEnabled\":true"))
    }
}
