/*
 * Lists the achievement kinds a personal-record list can show and maps each to a badge drawable
 * and, for race-record kinds, a RaceRecordType. Singleton objects cover the fixed kinds, while
 * Challenge carries an id, so challenges compare by that id.
 */
package com.ixmevel.callevel.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecordType
import com.ixmevel.callevel.ui.R

// ACHIEVEMENTS we will need to support for PR List
sealed class PossibleAchievements {
    object MyFirstSteps : PossibleAchievements()
    object MyFirstRun : PossibleAchievements()
    object Elevation : PossibleAchievements()
    object Distance : PossibleAchievements()
    object FiveK : PossibleAchievements()
    object TenK : PossibleAchievements()
    object HalfMarathon : PossibleAchievements()
    object Marathon : PossibleAchievements()
    data class Challenge(val id: String) : PossibleAchievements()
    object SetAGoal : PossibleAchievements()

    /**
     * True for every case except MyFirstSteps, MyFirstRun and any Challenge, whatever its id.
     */
    private fun isRaceRecord(): Boolean =
        this != MyFirstSteps && this != MyFirstRun && this !is Challenge

    /**
     * HalfMarathon and Marathon choose a kilometre or mile badge by isMetric; Challenge has no
     * badge and yields 0.
     */
    fun icon(isMetric: Boolean) = when (this) {
        is MyFirstSteps -> R.drawable.ic_badge_my_first_steps
        is MyFirstRun -> R.drawable.ic_badge_first_run
        is Distance -> R.drawable.ic_badge_longest_distance
        is Elevation -> R.drawable.ic_badge_high_elevation
        is FiveK -> R.drawable.ic_badge_5k
        is TenK -> R.drawable.ic_badge_10k
        is HalfMarathon -> if (isMetric) R.drawable.ic_badge_21k else R.drawable.ic_badge_13_1
        is Marathon -> if (isMetric) R.drawable.ic_badge_42k else R.drawable.ic_badge_26_2
        is Challenge -> 0
        is SetAGoal -> R.drawable.ic_recurring_goal_achievement
    }
    
    /**
     * Yields null for MyFirstSteps, MyFirstRun, Challenge and SetAGoal, so callers must handle a
     * missing type.
     */
    fun raceType() = when (this) {
        is Elevation -> RaceRecordType.ELEVATION
        is Distance -> RaceRecordType.DISTANCE
        is FiveK -> RaceRecordType.FIVE_K
        is TenK -> RaceRecordType.TEN_K
        is HalfMarathon -> RaceRecordType.HALF_MARATHON
        is Marathon -> RaceRecordType.MARATHON
        else -> null
    }

    companion object {
        /**
         * Holds exactly the six kinds for which raceType() is non-null.
         */
        val raceRecordAchievements = listOf(
            Distance,
            Elevation,
            FiveK,
            TenK,
            HalfMarathon,
            Marathon
        )
    }


}
