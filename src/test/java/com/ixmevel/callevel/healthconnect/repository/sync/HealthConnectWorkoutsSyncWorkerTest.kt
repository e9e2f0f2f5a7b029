package com.ixmevel.callevel.healthconnect.repository.sync

import android.app.Application
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.healthconnect.HealthConnectModule
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectPermissionsProviderImpl
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.settings.connections.ShadowHealthConnectClientCompanion
import com.ixmevel.callevel.settings.connections.StandInHealthConnect
import com.ixmevel.callevel.trips.model.ActivityType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The Health Connect workouts read, as the connections screen's "sync now" schedules it: the
 * worker reads the sessions that other apps keep in Health Connect (a stand-in) since 30 days ago
 * and stores each as a trip with the distance and calories recorded for it; the app's own sessions
 * and older ones are not read, and the time of the read is kept for the next one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowHealthConnectClientCompanion::class],
    instrumentedPackages = ["androidx.health.connect.client"]
)
class HealthConnectWorkoutsSyncWorkerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val healthConnect = StandInHealthConnect(HealthConnectPermissionsProviderImpl().getAllPermissionsSet())

    @Before
    fun setUp() {
        ModuleFactory.initializeLoggingModule(app, { events -> events.map<Any> { it } }, object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        // What the app's start sets up for the read.
        ModuleFactory.initializeTripsModule(app)
        ModuleFactory.initializeShoeTrackerModule(app)
        ModuleFactory.initializeHealthConnectModule()
        // The manifest's androidx.startup provider initializes WorkManager on a device.
        WorkManager.initialize(app, Configuration.Builder().build())
        ShadowHealthConnectClientCompanion.client = healthConnect
    }

    @After
    fun tearDown() {
        ShadowHealthConnectClientCompanion.client = null
    }

    /** Health Connect's record metadata as it hands records out: an id and the app that wrote it. */
    private fun metadata(id: String, packageName: String): Metadata =
        Metadata::class.java.getConstructor(Integer.TYPE, String::class.java, DataOrigin::class.java,
            Instant::class.java, String::class.java, java.lang.Long.TYPE, Device::class.java)
            .newInstance(Metadata.RECORDING_METHOD_ACTIVELY_RECORDED, id, DataOrigin(packageName), Instant.now(), null, 0L, null)

    /** A run another app recorded: its session and the distance and calories recorded with it. */
    private fun addRun(id: UUID, packageName: String, start: Instant, minutes: Long, meters: Double, kcal: Double) {
        val end = start.plus(minutes, ChronoUnit.MINUTES)
        val offset = ZoneOffset.UTC
        healthConnect.records += ExerciseSessionRecord(start, offset, end, offset, metadata(id.toString(), packageName),
            ExerciseSessionRecord.EXERCISE_TYPE_RUNNING, "Morning run")
        healthConnect.records += DistanceRecord(start, offset, end, offset, Length.meters(meters), metadata(UUID.randomUUID().toString(), packageName))
        healthConnect.records += ActiveCaloriesBurnedRecord(start, offset, end, offset, Energy.kilocalories(kcal),
            metadata(UUID.randomUUID().toString(), packageName))
        healthConnect.records += HeartRateRecord(start, offset, end, offset,
            listOf(HeartRateRecord.Sample(start.plusSeconds(60), 140), HeartRateRecord.Sample(start.plusSeconds(120), 152)),
            metadata(UUID.randomUUID().toString(), packageName))
    }

    /** The worker WorkManager would run for the on-demand read that was scheduled. */
    private fun scheduledWorker(): HealthConnectWorkoutsSyncWorker {
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("healthConnectOnDemandWorkoutsSync").get().single()
        val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        val spec = Executors.newSingleThreadExecutor().submit<androidx.work.impl.model.WorkSpec> { dao.getWorkSpec(work.id.toString()) }.get()
        val executor = Executors.newSingleThreadExecutor()
        val factory = WorkManagerImpl.getInstance(app).configuration.workerFactory
        val params = WorkerParameters(work.id, spec.input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } })
        return factory.createWorkerWithDefaultFallback(app, spec.workerClassName, params) as HealthConnectWorkoutsSyncWorker
    }

    @Test
    fun anotherAppsRunIsStoredAsATripWithItsDistanceAndCalories() {
        val now = Instant.now()
        val run = UUID.randomUUID()
        val ownRun = UUID.randomUUID()
        val oldRun = UUID.randomUUID()
        addRun(run, "com.example.watchapp", now.minus(3, ChronoUnit.HOURS), 25, 5200.0, 310.0)
        addRun(ownRun, app.packageName, now.minus(5, ChronoUnit.HOURS), 30, 6000.0, 400.0)
        addRun(oldRun, "com.example.watchapp", now.minus(40, ChronoUnit.DAYS), 30, 7000.0, 450.0)

        HealthConnectModule.scheduleOnDemandHealthConnectRead(app)
        val result = runBlocking { scheduledWorker().doWork() }

        assertEquals(ListenableWorker.Result.success(), result)
        val database = DatabaseManager.openDatabase(app)
        val trip = database.getTripByUuid(run)
        assertNotNull(trip)
        assertEquals(ActivityType.RUN, trip.activityType)
        assertEquals(5200.0, trip.distance, 1e-6)
        assertEquals(310.0, trip.calories.toDouble(), 1e-6)
        assertEquals(25 * 60.0, trip.elapsedTimeInSeconds.toDouble(), 1e-6)
        assertNull(database.getTripByUuid(ownRun))
        assertNull(database.getTripByUuid(oldRun))
        val lastRead = PreferenceManager.getDefaultSharedPreferences(app).getLong("healthConnectLastSyncTimestamp", 0L)
        assertTrue(lastRead >= now.toEpochMilli())
    }
}
