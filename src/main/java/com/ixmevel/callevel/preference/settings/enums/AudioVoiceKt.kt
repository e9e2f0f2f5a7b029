@file:JvmName("AudioVoiceKt")

package com.ixmevel.callevel.preference.settings.enums

val AudioVoice.analyticsString: String
    get() = when(this) {
        AudioVoice.MR_ANNOUNCER -> "Mr. Announcer"
        AudioVoice.BOSTON_FAN -> "Boston Fan"
        AudioVoice.MADEMOISELLE -> "Mademoiselle"
        AudioVoice.YOUR_CONSCIENCE -> "Your Conscience"
        AudioVoice.DRILL_INSTRUCTOR -> "Drill Instructor"
        else -> "Default"
    }

val AudioVoice.displayString: String
    get() = when(this) {
        AudioVoice.MR_ANNOUNCER -> "Mr. Announcer (English)"
        AudioVoice.BOSTON_FAN -> "Boston Fan (English)"
        AudioVoice.MADEMOISELLE -> "Mademoiselle (English)"
        AudioVoice.YOUR_CONSCIENCE -> "Your Conscience (English)"
        AudioVoice.DRILL_INSTRUCTOR -> "Drill Instructor (English)"
        AudioVoice.KAT -> "Kat (English)"
        AudioVoice.DEFAULT -> "Kat (default)"
    }
