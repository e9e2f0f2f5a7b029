package com.ixmevel.callevel.pebble

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.database.Cursor
import android.database.MatrixCursor
import android.location.LocationManager
import android.net.Uri
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.getpebble.android.kit.Constants
import com.getpebble.android.kit.util.PebbleDictionary
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.services.livetrip.CalleVelService
import com.ixmevel.callevel.services.livetrip.LiveTripServiceBinder
import com.ixmevel.callevel.services.livetrip.LiveTripServiceContract
import com.ixmevel.callevel.services.livetrip.Status
import com.ixmevel.callevel.trips.LiveTripActivity
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/**
 * Pebble during a signed-in user's live trip: with a watch connected (the Pebble phone app's state
 * provider, here a stand-in), starting a live trip from the live screen opens the sports app on the
 * watch with the user's units, and the watch's pause and resume buttons pause and resume the trip
 * (without a watch: LiveTripWithoutPebbleTest).
 */
@RunWith(AndroidHostRunner::class)
class LiveTripPebbleTest {
    private val io = TestScheduler()
    private lateinit var app: Application
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "pebble@example.com", "Pebble Runner", "secret1")
        // The host's part: location allowed, GPS on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val preferences = RKPreferenceManager.getInstance(app)
        preferences.setActivityType(ActivityType.RUN.getName())
        preferences.setMetricUnits(true)
        RxJavaPlugins.setIoSchedulerHandler { io }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        server.stop()
    }

    /** Starts the run from the live screen; returns the running live trip, as the live screen binds it. */
    private fun startRun(): LiveTripServiceContract.Api.ActivityStateManagement {
        Robolectric.buildActivity(LiveTripActivity::class.java, Intent(app, LiveTripActivity::class.java).putExtra("startActivity", true)).setup()
        settle()
        var api: LiveTripServiceContract.Api.ActivityStateManagement? = null
        app.bindService(Intent(app, CalleVelService::class.java), object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                api = (binder as LiveTripServiceBinder).getActivityStateManagementApi()
            }
            override fun onServiceDisconnected(name: ComponentName) = Unit
        }, 0)
        settle()
        return api!!
    }

    @Test
    fun watchFollowsTheTripAndItsButtonsPauseAndResumeIt() {
        Robolectric.setupContentProvider(StandInPebbleApp::class.java, "com.getpebble.android.provider.basalt")
        val trip = startRun()
        assertEquals(Status.TRACKING, trip.status)

        val started = sent("com.getpebble.action.app.START")
        assertEquals(1, started.size)
        assertEquals(Constants.SPORTS_UUID, started[0].getSerializableExtra("uuid"))
        // The first message sets up the sports app: metric units (key 3) and pace, not speed (key 5).
        val setup = sent("com.getpebble.action.app.SEND").first()
        assertEquals(1L, value(setup, 3))
        assertEquals(1L, value(setup, 5))

        watchSends(1)
        assertEquals(Status.PAUSED, trip.status)
        watchSends(1)
        assertEquals(Status.PAUSED, trip.status)
        watchSends(2)
        assertEquals(Status.TRACKING, trip.status)
    }

    private fun watchSends(sportsState: Int) {
        val data = PebbleDictionary()
        data.addUint8(4, sportsState.toByte())
        app.sendBroadcast(Intent("com.getpebble.action.app.RECEIVE")
            .putExtra("uuid", Constants.SPORTS_UUID)
            .putExtra("transaction_id", 7)
            .putExtra("msg_data", data.toJsonString()))
        settle()
    }

    private fun sent(action: String): List<Intent> = shadowOf(app).broadcastIntents.filter { it.action == action }

    private fun value(message: Intent, key: Int): Long {
        val tuples = JSONArray(message.getStringExtra("msg_data"))
        for (i in 0 until tuples.length()) {
            val tuple = tuples.getJSONObject(i)
            if (tuple.getInt("key") == key) return tuple.getLong("value")
        }
        throw AssertionError("no key $key in ${message.getStringExtra("msg_data")}")
    }

    private fun settle() {
        repeat(3) {
            io.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The Pebble phone app's state provider: one watch, connected, taking app messages. */
    class StandInPebbleApp : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("connected", "supports_app_messages")).apply { addRow(arrayOf<Any>(1, 1)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
