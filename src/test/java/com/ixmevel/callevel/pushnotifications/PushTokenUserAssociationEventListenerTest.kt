/*
 * Checks that PushTokenUserAssociationEventListener, once registered, reacts to the loginSignup
 * local broadcast by sending the device's token to the server and storing it as
 * messagingServiceRegId. setUp initializes logging, starts a StandInServer on port 0, points
 * RKURLCreator at the port it got, and runs io work on the calling thread; tearDown resets the io
 * hook, switches RKURLCreator back and stops the server. Each test creates an account over plain
 * HTTP, stores its access token only when the user should be signed in, then registers the
 * listener and broadcasts. The first test polls for the outcome; the second waits a fixed time
 * before checking nothing arrived.
 */
package com.ixmevel.callevel.pushnotifications

import android.app.Application
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.intent.CalleVelIntent
import com.ixmevel.callevel.core.intent.CalleVelIntentFilter
import com.ixmevel.callevel.marketing.messaging.StandInMarketingManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.mvp.RKLocalBroadcastManagerWrapper
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.Single
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

/**
 * Push token association: when the user signs in (the loginSignup broadcast), the device's push
 * token goes to the server for the signed-in user and is kept as sent; with nobody signed in it
 * is not sent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTokenUserAssociationEventListenerTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The app's logging, as its start sets it up; Crashlytics has no FirebaseApp here, so the
        // crash logs go nowhere, and analytics events are kept on the device.
        ModuleFactory.initializeLoggingModule(app, { events -> events.map<Any> { it } }, object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        // Port 0 lets the server choose its port; RKURLCreator is switched to that port before any
        // request is made.
        server = StandInServer.start(0)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RKURLCreator.switchServer(0)
        server.stop()
    }

    /**
     * Creates the account with a form-encoded POST and pulls accessToken out of the JSON body with
     * a regex; the "\\A" delimiter makes Scanner return the whole body as one token, and a body
     * without accessToken makes the !! throw and fail the test.
     */
    private fun signUp(email: String): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("email=$email&password=secret&fullname=Pat".toByteArray()) }
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    /**
     * Builds the listener with a token provider that answers deviceToken at once, registers it,
     * then sends loginSignup through LocalBroadcastManager; idling the main looper delivers the
     * broadcast to the registered receiver.
     */
    private fun listenAndSignIn(deviceToken: String) {
        val prefs = RKPreferenceManager.getInstance(app)
        PushTokenUserAssociationEventListener(
            RKLocalBroadcastManagerWrapper(app),
            PushNotifTokenUtils(prefs, WebServiceFactory.getRKWebService(app), PushNotificationTokenProvider { Single.just(deviceToken) }),
            StandInMarketingManager { "" },
            CalleVelIntentFilter("callevel.intent.action.loginSignup"),
            CalleVelIntentFilter("callevel.intent.action.pushTokenRefresh")
        ).registerForEvents()
        LocalBroadcastManager.getInstance(app).sendBroadcast(CalleVelIntent("callevel.intent.action.loginSignup", app))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun signingInSendsThePushTokenForTheUser() {
        val token = signUp("push@example.com")
        // Storing the access token is what signs the user in for the listener; the other test
        // leaves this step out.
        RKPreferenceManager.getInstance(app).setRKAccessToken(token)

        listenAndSignIn("device-token-1")

        var stored: String? = null
        // Polls up to 50 times, 100 ms apart, about five seconds in all, since the token may reach
        // the server after the looper has gone idle.
        for (i in 0 until 50) {
            stored = server.pushToken("push@example.com", "1")
            if (stored != null) break
            Thread.sleep(100)
        }
        assertEquals("device-token-1", stored)
        for (i in 0 until 50) {
            // The stored id is polled the same way, since it may also be written after the looper
            // idles.
            if (RKPreferenceManager.getInstance(app).messagingServiceRegId != null) break
            Thread.sleep(100)
        }
        assertEquals("device-token-1", RKPreferenceManager.getInstance(app).messagingServiceRegId)
    }

    @Test
    fun withNobodySignedInTheTokenIsNotSent() {
        // The account exists but its token is never stored, so nobody is signed in when the
        // broadcast arrives.
        signUp("nobody@example.com")

        listenAndSignIn("device-token-2")
        // A fixed 300 ms pause gives a send time to land before checking that none did.
        Thread.sleep(300)

        assertNull(server.pushToken("nobody@example.com", "1"))
        assertNull(RKPreferenceManager.getInstance(app).messagingServiceRegId)
    }
}
