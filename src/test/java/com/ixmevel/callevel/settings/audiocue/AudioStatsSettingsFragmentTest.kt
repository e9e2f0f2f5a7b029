package com.ixmevel.callevel.settings.audiocue

import android.app.Application
import android.preference.PreferenceManager
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.settings.SettingsScreenTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StandInServer

/**
 * Audio stats settings, the voice: for an English-speaking user the list leaves out the English
 * Kat (the default voice is Kat) and the system voice, and the screen names the chosen voice
 * without "(English)"; a system voice chosen earlier falls back to the default voice.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioStatsSettingsFragmentTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var support: SettingsScreenTestSupport
    private val stored = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() {
        support = SettingsScreenTestSupport(app, StandInServer.start(0))
    }

    @After
    fun tearDown() {
        support.stop()
    }

    private fun voiceShown(): String {
        val (_, fragment) = support.open(AudioStatsSettingsFragment::class.java)
        return fragment!!.findPreference<Preference>("audioCueSet")!!.summary.toString()
    }

    @Test
    fun theChosenVoiceIsNamedWithoutItsLanguage() {
        stored.edit().putString("audioCueSet", "mbta").commit()

        assertEquals("Mr. Announcer", voiceShown())
        assertEquals("mbta", stored.getString("audioCueSet", null))
    }

    @Test
    fun aSystemVoiceChosenEarlierFallsBackToTheDefaultVoice() {
        stored.edit().putString("audioCueSet", "tts_system_voice").commit()

        assertEquals("Kat (default)", voiceShown())
        assertEquals("default", stored.getString("audioCueSet", null))
    }
}
