package com.ixmevel.callevel.friends

import android.content.Context
import com.google.common.base.Optional
import com.ixmevel.callevel.core.location.RKLocationManager
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Single
import java.util.Locale
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.web.RKURLCreator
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

    data class Account(val id: Long, val token: String, val name: String)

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

    fun createAccount(email: String, name: String): Account {
        val body = post("createAccount", null, "email=$email&password=secret&fullname=${enc(name)}")
        val id = Regex("\"userId\"\\s*:\\s*(\\d+)").find(body)!!.groupValues[1].toLong()
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        return Account(id, token, name)
    }

    /** The user records a trip on another device and it syncs up. */
    fun pushTrip(account: Account, tripUuid: String, startTimeMs: Long, activityType: String, meters: Double, seconds: Long, nickname: String) {
        val trip = "[{\"tripUuid\":\"$tripUuid\",\"startTimeMs\":$startTimeMs,\"activityType\":\"$activityType\"," +
            "\"activityStats\":{\"distance\":\"$meters\",\"elapsedTimeMs\":${seconds * 1000}},\"nickname\":\"$nickname\"}]"
        post("pushActivitiesList", account.token, "addedOrModifiedActivities=${enc(trip)}")
    }

    fun follow(account: Account, other: Account) {
        post("followUser", account.token, "userId=${other.id}&relationshipRequest=follow")
    }

    fun setSettings(account: Account, json: String) {
        post("setUserSettings", account.token, "userSettings=${enc(json)}")
    }

    /** The app on this device is signed in as the account and talks to this server. */
    fun signInApp(context: Context, account: Account) {
        // What the app's start sets up and the screens use: the crash log (its reporter has no
        // service here, so the log goes nowhere), the event logger and the location manager.
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        EventLoggerFactory.initEventLogger(
            context.applicationContext,
            object : EventLoggerFactory.UserIdProvider {
                override fun getUserId(): String = account.id.toString()
            },
            object : EventLoggerFactory.LogEventPush {
                override fun getLastEventPushTime(): Long? = System.currentTimeMillis()
                override fun setLastEventPushTime(value: Long?) {}
                override fun getMinEventPeriodMs(): Long? = null
                override fun getMaxEventsToSend(): Long = 100
            },
            object : EventLoggerFactory.LoggerLocaleProvider {
                override fun getAppLocale(): Locale = Locale.US
                override fun getSystemLocale(): Locale = Locale.US
            },
            { Single.just(Any()) },
            object : EventLoggerFactory.LoggingModuleDependenciesProvider {
                override fun getLastLocation() = Optional.absent<android.location.Location>()
                override fun isLiveTripTracking() = false
            }
        )
        RKLocationManager.initializeInstance(context.applicationContext)
        UserSettingsFactory.getInstance(context).setStringImmediate("PrefRkAuthToken", account.token)
        RKPreferenceManager.getInstance(context).setUserId(account.id)
        RKURLCreator.switchServer(server.port)
    }

    fun stop() {
        RKURLCreator.switchServer(0)
        server.stop()
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
}
