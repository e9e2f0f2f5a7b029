package com.ixmevel.callevel.challenges

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask.CompletedStatus
import com.ixmevel.callevel.core.io.LongRunningIOService
import com.ixmevel.callevel.io.sync.ChallengesPullSync
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The challenges list (as the Me tab's challenges cell and the challenge links open it): a challenge
 * its organiser published comes in through the challenges pull and is listed to join, by its name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RKChallengeListActivityTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        // Crashlytics has no FirebaseApp here, so crash logs go nowhere.
        ModuleFactory.initializeLoggingModule(app, java.util.function.Function<io.reactivex.Single<com.google.gson.JsonArray>, io.reactivex.Single<Any>> { events -> events.map { it as Any } }, object : com.ixmevel.callevel.logging.log.CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        ModuleFactory.initializeCoreModule(app, com.ixmevel.callevel.logging.log.LogUtil.getCrashLogger())
        ModuleFactory.initializeUiModule(app)
        ModuleFactory.initializeTripsModule(app)
        ModuleFactory.initializeChallengesModule(app)
        // The list pulls again through the app's LongRunningIOService, which its tasks start and bind to.
        val service = Robolectric.buildService(LongRunningIOService::class.java).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LongRunningIOService::class.java),
            service.onBind(Intent(app, LongRunningIOService::class.java))
        )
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
        connection.outputStream.use { it.write("email=lister@example.com&password=secret&fullname=Runner".toByteArray()) }
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    @Test
    fun aPublishedChallengeIsListedToJoinByItsName() {
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp())
        RKURLCreator.switchServer(server.port)
        val now = System.currentTimeMillis()
        com.ixmevel.callevel.preference.RKPreferenceManager.getInstance(app).sharedPreferences.edit().putLong("creationTime", now / 1000 - 86_400).commit()
        server.addChallenge("ch-7", mapOf(
            "name" to "Spring 100K", "startTime" to now - 86_400_000L, "finishTime" to now + 30 * 86_400_000L,
            "optInDeadline" to now + 20 * 86_400_000L, "durationInMillis" to 31 * 86_400_000L,
            "challengeTeams" to emptyList<Any>(), "triggers" to emptyList<Any>(),
            "localizedData" to mapOf("name" to "Spring 100K", "challengeDesc" to "Run 100 km this spring.")
        ))
        assertEquals(CompletedStatus.COMPLETED, ChallengesPullSync().doInBackground(app))

        val activity = Robolectric.buildActivity(RKChallengeListActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter!!
        @Suppress("UNCHECKED_CAST")
        val rows = (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
            holder.itemView.findViewById<TextView>(R.id.title)?.text?.toString()
        }
        assertEquals(1, rows.count { it == "Spring 100K" })
    }
}
