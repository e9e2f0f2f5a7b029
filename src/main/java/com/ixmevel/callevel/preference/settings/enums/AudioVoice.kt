package com.ixmevel.callevel.preference.settings.enums

enum class AudioVoice {
    DEFAULT,
    KAT,
    MR_ANNOUNCER,
    DRILL_INSTRUCTOR,
    MADEMOISELLE,
    YOUR_CONSCIENCE,
    BOSTON_FAN;

    companion object {
        @JvmStatic
        fun prefKeyToAudioVoice(valueString: String): AudioVoice {
            // Any unrecognised key falls back to DEFAULT, so this never throws; "default" maps to
            // the same result.
            return when (valueString) {
                "english_kat" -> KAT
                "oolala" -> MADEMOISELLE
                "drill_sergeant" -> DRILL_INSTRUCTOR
                "mbta" -> MR_ANNOUNCER
                "larry" -> BOSTON_FAN
                "james_earl" -> YOUR_CONSCIENCE
                "default" -> DEFAULT
                else -> DEFAULT
            }
        }
    }
}
