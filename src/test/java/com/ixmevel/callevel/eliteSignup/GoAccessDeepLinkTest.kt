package com.ixmevel.callevel.eliteSignup

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AppModulesForTests
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.deepLink.RKDeepLinkHandlerProvider
import com.ixmevel.callevel.deepLink.RKDeepLinkManager
import com.ixmevel.callevel.deepLink.UriUtilsImpl
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.onboarding.settings.BypassPaywallSettingWrapperImpl
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.web.RKURLCreator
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
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

/**
 * The "give Go access" link: it lets the user past the paywall and opens the Go celebration
 * screen, which asks the server for the grant; the stand-in server grants none, so the screen
 * closes and the user stays unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoAccessDeepLinkTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        AppModulesForTests.startLogging(app)
        ModuleFactory.initializeUiModule(app)
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp())
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    private fun signUp(): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("email=go@example.com&password=secret&fullname=Runner".toByteArray()) }
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    @Test
    fun theLinkOpensTheCelebrationWhichClosesWhenTheServerGrantsNoAccess() {
        val manager = RKDeepLinkManager(RKDeepLinkHandlerProvider(app), com.ixmevel.callevel.deepLink.DeepLinkQueryProcessor.instance,
            com.ixmevel.callevel.navigation.deepLink.DefaultDeepLinkSettings.currentInstance(app), UriUtilsImpl())
        val result = manager.handleDeepLink("callevel://app?view=giveGoAccess") as DeepLinkResult.NavItemAndIntentRedirect
        assertEquals("start", result.navItem)
        assertTrue(BypassPaywallSettingWrapperImpl.newInstance(app).bypassPaywall)

        val intent = result.intentWrapper.buildIntent(app)
        assertEquals(GoAccessCelebrationActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(GoAccessCelebrationActivity::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertFalse(RKPreferenceManager.getInstance(app).hasElite())
    }
}
