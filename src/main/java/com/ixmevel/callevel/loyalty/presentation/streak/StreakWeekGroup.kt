/*
 * Tags a streak week number with its position, one to four, inside a four-week set.
 */
package com.ixmevel.callevel.loyalty.presentation.streak
sealed class StreakWeekGroup(val weekNum: Int) {
    data class WeekOne(val num: Int) : StreakWeekGroup(num)
    data class WeekTwo(val num: Int) : StreakWeekGroup(num)
    data class WeekThree(val num: Int) : StreakWeekGroup(num)
    data class WeekFour(val num: Int) : StreakWeekGroup(num)
}
