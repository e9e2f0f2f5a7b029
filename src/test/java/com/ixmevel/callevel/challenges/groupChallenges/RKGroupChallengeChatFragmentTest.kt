package com.ixmevel.callevel.challenges.groupChallenges

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ixmevel.callevel.challenges.RKChallengeDetailActivity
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
import java.util.Locale
import java.util.Scanner

/**
 * A challenge's chat (the chat tab of RKGroupChallengeActivity): a message typed and posted goes up
 * to the server, shows in the chat, and comes back from the server in the challenge's chat pull.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RKGroupChallengeChatFragmentTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        // The app's logging, as its start sets it up; Crashlytics has no FirebaseApp here, so crash
        // logs go nowhere.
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
        // The app's IO tasks run in its LongRunningIOService, which they start and bind to.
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
        connection.outputStream.use { it.write("email=challenger@example.com&password=secret&fullname=Runner".toByteArray()) }
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    private fun challenge(now: Long): Map<String, Any> = mapOf(
        "name" to "December 50K", "startTime" to now - 86_400_000L, "finishTime" to now + 30 * 86_400_000L,
        "durationInMillis" to 31 * 86_400_000L, "challengeTeams" to emptyList<Any>(), "triggers" to emptyList<Any>(),
        "optInDeadline" to now + 30 * 86_400_000L,
        "localizedData" to mapOf("name" to "December 50K", "challengeDesc" to "Run 50 km in December.",
            "rewards" to "A finisher badge", "smallPrint" to "Runs and walks count.")
    )

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aPostedMessageShowsInTheChatAndComesBackFromTheServer() {
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp())
        RKURLCreator.switchServer(server.port)
        val now = System.currentTimeMillis()
        // The account's creation time and display name, as the settings sync stores them after sign-in.
        com.ixmevel.callevel.preference.RKPreferenceManager.getInstance(app).sharedPreferences.edit()
            .putLong("creationTime", now / 1000 - 86_400).putString("displayName", "Runner").commit()
        server.addChallenge("ch-1", challenge(now))
        assertEquals(CompletedStatus.COMPLETED, ChallengesPullSync().doInBackground(app))

        val activity = Robolectric.buildActivity(RKGroupChallengeActivity::class.java,
            Intent(app, RKGroupChallengeActivity::class.java).putExtra("rk_challenge_key", "ch-1")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val chat = activity.supportFragmentManager.fragments.filterIsInstance<com.ixmevel.callevel.challenges.groupChallenges.chat.RKGroupChallengeChatFragment>().single()
        val view = chat.requireView()
        view.findViewById<EditText>(R.id.message).setText("See you at the start line")
        val post = view.findViewById<View>(R.id.postButton)
        assertTrue(post.isEnabled)
        post.performClick()

        val list = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            if (texts(list).contains("See you at the start line")) break
            Thread.sleep(50)
        }
        assertTrue("chat: ${texts(list)}", texts(list).contains("See you at the start line"))
        assertEquals("", view.findViewById<EditText>(R.id.message).text.toString())

        // The server keeps it: the chat pull brings it back, by its writer.
        val pulled = com.ixmevel.callevel.database.managers.ChallengesManager.getInstance(app)
            .getChallengeChatItems("ch-1", now - 86_400_000L, System.currentTimeMillis() + 60_000, 50, 0, true)
            .toList().blockingGet()
        assertTrue("pulled: ${pulled.map { it.chatText }}", pulled.any { it.chatText == "See you at the start line" })
    }
}
