/*
 * Checks that a trip uploaded to the server under a watch device ID reaches the phone's database
 * through a push message and a scheduled WorkManager job. setUp installs logging with a crash
 * logger that drops every call, then starts a local server and points RKURLCreator at it. It also
 * initializes the modules the push listener and sync use, and initializes WorkManager by hand. The
 * test seeds the trip over raw HTTP and hands a message to RKFcmListenerService. It checks that
 * the unique work is only enqueued, then runs the worker's doWork directly with the stored
 * WorkSpec's input.
 */
package com.ixmevel.callevel.io.sync.wearTripAndGoalsSync

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.messaging.RemoteMessage
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pushnotifications.RKFcmListenerService
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.web.RKURLCreator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.Executors

/**
 * A run that the watch synced to the server by itself comes to the phone: the server's
 * activity-complete push names the trip, the push listener schedules the wear trip sync, and the
 * scheduled worker pulls that trip into the phone's database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TripAndGoalSyncWorkerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // The event transform maps each event to itself as Any, and the CrashLogger implementation
        // discards every call.
        ModuleFactory.initializeLoggingModule(app, { events -> events.map<Any> { it } }, object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        // What the app's start sets up for the push listener and the sync.
        ModuleFactory.initializeTripsModule(app)
        ModuleFactory.initializeMarketingModule(app)
        ModuleFactory.initializeChallengesModule(app)
        ModuleFactory.initializeGoalsModule(app)
        // The manifest's androidx.startup provider initializes WorkManager on a device.
        WorkManager.initialize(app, Configuration.Builder().build())
    }

    @After
    fun tearDown() {
        // Called before stop, so RKURLCreator no longer names this server's port.
        RKURLCreator.switchServer(0)
        server.stop()
    }

    /**
     * Posts a URL-encoded form with deviceID=watch and returns the full body; the bearer header is
     * sent only when a token is given.
     */
    private fun call(op: String, form: String, token: String?): String {
        val url = URL("http://127.0.0.1:${server.port}/service/deviceApi/$op?deviceID=watch&deviceApp=app&apiVer=1")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        // use closes the stream even if write throws; toByteArray encodes as UTF-8.
        connection.outputStream.use { it.write(form.toByteArray()) }
        return connection.inputStream.bufferedReader().readText()
    }

    @Test
    fun theWatchsSyncedRunIsPulledWhenItsPushArrives() {
        val body = call("createAccount", "email=watch@example.com&password=secret&fullname=Wes", null)
        // The !! fails the test with a NullPointerException if the createAccount response has no
        // accessToken.
        val token = Regex("\"accessToken\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
        // Stored in preferences directly, so later app requests have the account's token without
        // any sign-in flow.
        RKPreferenceManager.getInstance(app).setRKAccessToken(token)
        val tripUuid = UUID.randomUUID()
        // Uploads one Running trip with distance 8046.7 under the new account; this is the record
        // the worker must pull later.
        call("pushActivitiesList", "addedOrModifiedActivities=" + URLEncoder.encode("[{\"tripUuid\":\"$tripUuid\"," +
                "\"activityType\":\"Running\",\"isManual\":false,\"share\":0,\"shareMap\":0,\"activityStats\":" +
                "{\"distance\":\"8046.7\",\"elapsedTimeMs\":2400000},\"startTimeMs\":1700200000000,\"hasPoints\":\"0\"}]", "UTF-8"), token)

        // Builds the real listener service through Robolectric and passes it a message whose
        // payload JSON holds the trip UUID in its g field. That UUID forms the unique work name
        // checked next.
        Robolectric.buildService(RKFcmListenerService::class.java).create().get().onMessageReceived(
                RemoteMessage.Builder("sender@fcm.googleapis.com")
                        .addData("payload", "{\"t\":60,\"m\":\"Run saved\",\"g\":\"$tripUuid\"}").build())

        // single() fails unless exactly one work item carries the name built from the trip UUID.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("wearable_trip_sync_$tripUuid").get().single()
        // Together with the null lookup below, this shows that the push only schedules; nothing is
        // pulled until the worker runs.
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertNull(DatabaseManager.openDatabase(app).getTripByUuid(tripUuid))

        // The network is there: the worker runs with what the sync scheduler put in its request.
        val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        // Read off the test thread and awaited with get(), because Room does not allow queries on
        // the main thread by default.
        val spec = Executors.newSingleThreadExecutor().submit<androidx.work.impl.model.WorkSpec> { dao.getWorkSpec(work.id.toString()) }.get()
        // The worker class name and input come from the stored WorkSpec, so the run uses exactly
        // what scheduling put in the request. runBlocking waits for the suspending doWork.
        val result = runBlocking { worker(spec.workerClassName, spec.input).doWork() }

        // A plain success with no output data is expected.
        assertEquals(ListenableWorker.Result.success(), result)
        val pulled = DatabaseManager.openDatabase(app).getTripByUuid(tripUuid)
        assertNotNull(pulled)
        // The distance of 8046.7 within 1e-6 and Running arriving as RUN tie the stored trip to
        // the seeded record.
        assertEquals(8046.7, pulled.distance, 1e-6)
        assertEquals(ActivityType.RUN, pulled.activityType)
    }

    /**
     * Builds WorkerParameters by hand. They hold a new id, the given input, no tags, run attempt
     * and generation 0, a single-thread executor and Dispatchers.Default, and the configured
     * factory. The progress and foreground updaters return futures that are already completed.
     */
    private fun worker(className: String, input: androidx.work.Data): TripAndGoalSyncWorker {
        val executor = Executors.newSingleThreadExecutor()
        val factory = WorkManagerImpl.getInstance(app).configuration.workerFactory
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
                executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
                { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
                { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } })
        // createWorkerWithDefaultFallback asks the configured factory first and falls back to
        // reflection on the class name. The cast throws if the scheduled class is not
        // TripAndGoalSyncWorker.
        return factory.createWorkerWithDefaultFallback(app, className, params) as TripAndGoalSyncWorker
    }
}
