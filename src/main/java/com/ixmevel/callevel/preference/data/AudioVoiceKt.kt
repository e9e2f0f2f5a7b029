/*
 * Gives each AudioVoice three strings: a label for analytics, a label for display, and the value
 * the setting stores, which AudioVoice.fromPrefKey turns back into the same constant. The JvmName
 * makes Java callers reach these as static methods on AudioVoiceKt.
 */
@file:JvmName("AudioVoiceKt")

package com.ixmevel.callevel.preference.data

/**
 * KAT, DEFAULT and TTS_SYSTEM_VOICE all fall into else and report "Default", so analytics can't
 * tell those three apart.
 */
val AudioVoice.analyticsString: String
    get() = when(this) {
        AudioVoice.MR_ANNOUNCER -> "Mr. Announcer"
        AudioVoice.BOSTON_FAN -> "Boston Fan"
        AudioVoice.MADEMOISELLE -> "Mademoiselle"
        AudioVoice.YOUR_CONSCIENCE -> "Your Conscience"
        AudioVoice.DRILL_INSTRUCTOR -> "Drill Instructor"
        else -> "Default"
    }

/**
 * Every constant is listed with no else, so adding a voice won't compile until it gets a label
 * here; DEFAULT is shown as Kat.
 */
val AudioVoice.displayString: String
    get() = when(this) {
        AudioVoice.MR_ANNOUNCER -> "Mr. Announcer (English)"
        AudioVoice.BOSTON_FAN -> "Boston Fan (English)"
        AudioVoice.MADEMOISELLE -> "Mademoiselle (English)"
        AudioVoice.YOUR_CONSCIENCE -> "Your Conscience (English)"
        AudioVoice.DRILL_INSTRUCTOR -> "Drill Instructor (English)"
        AudioVoice.KAT -> "Kat (English)"
        AudioVoice.DEFAULT -> "Kat (default)"
        AudioVoice.TTS_SYSTEM_VOICE -> "System voice"
    }

/**
 * The value the audio cue voice setting stores for the voice; [AudioVoice.fromPrefKey] reads it back.
 */
val AudioVoice.prefKey: String
    get() = when(this) {
        // Each string must match a case in fromPrefKey, or reading it back gives DEFAULT.
        AudioVoice.DEFAULT -> "default"
        AudioVoice.KAT -> "english_kat"
        AudioVoice.MR_ANNOUNCER -> "mbta"
        AudioVoice.DRILL_INSTRUCTOR -> "drill_sergeant"
        AudioVoice.MADEMOISELLE -> "oolala"
        AudioVoice.YOUR_CONSCIENCE -> "james_earl"
        AudioVoice.BOSTON_FAN -> "larry"
        AudioVoice.TTS_SYSTEM_VOICE -> "tts_system_voice"
    }
