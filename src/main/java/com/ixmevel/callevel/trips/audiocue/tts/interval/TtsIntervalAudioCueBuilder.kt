/*
 * Every spoken piece goes through the shared TtsEngineImpl. The engine returns a cached file per
 * language and text, so a repeated phrase reuses its file, and the uris come back in play order.
 */
package com.ixmevel.callevel.trips.audiocue.tts.interval

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.audiocue.tts.TtsEngineImpl
import com.ixmevel.callevel.trips.training.model.Interval_Old

/**
 * Builds the start cues of a workout interval as text spoken by the system voice. The order
 * follows the recorded cues: workout start (once), alert, header, then the interval itself.
 */
class TtsIntervalAudioCueBuilder(
    private val context: Context,
    private val ttsEngine: TtsEngineImpl
) {

    /**
     * first and last only decide the last-interval announcement, and metric only affects the pace
     * wording.
     */
    fun buildIntervalStartUris(
        interval: Interval_Old,
        header: Interval_Old.Header,
        first: Boolean,
        last: Boolean,
        metric: Boolean,
        playWorkoutIntroduction: Boolean
    ): List<Uri> {
        val uris = mutableListOf<Uri>()
        if (playWorkoutIntroduction) {
            uris += ttsEngine.synthesizeToUri(context.getString(R.string.tts_workoutStarted))
        }
        // The alert is a packaged raw resource rather than synthesized speech, and it is added on
        // every call.
        uris += rawResourceUri(R.raw.alert)
        when (header) {
            Interval_Old.Header.WARMUP -> uris += ttsEngine.synthesizeToUri(context.getString(R.string.tts_warmup))
            Interval_Old.Header.COOLDOWN -> uris += ttsEngine.synthesizeToUri(context.getString(R.string.tts_cooldown))
            else -> if (last && !first) {
                uris += ttsEngine.synthesizeToUri(context.getString(R.string.tts_lastInterval))
            }
        }
        // Blank parts are dropped before joining. An interval with a distance but no pace
        // description speaks only the distance, and with neither, no sentence file is made.
        val sentence = listOf(interval.timeOrDistanceDescription, interval.getPaceDescription(metric, false, context))
            .filter { !it.isNullOrBlank() }
            .joinToString(" ")
        if (sentence.isNotEmpty()) {
            uris += ttsEngine.synthesizeToUri(sentence)
        }
        return uris
    }

    private fun rawResourceUri(resId: Int): Uri =
        Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$resId")

    companion object {
        @JvmStatic
        fun newInstance(context: Context): TtsIntervalAudioCueBuilder =
            TtsIntervalAudioCueBuilder(context.applicationContext, TtsEngineImpl.getInstance(context))
    }
}
