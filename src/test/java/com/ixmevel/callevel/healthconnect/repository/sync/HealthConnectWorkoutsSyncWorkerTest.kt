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
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.healthconnect.HealthConnectModule
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectPermissionsProviderImpl
import com.ixmevel.callevel.settings.connections.ShadowHealthConnectClientCompanion
import com.ixmevel.callevel.settings.connections.StandInHealthConnect
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.time.Instant
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.UUID

/**
 * The Health Connect workouts read of a signed-in user, as the connections screen's "sync now" schedules
 * it, run by the app's WorkManager: the worker reads the sessions that other apps keep in Health Connect (a stand-in) since 30 days ago
 * and stores each as a trip with the distance and calories recorded for it; the app's own sessions
 * and older ones are not read, and the time of the read is kept for the next one. A read that Health
 * Connect refuses (permissions taken back) stores nothing and keeps the window.
 */
@RunWith(AndroidHostRunner::class)
@Config(
    shadows = [ShadowHealthConnectClientCompanion::class],
    instrumentedPackages = ["androidx.health.connect.client"]
)
class HealthConnectWorkoutsSyncWorkerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val healthConnect = StandInHealthConnect(HealthConnectPermissionsProviderImpl().getAllPermissionsSet())
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // The host's part: Health Connect on the device, and the app's default process named after
        // its package (ApplicationInfo.processName), the one process where WorkManager runs work.
        ShadowHealthConnectClientCompanion.client = healthConnect
        app.applicationInfo.processName = app.packageName
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        ShadowHealthConnectClientCompanion.client = null
        server.stop()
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

    /** Schedules the on-demand read as "sync now" does and returns its state once WorkManager ran it. */
    private fun syncNow(): WorkInfo.State {
        HealthConnectModule.scheduleOnDemandHealthConnectRead(app)
        var state = WorkInfo.State.ENQUEUED
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            state = WorkManager.getInstance(app).getWorkInfosForUniqueWork("healthConnectOnDemandWorkoutsSync").get().single().state
            if (state.isFinished) break
            Thread.sleep(100)
        }
        return state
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

        val lastRead: () -> Long = { PreferenceManager.getDefaultSharedPreferences(app).getLong("healthConnectLastSyncTimestamp", 0L) }
        val allowed = healthConnect.granted
        val database = DatabaseManager.openDatabase(app)

        // The user took back the app's read permissions in Health Connect: the read fails, nothing
        // is stored, and the next read starts from the same point.
        healthConnect.granted = emptySet()
        AppSignIn.signIn(server, "health@example.com", "Hana", "secret1")
        assertEquals(WorkInfo.State.SUCCEEDED, syncNow())
        assertNull(database.getTripByUuid(run))
        assertEquals(0L, lastRead())

        healthConnect.granted = allowed
        assertEquals(WorkInfo.State.SUCCEEDED, syncNow())

        val trip = database.getTripByUuid(run)
        assertNotNull(trip)
        assertEquals(ActivityType.RUN, trip.activityType)
        assertEquals(5200.0, trip.distance, 1e-6)
        assertEquals(310.0, trip.calories.toDouble(), 1e-6)
        assertEquals(25 * 60.0, trip.elapsedTimeInSeconds.toDouble(), 1e-6)
        assertNull(database.getTripByUuid(ownRun))
        assertNull(database.getTripByUuid(oldRun))
        assertTrue(lastRead() >= now.toEpochMilli())
    }
}
