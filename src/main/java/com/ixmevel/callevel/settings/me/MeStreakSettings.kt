package com.ixmevel.callevel.settings.me

import com.ixmevel.callevel.preference.settings.UserSettings
import java.time.LocalDateTime

/**
 * Remembers the streak progress date for which the Me tab's streak counter last animated, so the
 * counter animates once per progress.
 */
class MeStreakSettings(private val userSettings: UserSettings) {

    fun lastStreakCounterAnimation(): LocalDateTime? =
        userSettings.getString(LAST_STREAK_COUNTER_ANIMATION_KEY, "")
            .takeIf { it.isNotEmpty() }
            ?.let { LocalDateTime.parse(it) }

    fun updateLastStreakCounterAnimationDate(date: LocalDateTime) {
        userSettings.setString(LAST_STREAK_COUNTER_ANIMATION_KEY, date.toString())
    }

    companion object {
        private const val LAST_STREAK_COUNTER_ANIMATION_KEY = "lastStreakCounterAnimation"
    }
}
