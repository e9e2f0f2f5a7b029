package com.ixmevel.callevel.audiocue.download

import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.audiocue.ResourceAudioCue
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * A signed-in user's chosen voice whose files are not on the device: the download the app schedules
 * at its start (AudioCueDownloadFactory's helper, as the main screen calls it) runs as the cue
 * download worker under the WorkManager that the app's start sets up, which fetches the voice's
 * audioCues.zip from the cue host (the stand-in server, through the environment setting) and unpacks
 * it where the live trip's cues read their files.
 */
@RunWith(AndroidHostRunner::class)
class AudioCueDownloadWorkerTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "voice.runner@example.com", "Voice Runner", "secret1")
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
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val started = "started by the sergeant".toByteArray()
        server.addCueArchive("drill_sergeant", zip("activity_started.mp3", started))
        assertFalse(AudioCueDownloadFactory.availabilityChecker(app).available)

        AudioCueDownloadFactory.helper(app).downloadIfNecessary()
        assertEquals(WorkInfo.State.SUCCEEDED, finishedDownload(app))

        assertTrue(AudioCueDownloadFactory.availabilityChecker(app).available)
        // The trip's start cue (AudioCueManager.playIntroAudioCues) plays the downloaded file.
        val cue = ResourceAudioCue(R.raw.activity_started, true, AudioCueInterruptPolicy.INTERRUPT, AudioCueInterruptedPolicy.DROP)
        assertArrayEquals(started, File(cue.audioCues.single().path!!).readBytes())
    }

    @Test
    fun aVoiceTheCueHostDoesNotServeFailsTheDownload() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // No archive is published for the voice, so the cue host answers 404.
        AudioCueDownloadFactory.helper(app).downloadIfNecessary()
        assertEquals(WorkInfo.State.FAILED, finishedDownload(app))
        assertFalse(AudioCueDownloadFactory.availabilityChecker(app).available)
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

    /** The scheduled download's state once WorkManager has run it (or the last state seen after a minute). */
    private fun finishedDownload(app: android.app.Application): WorkInfo.State {
        var state = WorkInfo.State.ENQUEUED
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            state = WorkManager.getInstance(app).getWorkInfosForUniqueWork("audio_cue_download").get().single().state
            if (state.isFinished) break
            Thread.sleep(100)
        }
        return state
    }
}
