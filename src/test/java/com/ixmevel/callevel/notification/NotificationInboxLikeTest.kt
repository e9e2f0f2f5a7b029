/*
 * Checks that another user's like of the signed-in user's run shows in the inbox with the run's
 * distance and kind. The owner signs in through AppSignIn against a StandInServer that starts when
 * the test instance is built, and its token is read back from RKPreferenceManager. A second
 * account is created, and the run is pushed and liked through raw form posts using those tokens.
 * The test then builds NotificationActivity, polls its list until rows appear, lays the list out
 * and compares the full list of row texts.
 */
package com.ixmevel.callevel.notification

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Scanner
import java.util.UUID

/**
 * The notifications inbox: another user's like of the user's run is listed with the run's distance
 * and kind ("Ruth Berg liked your 3.11 mi run").
 */
@RunWith(AndroidHostRunner::class)
class NotificationInboxLikeTest {
    /**
     * Started when JUnit builds the test instance, on any free port. tearDown stops it after each
     * test.
     */
    private val server = StandInServer.start(0)

    @After
    fun tearDown() = server.stop()

    /**
     * Posts a URL-encoded form to a device API operation and returns the whole body, read as one
     * token through the "\\A" delimiter. These calls carry deviceID other and, when a token is
     * given, a Bearer header.
     */
    private fun call(op: String, form: String, token: String? = null): String {
        val connection = URL("http://127.0.0.1:${server.port}/service/deviceApi/$op?deviceID=other&deviceApp=app&apiVer=1")
            .openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use { it.write(form.toByteArray()) }
        return Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
    }

    @Test
    fun aLikeOfTheUsersRunNamesTheRun() {
        // The switch comes first, so the sign-in and every later app call reach this server.
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "owen@example.com", "Owen", "secret")
        // Reads the token the sign-in stored, so the run is pushed as the signed-in owner.
        val owner = RKPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).rkAccessToken
        val ruth = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"")
            .find(call("createAccount", "email=ruth@example.com&password=secret&fullname=Ruth+Berg"))!!.groupValues[1]
        val tripUuid = UUID.randomUUID().toString()
        // The distance 5000.0 is what the row shows as 3.11 mi. That matches 5000 metres in miles:
        // 5000 / 1609.344 ≈ 3.107, rounded to two places.
        call("pushActivitiesList", "addedOrModifiedActivities=" + URLEncoder.encode(
            "[{\"tripUuid\":\"$tripUuid\",\"activityType\":\"Running\",\"isManual\":false,\"share\":0,\"shareMap\":0," +
                "\"activityStats\":{\"distance\":\"5000.0\",\"elapsedTimeMs\":1500000},\"startTimeMs\":1700000000000}]", "UTF-8"), owner)
        call("postLike", "tripUuid=$tripUuid", ruth)

        val inbox = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val list = inbox.findViewById<RecyclerView>(R.id.notifications_recycler_view)
        // The inbox's pull runs in the IO service after the log-in's own syncs: up to a minute.
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Stops at the first non-empty adapter, or after 60 s of 100 ms sleeps with the main
            // looper idled on each turn.
            if ((list.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(100)
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // mapNotNull keeps only rows that hold firstLineText, so header rows drop out. Comparing
        // with a one-item list checks both the text and that no other row is shown.
        val rows = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.firstLineText)?.text?.toString() }
        assertEquals(listOf("Ruth Berg liked your 3.11 mi run"), rows)
    }
}
