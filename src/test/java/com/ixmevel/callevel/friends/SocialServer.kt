package com.ixmevel.callevel.friends

import android.content.Context
import android.app.Application
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.RKABTestProvider
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.schedulers.Schedulers
import stubserver.StandInServer
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Scanner

/**
 * The social tests' side of the stand-in server: users sign up and act as other devices would
 * (form posts), and the app is signed in as one of them.
 */
class SocialServer {
    val server: StandInServer = StandInServer.start(0)

    data class Account(val id: Long, val token: String, val name: String, val email: String)

    fun post(op: String, token: String?, form: String): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/$op?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use { out: OutputStream -> out.write(form.toByteArray()) }
        return Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
    }

    /**
     * A request with a JSON body (or none), as the app's Retrofit services send them; "interactions/..."
     * names the interactions API beside deviceApi.
     */
    fun request(method: String, op: String, token: String, json: String? = null): String {
        val api = if (op.startsWith("interactions/")) "" else "deviceApi/"
        val url = URL("http://127.0.0.1:${server.port}/service/$api$op?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer $token")
        if (json != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { out: OutputStream -> out.write(json.toByteArray()) }
        }
        return Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
    }

    fun createAccount(email: String, name: String): Account {
        val body = post("createAccount", null, "email=$email&password=secret&fullname=${enc(name)}")
        val id = Regex("\"userId\"\\s*:\\s*(\\d+)").find(body)!!.groupValues[1].toLong()
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        return Account(id, token, name, email)
    }

    /**
     * The user records a trip on another device and it syncs up, with the fields the app's trip
     * serializer always sends (isManual, share, shareMap), which the app's trip parser requires.
     */
    fun pushTrip(account: Account, tripUuid: String, startTimeMs: Long, activityType: String, meters: Double, seconds: Long, nickname: String) {
        val trip = "[{\"tripUuid\":\"$tripUuid\",\"startTimeMs\":$startTimeMs,\"activityType\":\"$activityType\"," +
            "\"isManual\":false,\"share\":0,\"shareMap\":0," +
            "\"activityStats\":{\"distance\":\"$meters\",\"elapsedTimeMs\":${seconds * 1000}},\"nickname\":\"$nickname\"}]"
        post("pushActivitiesList", account.token, "addedOrModifiedActivities=${enc(trip)}")
    }

    fun follow(account: Account, other: Account) {
        post("followUser", account.token, "userId=${other.id}&relationshipRequest=follow")
    }

    fun setSettings(account: Account, json: String) {
        post("setUserSettings", account.token, "userSettings=${enc(json)}")
    }

    /**
     * The app, started as the phone starts it, is pointed at this server (the developer settings'
     * server row) and signed in as the account through its own log-in screen.
     */
    fun logIn(account: Account) {
        RKURLCreator.switchServer(server.port)
        AppSignIn.logIn(account.email, "secret")
    }

    /** The app on this device is signed in as the account and talks to this server. */
    fun signInApp(context: Context, account: Account) {
        UserSettingsFactory.getInstance(context).setStringImmediate("PrefRkAuthToken", account.token)
        RKPreferenceManager.getInstance(context).setUserId(account.id)
        RKPreferenceManager.getInstance(context).setEmail(account.email)
        UserSettingsFactory.getInstance(context).setStringImmediate("name", account.name)
        RKURLCreator.switchServer(server.port)
        startApp(context.applicationContext as Application)
        // The launch task that the app runs for a signed-in user: the user's follows, stored on the device.
        // It runs off the main thread, as the app's launch task runner runs it (Room refuses the main thread).
        FriendsModule.followsAppLaunchTask(context.applicationContext).run().subscribeOn(Schedulers.newThread()).blockingAwait()
    }

    /**
     * The part of the app's start (BaseCalleVelApplication.onCreate) that the social screens stand on,
     * in its order: logging (with a quiet crash log: Crashlytics has no FirebaseApp under a plain
     * Application), core (with the location framework and the remote values), A/B tests, UI, interactions,
     * trips (its persisters, which the challenges and groups read), challenges, friends, feed content, races, running groups and the shop.
     */
    private fun startApp(app: Application) {
        val quiet = object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        }
        ModuleFactory.initializeLoggingModule(app, { events -> events.map { Any() } }, quiet)
        ModuleFactory.initializeCoreModule(app, quiet)
        ModuleFactory.initializeABTestModule(app, RKABTestProvider(app))
        ModuleFactory.initializeUiModule(app)
        ModuleFactory.initializeInteractionsModule(app)
        ModuleFactory.initializeTripsModule(app)
        ModuleFactory.initializeChallengesModule(app)
        ModuleFactory.initializeFriendsModule(app)
        ModuleFactory.initializeFeedContentModule(app)
        ModuleFactory.initializeRacesModule(app)
        ModuleFactory.initializeRunningGroupsModule(app)
        ModuleFactory.initializeEcomModule(app)
    }

    fun stop() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
}
