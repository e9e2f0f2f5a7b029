package com.ixmevel.callevel.recap

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.ComposeTexts
import com.ixmevel.callevel.trips.TripsAppStart
import com.ixmevel.callevel.ui.R
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import com.ixmevel.callevel.web.RKURLCreator
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

/**
 * The weekly recap with no trips saved on the device: the week shows no activities (a class of its
 * own: the recap's providers are process-wide and keep the first test's database).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecapActivityNoTripsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // The recap asks the web for the user's streak: the stand-in server answers.
        server = StandInServer.start(0)
        org.robolectric.shadows.ShadowLog.stream = System.out
        // Frames come only as the test moves the clock on (the loading spinner animates forever).
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        TripsAppStart.start(app)
        ModuleFactory.initializeChallengesModule(app)
        ModuleFactory.initializeAchievementsModule(app)
        RKPreferenceManager.getInstance(app).setMetricUnits(true)
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp("recap@example.com"))
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Signs a user up on the stand-in server, as the app's sign-up does; returns the access token. */
    private fun signUp(email: String): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("email=$email&password=secret&fullname=Runner".toByteArray()) }
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    @Test
    fun withNoTripsTheRecapShowsNoActivities() {
        val activity = Robolectric.buildActivity(RecapActivity::class.java, RecapActivity.newIntent(app)).setup().get()
        val title = app.getString(R.string.activities_weekly_recap)
        var texts = ComposeTexts.of(activity)
        val deadline = System.currentTimeMillis() + 60_000
        while (!texts.contains(title) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            texts = ComposeTexts.of(activity)
        }
        val activities = texts.indexOf(title)
        assertTrue("shown: $texts", activities >= 0 && texts[activities + 1] == "0")
    }
}
