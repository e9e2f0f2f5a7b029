/*
 * Turns a LoyaltyStreak into what the streak screen shows: four flame drawables, a title emoji, a
 * four-week group and a note string resource. getWeekGroup places the week in a four-week set by
 * its remainder mod 4, and getWeekGroups expands that into the whole set. Flames, emoji and note
 * all branch on isStreakOnTrack, which reads the current date, so their results can change from
 * day to day.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak


import com.ixmevel.callevel.loyalty.presentation.streak.StreakWeekGroup
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyStreak
import com.ixmevel.callevel.preference.settings.UserSettings
import java.util.Calendar
import java.util.Date

class StreakSettingsImpl(
    private val userSettings: UserSettings,
) : StreakSettings {

    /**
     * Week 5 gives remainder 1 and WeekOne, and week 8 gives 0 and WeekFour. Week 0 or any
     * negative week also lands in WeekFour, because its remainder is zero or negative.
     */
    private fun getWeekGroup(streak: LoyaltyStreak): StreakWeekGroup =
        when {
            streak.week % 4 == 1 -> StreakWeekGroup.WeekOne(streak.week)
            streak.week % 4 == 2 -> StreakWeekGroup.WeekTwo(streak.week)
            streak.week % 4 == 3 -> StreakWeekGroup.WeekThree(streak.week)
            else -> StreakWeekGroup.WeekFour(streak.week)
        }

    /**
     * Yields one flame per week of the set, in set order. When on track, flames are blue:
     * completed for earlier weeks, and for the current week once weekCompleted is set. When off
     * track, flames are red and only earlier weeks are completed. Example: week 6, completed and
     * on track, covers weeks 5 to 8 and gives completed, completed, not completed, not completed.
     */
    override fun getFlamesResId(streak: LoyaltyStreak): List<Int> {
        val weekGroup = getWeekGroup(streak)
        val weekGroups = getWeekGroups(streak)
        val flames: MutableList<Int> = mutableListOf()
        weekGroups.forEach { week ->
            if (isStreakOnTrack(streak)) {
                if (week.weekNum < weekGroup.weekNum || week.weekNum == weekGroup.weekNum && streak.weekCompleted) {
                    flames.add(R.drawable.blue_flame_completed)
                } else {
                    flames.add(R.drawable.blue_flame_not_completed)
                }
            } else {
                if (week.weekNum < weekGroup.weekNum) {
                    flames.add(R.drawable.red_flame_completed)
                } else {
                    flames.add(R.drawable.red_flame_not_completed)
                }
            }
        }
        return flames
    }

    override fun getTitleEmoji(streak: LoyaltyStreak): String =
        if (!streak.weekCompleted && isStreakOnTrack(streak)) {
            // The emoji cycles every five weeks and shows only while the current week is open and
            // on track. A negative week leaves a negative remainder and gets the empty string.
            when {
                streak.week % 5 == 1 -> "\uD83D\uDE4C"
                streak.week % 5 == 2 -> "\uD83C\uDF89"
                streak.week % 5 == 3 -> "\uD83D\uDC4F"
                streak.week % 5 == 4 -> "\uD83E\uDD73"
                streak.week % 5 == 0 -> "\uD83D\uDCAA"
                else -> ""
            }
        } else {
            ""
        }

    /**
     * Week 7 falls in WeekThree, so the list holds weeks 5, 6, 7 and 8. The first week of every
     * set has remainder 1 mod 4.
     */
    override fun getWeekGroups(streak: LoyaltyStreak): List<StreakWeekGroup> {
        val weekGroup = getWeekGroup(streak)
        return when (weekGroup) {
            is StreakWeekGroup.WeekOne -> listOf(
                StreakWeekGroup.WeekOne(streak.week),
                StreakWeekGroup.WeekTwo(streak.week + 1),
                StreakWeekGroup.WeekThree(streak.week + 2),
                StreakWeekGroup.WeekFour(streak.week + 3)
            )
            is StreakWeekGroup.WeekTwo -> listOf(
                StreakWeekGroup.WeekOne(streak.week - 1),
                StreakWeekGroup.WeekTwo(streak.week),
                StreakWeekGroup.WeekThree(streak.week + 1),
                StreakWeekGroup.WeekFour(streak.week + 2)
            )
            is StreakWeekGroup.WeekThree -> listOf(
                StreakWeekGroup.WeekOne(streak.week - 2),
                StreakWeekGroup.WeekTwo(streak.week - 1),
                StreakWeekGroup.WeekThree(streak.week),
                StreakWeekGroup.WeekFour(streak.week + 1)
            )
            is StreakWeekGroup.WeekFour -> listOf(
                StreakWeekGroup.WeekOne(streak.week - 3),
                StreakWeekGroup.WeekTwo(streak.week - 2),
                StreakWeekGroup.WeekThree(streak.week - 1),
                StreakWeekGroup.WeekFour(streak.week)
            )
        }
    }

    override fun getWeekSetCompleteNoteResId(streak: LoyaltyStreak): Int =
        if (!isStreakOnTrack(streak)) {
            R.string.loyalty_streak_note_lose
        } else {
            val weekGroup = getWeekGroup(streak)
            if (weekGroup is StreakWeekGroup.WeekOne && !streak.weekCompleted) {
                R.string.loyalty_streak_note_lets_go
            } else if (weekGroup is StreakWeekGroup.WeekFour && streak.weekCompleted) {
                // Successive set endings cycle through the four completion notes: week 4 gives
                // note 1, week 8 note 2, week 12 note 3 and week 16 note 4, and week 20 starts
                // again at note 1.
                when {
                    streak.week % 16 == 4 -> R.string.loyalty_streak_week_set_completed_note_1
                    streak.week % 16 == 8 -> R.string.loyalty_streak_week_set_completed_note_2
                    streak.week % 16 == 12 -> R.string.loyalty_streak_week_set_completed_note_3
                    streak.week % 16 == 0 -> R.string.loyalty_streak_week_set_completed_note_4
                    else -> -1
                }
            } else {
                -1
            }
        }

    override fun isStreakOnTrack(streak: LoyaltyStreak): Boolean {
        // In the formula below, a stored value of 1 maps to 7 (Saturday) and a stored value of 2
        // maps to 1 (Sunday).
        val firstDayOfWeek = userSettings.getInt("firstDayOfWeek")
        // Day of week in Calendar numbering (1 = Sunday .. 7 = Saturday) derived from the stored first day of week.
        val normalizedFirstDayOfWeek = ((firstDayOfWeek + 5) % 7) + 1
        // Calendar.getInstance uses the default time zone and locale, so the day follows the
        // device clock.
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val currentDayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        return if (!streak.weekCompleted && streak.week != 1) {
            currentDayOfWeek != normalizedFirstDayOfWeek
        } else {
            true
        }
    }
}
