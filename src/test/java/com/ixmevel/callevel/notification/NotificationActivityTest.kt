/*
 * Runs the notifications inbox end to end against a StandInServer on a free port. Each test
 * creates accounts and a trip through raw HTTP form posts, posts comments as other users, and logs
 * in as the owner. It then builds NotificationActivity and polls its RecyclerView until the
 * inbox's pull fills it. The list is laid out at a fixed size so its child rows exist to be read
 * and clicked. setUp points RKURLCreator at the server. tearDown points it back at 0, resets the
 * RxJava hooks and stops the server, so one test's server and scheduler do not carry into the
 * next.
 */
package com.ixmevel.callevel.notification

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Scanner
import java.util.UUID

/**
 * The notifications inbox (the notifications nav item's screen): another user's comment on the
 * user's trip, made on the stand-in server, is listed with the commenter's name, and tapping it
 * opens the trip's summary at its comments.
 */
@RunWith(AndroidHostRunner::class)
class NotificationActivityTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Port 0 lets the server take any free port. The real port is read back from server.port,
        // both for the app's URL creator and for the direct calls.
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        // Removes the trampoline IO scheduler that each test installs, so later tests get the
        // normal Schedulers.io() again.
        RxJavaPlugins.reset()
        RKURLCreator.switchServer(0)
        server.stop()
    }

    /**
     * Posts a URL-encoded form to a device API operation and returns the whole response body. The
     * "\\A" delimiter makes Scanner return everything from the start of the stream as one token.
     * When a token is given, the call is made as that user through a Bearer header. Form values
     * are not encoded here, so callers encode any text holding spaces or JSON.
     */
    private fun call(op: String, form: String, token: String? = null): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/$op?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use { it.write(form.toByteArray()) }
        return Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
    }

    private fun signUp(email: String, name: String): String {
        val body = call("createAccount", "email=$email&password=secret&fullname=$name")
        // Pulls the accessToken string out of the JSON reply with a regex. The !! makes a reply
        // without a token fail the test at sign-up rather than later.
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    @Test
    fun aCommentOnTheUsersTripIsListedAndOpensTheTrip() {
        val owner = signUp("owner@example.com", "Owen")
        val friend = signUp("friend@example.com", "Bea")
        val tripUuid = UUID.randomUUID().toString()
        // Uploads one run under the owner's token with the random tripUuid, so the comment below
        // has a parent trip the server knows.
        call("pushActivitiesList", "addedOrModifiedActivities=" +
            enc("[{\"tripUuid\":\"$tripUuid\",\"activityType\":\"Running\",\"isManual\":false,\"share\":0,\"shareMap\":0,\"activityStats\":{\"distance\":\"5000.0\",\"elapsedTimeMs\":1500000},\"startTimeMs\":1700000000000}]"), owner)
        // The comment is posted with the friend's token, so the commenter differs from the trip
        // owner. parentObjectId ties the comment to the trip pushed above.
        call("postComment", "commentUuid=${UUID.randomUUID()}&commentText=${enc("Nice run")}&parentObjectId=$tripUuid&parentObjectType=1", friend)

        AppSignIn.logIn("owner@example.com", "secret")
        // Installed only after logIn returns, so Schedulers.io() from here on hands out the
        // trampoline scheduler, which runs work on the subscribing thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.notifications_recycler_view)
        var rows = 0
        // The inbox's pull runs in the IO service after the log-in's own syncs: up to a minute.
        val deadline = System.currentTimeMillis() + 60_000
        // Each turn idles the main looper to deliver posted results, then sleeps 100 ms. The loop
        // ends on the first non-empty adapter or after 60 s. On timeout rows stays 0, and the size
        // assertion below fails.
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            rows = list.adapter?.itemCount ?: 0
            if (rows > 0) break
            Thread.sleep(100)
        }
        // A RecyclerView creates no child views until it is measured and laid out. 1080 by 2000
        // pixels leaves room for the rows this test reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // The notification rows (section headers aside).
        val notificationRows = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.firstLineText) != null }
        assertEquals(1, notificationRows.size)
        val row = notificationRows[0]
        val text = row.findViewById<TextView>(R.id.firstLineText).text.toString()
        assertTrue(text, text.startsWith("Bea commented on your"))

        // Robolectric records the activity the click starts instead of launching it. Idling the
        // looper first delivers any work the click posted.
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        // The started intent names the commented trip and asks its summary to scroll to likes and
        // comments.
        assertEquals(tripUuid, next.getStringExtra("tripUUID"))
        assertTrue(next.getBooleanExtra("scrollToLikeAndComment", false))
    }

    @Test
    fun commentsByThreeUsersAreListedAsCommentedOn() {
        val owner = signUp("owner@example.com", "Owen")
        val tripUuid = UUID.randomUUID().toString()
        call("pushActivitiesList", "addedOrModifiedActivities=" +
            enc("[{\"tripUuid\":\"$tripUuid\",\"activityType\":\"Running\",\"isManual\":false,\"share\":0,\"shareMap\":0,\"activityStats\":{\"distance\":\"5000.0\",\"elapsedTimeMs\":1500000},\"startTimeMs\":1700000000000}]"), owner)
        for (name in listOf("Bea", "Cal", "Dee")) {
            val friend = signUp("${name.lowercase()}@example.com", name)
            call("postComment", "commentUuid=${UUID.randomUUID()}&commentText=${enc("Nice run")}&parentObjectId=$tripUuid&parentObjectType=1", friend)
        }

        AppSignIn.logIn("owner@example.com", "secret")
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.notifications_recycler_view)
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((list.adapter?.itemCount ?: 0) > 0) break
            Thread.sleep(100)
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val texts = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.firstLineText)?.text?.toString() }
        // The three comments are expected to collapse into one row that counts the other two
        // commenters, so exactly one row text is expected.
        assertEquals(1, texts.size)
        assertTrue(texts[0], texts[0].contains("and 2 others commented on your"))
    }
}
