package com.ixmevel.callevel.settings

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import com.facebook.internal.FacebookInitProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.ui.notifications.NotificationChannelManager
import com.ixmevel.callevel.web.RKURLCreator
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Scanner

/**
 * What the settings screen tests share: the app's start as far as the settings screens need it
 * (logging, the UI module), a signed-in user on the stand-in server, an online device, and the
 * settings screen opened the way the settings list opens it (SettingsActivity with the screen's name).
 */
class SettingsScreenTestSupport(private val app: Application, private val server: StandInServer) {

    /** Crashlytics has no FirebaseApp here: crash logs go nowhere. */
    private val crashLogger = object : CrashLogger {
        override fun setString(key: String, value: String) = Unit
        override fun setUserIdentifier(identifier: String) = Unit
        override fun logException(t: Throwable) = Unit
        override fun log(message: String) = Unit
        override fun log(priority: Int, tag: String, message: String) = Unit
    }

    init {
        ModuleFactory.initializeLoggingModule(app, { events -> events.map<Any> { it } }, crashLogger)
        ModuleFactory.initializeUiModule(app)
    }

    /** The further modules the app's start sets up, for the screens that use them. */
    fun withModules(core: Boolean = false, trips: Boolean = false, marketing: Boolean = false, billing: Boolean = false,
                    notificationChannels: Boolean = false, facebook: Boolean = false) {
        if (core) ModuleFactory.initializeCoreModule(app, crashLogger)
        // The Facebook SDK starts itself at process start on a device, through the init provider
        // in the manifest (with the app id meta-data there); Robolectric starts no providers itself.
        if (facebook) Robolectric.setupContentProvider(FacebookInitProvider::class.java, app.packageName + ".FacebookInitProvider")
        if (trips) ModuleFactory.initializeTripsModule(app)
        if (marketing || billing) ModuleFactory.initializeMarketingModule(app)
        if (billing) ModuleFactory.initializeBillingModule(app)
        if (notificationChannels) NotificationChannelManager.newInstance(app).createNotificationChannels()
    }

    /** A deviceApi call to the stand-in server as another device of the user makes it. */
    fun call(op: String, form: String?, token: String? = null): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/$op?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        if (form != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
        }
        return Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
    }

    /** Creates the account on the server and signs the app in with its token; returns the token. */
    fun signIn(email: String): String {
        val body = call("createAccount", "email=$email&password=secret&fullname=Mia")
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", token)
        RKURLCreator.switchServer(server.port)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        return token
    }

    /** The server's answer to [op], asked until it holds [expected] (the app sends in the background). */
    fun awaitServer(op: String, token: String, expected: String): String {
        var answer = ""
        for (i in 0 until 50) {
            answer = call(op, null, token)
            if (answer.contains(expected)) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        return answer
    }

    /** The settings screen [fragment] in SettingsActivity, started and shown. */
    fun <T : Fragment> open(fragment: Class<T>?): Pair<ActivityController<SettingsActivity>, T?> {
        val intent = Intent(app, SettingsActivity::class.java)
        if (fragment != null) intent.putExtra("settingsFragmentName", fragment.name)
        val controller = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = fragment?.let { f -> controller.get().supportFragmentManager.fragments.filterIsInstance(f).single() }
        return controller to shown
    }

    fun stop() {
        RKURLCreator.switchServer(0)
        server.stop()
    }
}
