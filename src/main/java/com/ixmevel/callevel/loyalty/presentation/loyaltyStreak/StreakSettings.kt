package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak


import com.ixmevel.callevel.loyalty.presentation.streak.StreakWeekGroup
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyStreak

/**
 * Display rules for a loyalty streak. Weeks are grouped in sets of four, and each result depends
 * on the week number, whether that week is completed and whether the streak is on track.
 */
interface StreakSettings {
    /**
     * @return false, if the current week is not completed, it is not the first streak week
     * and today is the day derived from the user's first day of week; true otherwise.
     */
    fun isStreakOnTrack(streak: LoyaltyStreak): Boolean

    /**
     * @return Flame drawables for corresponding week group for colored state of icons.
     */
    fun getFlamesResId(streak: LoyaltyStreak): List<Int>

    /**
     * @return emoji string related to current streak state.
     */
    fun getTitleEmoji(streak: LoyaltyStreak): String

    /**
     * @return the 4 week groups of the week set that contains the current streak week.
     */
    fun getWeekGroups(streak: LoyaltyStreak): List<StreakWeekGroup>

    /**
     * @return string resource of the note for the current streak state, or -1 if there is none.
     */
    fun getWeekSetCompleteNoteResId(streak: LoyaltyStreak): Int
}
