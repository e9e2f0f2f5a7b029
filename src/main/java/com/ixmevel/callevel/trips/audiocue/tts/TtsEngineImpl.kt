package com.ixmevel.callevel.trips.audiocue.tts

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.speech.tts.TextToSpeech
import com.ixmevel.callevel.logging.log.logE
import java.io.File
import java.util.Locale

/**
 * The system text-to-speech engine, used for audio cues when the user picks the system voice.
 * Cue texts are synthesized to files in the cache, so the audio cue player plays them like any
 * other cue file.
 */
class TtsEngineImpl private constructor(context: Context) : TextToSpeech.OnInitListener {

    private val cacheDir = File(context.cacheDir, TTS_CACHE_FOLDER)
    private val textToSpeech = TextToSpeech(context, this)

    @Volatile
    private var initialized = false

    @Volatile
    private var locale: Locale = Locale.getDefault()

    override fun onInit(status: Int) {
        initialized = status == TextToSpeech.SUCCESS
        if (initialized) {
            textToSpeech.language = locale
        } else {
            logE(TAG, "Text to speech failed to initialize: $status")
        }
    }

    /**
     * Speaks in the new app language from now on. Files synthesized in the old language are dropped.
     */
    fun handleLocaleChange(context: Context, newLocale: Locale) {
        locale = newLocale
        if (initialized) {
            textToSpeech.language = newLocale
        }
        cacheDir.listFiles()?.forEach { it.delete() }
    }

    /**
     * The uri of a file holding [text] spoken in the current language; the same text reuses its file.
     */
    fun synthesizeToUri(text: String): Uri {
        cacheDir.mkdirs()
        val file = File(cacheDir, "${locale.toLanguageTag()}_${Integer.toHexString(text.hashCode())}.wav")
        if (!file.exists()) {
            textToSpeech.synthesizeToFile(text, null, file, file.name)
        }
        return Uri.fromFile(file)
    }

    companion object {
        private const val TAG = "TtsEngineImpl"
        private const val TTS_CACHE_FOLDER = "tts"

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: TtsEngineImpl? = null

        @JvmStatic
        fun getInstance(context: Context): TtsEngineImpl =
            instance ?: synchronized(this) {
                instance ?: TtsEngineImpl(context.applicationContext).also { instance = it }
            }
    }
}
