/*
 * Exercises the route picker against a local HTTP server that the tests seed directly. Each test
 * signs an account up, stores its token, points the app's URLs at the server's port and adds
 * routes for that account, then builds the picker and polls the main looper until its list holds
 * them. Picking a row is checked through RoutesManager, the database copy and the activity result,
 * and in the second test through the options screen that launched the picker.
 */
package com.ixmevel.callevel.routes

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.database.managers.RoutesManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.TripsAppStart
import com.ixmevel.callevel.trips.manual.StartMoreOptionsActivity
import com.ixmevel.callevel.trips.model.ActivityType
import android.content.Intent
import com.ixmevel.callevel.ui.ActionCell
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
 * Routes: the routes the user saved on the website come from the stand-in server's listRoutes into
 * the route picker (the screen the start options and the activity settings open), are stored on
 * the device, and the one picked becomes the route of the next trip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectRouteActivityTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        TripsAppStart.start(app)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Signs a user up on the stand-in server, as the app's sign-up does; returns the access token. */
    private fun signUp(email: String): String {
        // The email posted here is the one addRoute files routes under, so both must match.
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/createAccount?deviceID=test&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write("email=$email&password=secret&fullname=Runner".toByteArray()) }
        // With the \A delimiter next() returns the whole body as one token; an empty body makes it
        // throw.
        val body = Scanner(connection.inputStream, "UTF-8").useDelimiter("\\A").next()
        // The token is matched by pattern, not parsed; if accessToken is missing, find returns
        // null and !! fails the test here.
        return Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    @Test
    fun theRoutesSavedOnTheWebsiteArePickedFromTheList() {
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp("router@example.com"))
        // Sends the app's web requests to this server's port so the picker's route list comes from
        // the routes added below.
        RKURLCreator.switchServer(server.port)
        server.addRoute("router@example.com", mapOf("routeID" to 701L, "name" to "River loop", "distance" to 5200.0, "activityType" to 0))
        server.addRoute("router@example.com", mapOf("routeID" to 702L, "name" to "Hill repeats", "distance" to 3100.0, "activityType" to 0))

        val controller = Robolectric.buildActivity(SelectRouteActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<ListView>(android.R.id.list)
        // Polls for up to 60 seconds: each pass sleeps 20 ms so background loading can progress,
        // then idles the main looper to run what it posted. On timeout the loop just ends and the
        // count assertion reports the shortfall.
        val deadline = System.currentTimeMillis() + 60_000
        while ((list.adapter == null || list.adapter.count < 2) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(2, list.adapter.count)
        // Each row's title is read from the view the adapter builds; the cast assumes rows are
        // ActionCell.
        val names = (0 until list.adapter.count).map {
            (list.adapter.getView(it, null, list) as ActionCell).title.toString()
        }
        assertEquals(setOf("River loop", "Hill repeats"), names.toSet())
        assertEquals(View.GONE, activity.findViewById<View>(android.R.id.empty).visibility)
        // Stored on the device.
        assertEquals(2, DatabaseManager.openDatabase(app).routes.blockingGet().size)

        // Found by name because position depends on list order; clicking Hill repeats must record
        // 702, not 701.
        val hill = names.indexOf("Hill repeats")
        shadowOf(list).performItemClick(hill)
        assertEquals(702L, RoutesManager.getInstance(app).routeId)
        // The result is RESULT_OK with the id under ROUTE_ID; -1 would only mean the extra is
        // missing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(702L, shadowOf(activity).resultIntent.getLongExtra(SelectRouteActivity.ROUTE_ID, -1))
    }

    @Test
    fun aManualRunsMoreOptionsTakeTheRoutePickedFromTheList() {
        UserSettingsFactory.getInstance(app).setStringImmediate("PrefRkAuthToken", signUp("mapper@example.com"))
        RKURLCreator.switchServer(server.port)
        server.addRoute("mapper@example.com", mapOf("routeID" to 801L, "name" to "Park loop", "distance" to 4000.0, "activityType" to 0))

        // The manual entry's "more options", for a run.
        val options = Robolectric.buildActivity(StartMoreOptionsActivity::class.java,
            Intent(app, StartMoreOptionsActivity::class.java).putExtra("activityType", ActivityType.RUN.toString())).setup().get()
        // The cell starts the picker for a result; the captured intent, with whatever extras the
        // options screen added, builds the picker below.
        options.findViewById<View>(com.ixmevel.callevel.pro.R.id.selectRouteCell).performClick()
        val pickerIntent = shadowOf(options).nextStartedActivityForResult

        val picker = Robolectric.buildActivity(SelectRouteActivity::class.java, pickerIntent.intent).setup().get()
        val list = picker.findViewById<ListView>(android.R.id.list)
        val deadline = System.currentTimeMillis() + 60_000
        while ((list.adapter == null || list.adapter.count < 1) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The two screens run in separate controllers, so the picker's result code and data are
        // handed to the options screen by hand with receiveResult.
        shadowOf(list).performItemClick(0)
        shadowOf(options).receiveResult(pickerIntent.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        options.finish()

        assertEquals(Activity.RESULT_OK, shadowOf(options).resultCode)
        // The options screen passes the picked id on under its own routeId key.
        assertEquals(801L, shadowOf(options).resultIntent.getLongExtra("routeId", -1))
    }
}
