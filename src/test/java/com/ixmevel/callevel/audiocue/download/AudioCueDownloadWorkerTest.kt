package com.ixmevel.callevel.audiocue.download

import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.ixmevel.callevel.audiocue.ResourceAudioCue
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.TripsAppStart
import com.ixmevel.callevel.trips.TripsTestApplication
import com.ixmevel.callevel.web.RKURLCreator
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StandInServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A chosen voice whose files are not on the device: the download the app schedules at its start
 * (AudioCueDownloadFactory's helper, as the main screen calls it) runs as the cue download worker,
 * which fetches the voice's audioCues.zip from the cue host (the stand-in server, through the
 * environment setting) and unpacks it where the live trip's cues read their files.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TripsTestApplication::class)
class AudioCueDownloadWorkerTest {
    private val app: TripsTestApplication = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        TripsAppStart.start(app)
        // The manifest's androidx.startup provider initializes WorkManager on a device.
        WorkManager.initialize(app, Configuration.Builder().build())
        // The settings' voice choice, as the voice list stores it.
        RKPreferenceManager.getInstance(app).audioCueSet = "drill_sergeant"
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.audioCueSetPreferenceKey), "drill_sergeant").commit()
    }

    @After
    fun tearDown() {
        server.stop()
        RKURLCreator.switchServer(0)
    }

    @Test
    fun theVoiceIsFetchedAndUnpackedWhereTheTripCuesReadIt() {
        val started = "started by the sergeant".toByteArray()
        server.addCueArchive("drill_sergeant", zip("activity_started.mp3", started))
        assertFalse(AudioCueDownloadFactory.availabilityChecker(app).available)

        AudioCueDownloadFactory.helper(app).downloadIfNecessary()
        val result = scheduledWorker().createWork().blockingGet()

        assertEquals(ListenableWorker.Result.success(), result)
        assertTrue(AudioCueDownloadFactory.availabilityChecker(app).available)
        // The trip's start cue (AudioCueManager.playIntroAudioCues) plays the downloaded file.
        val cue = ResourceAudioCue(R.raw.activity_started, true, AudioCueInterruptPolicy.INTERRUPT, AudioCueInterruptedPolicy.DROP)
        assertArrayEquals(started, File(cue.audioCues.single().path!!).readBytes())
    }

    private fun zip(name: String, content: ByteArray): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { out ->
            out.putNextEntry(ZipEntry(name))
            out.write(content)
            out.closeEntry()
        }
        return bytes.toByteArray()
    }

    /** The worker WorkManager would run for the download that was scheduled. */
    private fun scheduledWorker(): AudioCueDownloadWorker {
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("audio_cue_download").get().single()
        val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        val spec = Executors.newSingleThreadExecutor().submit<androidx.work.impl.model.WorkSpec> { dao.getWorkSpec(work.id.toString()) }.get()
        val executor = Executors.newSingleThreadExecutor()
        val factory = WorkManagerImpl.getInstance(app).configuration.workerFactory
        val params = WorkerParameters(work.id, spec.input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } })
        return factory.createWorkerWithDefaultFallback(app, spec.workerClassName, params) as AudioCueDownloadWorker
    }
}
