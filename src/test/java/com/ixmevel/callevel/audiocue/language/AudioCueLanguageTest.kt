package com.ixmevel.callevel.audiocue.language

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.audiocue.AudioCueUnit
import com.ixmevel.callevel.pro.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The words of a spoken cue: the language that the phone's language picks (no app language chosen,
 * the default voice), and the number and unit recordings it strings together.
 */
@RunWith(AndroidHostRunner::class)
class AudioCueLanguageTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    @Config(qualifiers = "zh-rCN")
    fun aChinesePhoneSpeaksTheHeartRateUnitBeforeTheNumber() {
        assertEquals(
            listOf(R.raw.beats_per_minute, R.raw.number_100, R.raw.number_50),
            Language.getLanguage(app).generateHeartRateResIdList(150.0)
        )
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    fun russianThirtyMinutesIsSpokenWithoutATrailingZero() {
        assertEquals(
            listOf(R.raw.number_30, R.raw.minutes_5plus),
            Language.getLanguage(app).generateResIdList(30L, AudioCueUnit.MINUTE)
        )
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun aSpeedBelowAThousandthIsSpokenAsZero() {
        assertEquals(
            listOf(R.raw.number_0, R.raw.kilometers_per_hour),
            Language.getLanguage(app).generateSpeedResIdList(0.0005, true)
        )
    }
}
