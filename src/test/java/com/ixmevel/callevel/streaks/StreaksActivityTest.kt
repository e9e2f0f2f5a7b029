package com.ixmevel.callevel.streaks

import android.os.Looper
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.ComposeTexts
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID

/** The streak screen (as the streak widget opens it): a run this week draws a streak of one week. */
@RunWith(AndroidHostRunner::class)
class StreaksActivityTest {
    private val server = StandInServer.start(0)

    @After
    fun tearDown() = server.stop()

    @Test
    fun aRunThisWeekShowsAOneWeekStreak() {
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "steady@example.com", "Steady", "secret")
        // The run, recorded on the user's other device, as it reaches the server.
        val run = "[{\"tripUuid\":\"${UUID.randomUUID()}\",\"activityType\":\"Running\",\"isManual\":false,\"share\":0,\"shareMap\":0," +
            "\"activityStats\":{\"distance\":\"5000.0\",\"elapsedTimeMs\":1800000},\"startTimeMs\":${System.currentTimeMillis() - 60_000}}]"
        val push = URL("http://127.0.0.1:${server.port}/service/deviceApi/pushActivitiesList?deviceID=other&deviceApp=app&apiVer=1")
            .openConnection() as HttpURLConnection
        push.requestMethod = "POST"
        push.doOutput = true
        // The bearer token is the one the sign-in left in preferences, so the push is made as the
        // signed-in user.
        push.setRequestProperty("Authorization", "Bearer " + RKPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).rkAccessToken)
        push.outputStream.use { it.write(("addedOrModifiedActivities=" + URLEncoder.encode(run, "UTF-8")).toByteArray()) }
        // Reading the response makes the test wait until the server has handled the push.
        push.inputStream.close()

        val screen = Robolectric.buildActivity(StreaksActivity::class.java).setup().get()
        var texts = ComposeTexts.of(screen)
        // This polls up to 1200 times at 50 ms each, about a minute. Each round drains the main
        // looper so pending Compose work runs before the texts are read again.
        for (i in 0 until 1200) {
            if (texts.contains("week streak")) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            texts = ComposeTexts.of(screen)
        }
        // The count is its own text node just before "week streak", so that node must be "1". On
        // failure, the message lists every text.
        assertTrue(texts.toString(), texts.indexOf("week streak") > 0 && texts[texts.indexOf("week streak") - 1] == "1")
    }
}
