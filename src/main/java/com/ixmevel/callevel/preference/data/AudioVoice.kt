/*
 * Lists the selectable audio cue voices and turns a stored setting string back into one of them.
 */
package com.ixmevel.callevel.preference.data

enum class AudioVoice {
    DEFAULT,
    KAT,
    MR_ANNOUNCER,
    DRILL_INSTRUCTOR,
    MADEMOISELLE,
    YOUR_CONSCIENCE,
    BOSTON_FAN,
    TTS_SYSTEM_VOICE;

    companion object {
        @JvmStatic
        fun fromPrefKey(valueString: String?): AudioVoice {
            // A null, unknown or "default" string all give DEFAULT, so a missing setting still
            // yields a voice; each other key matches the one prefKey writes.
            return when (valueString) {
                "english_kat" -> KAT
                "oolala" -> MADEMOISELLE
                "drill_sergeant" -> DRILL_INSTRUCTOR
                "mbta" -> MR_ANNOUNCER
                "larry" -> BOSTON_FAN
                "james_earl" -> YOUR_CONSCIENCE
                "tts_system_voice" -> TTS_SYSTEM_VOICE
                "default" -> DEFAULT
                else -> DEFAULT
            }
        }
    }
}
