/*
 * Lists the kinds of achievement shown in the profile list. Every kind is a singleton except
 * Challenge, which carries an id. Each kind maps to a badge drawable, and the six race-record
 * kinds also map to a RaceRecordType. raceRecordAchievements holds those same six kinds.
 */
package com.ixmevel.callevel.me.profile.prlist

import com.ixmevel.callevel.raceRecords.RaceRecordType
import com.ixmevel.callevel.ui.R

sealed class PossibleAchievements {
    object MyFirstSteps: PossibleAchievements()
    object MyFirstRun: PossibleAchievements()
    object Distance: PossibleAchievements()
    object Elevation: PossibleAchievements()
    object FiveK: PossibleAchievements()
    object TenK: PossibleAchievements()
    object HalfMarathon: PossibleAchievements()
    object Marathon: PossibleAchievements()
    /**
     * Because this is a data class, two Challenge values with the same id compare equal.
     */
    data class Challenge(val id: String): PossibleAchievements()
    object SetAGoal: PossibleAchievements()

    companion object {
        val raceRecordAchievements: List<PossibleAchievements> = listOf(
            Distance,
            Elevation,
            FiveK,
            TenK,
            HalfMarathon,
            Marathon)
    }

    private fun isRaceRecord() : Boolean{
        return (this != MyFirstSteps && this != MyFirstRun && this !is Challenge)
    }

    /**
     * isMetric matters only for HalfMarathon and Marathon (metric picks the 21k/42k badges).
     * Challenge returns 0 instead of a drawable id.
     */
    fun icon(isMetric: Boolean) : Int{
        return when(this){
            is MyFirstSteps -> R.drawable.ic_badge_my_first_steps
            is MyFirstRun -> R.drawable.ic_badge_first_run
            is Distance -> R.drawable.ic_badge_longest_distance
            is Elevation ->  R.drawable.ic_badge_high_elevation
            is FiveK -> R.drawable.ic_badge_5k
            is TenK -> R.drawable.ic_badge_10k
            is HalfMarathon -> if(isMetric) R.drawable.ic_badge_21k else R.drawable.ic_badge_13_1
            is Marathon -> if(isMetric) R.drawable.ic_badge_42k else R.drawable.ic_badge_26_2
            is Challenge -> 0
            // This branch has no "is", so it compares by equality with the singleton, which gives
            // the same match.
            SetAGoal -> R.drawable.ic_recurring_goal_achievement
        }
    }

    /**
     * Returns null for MyFirstSteps, MyFirstRun, Challenge and SetAGoal.
     */
    fun raceType() : RaceRecordType? {
        return when(this){
            Elevation -> RaceRecordType.ELEVATION
            Distance -> RaceRecordType.DISTANCE
            FiveK -> RaceRecordType.FIVE_K
            TenK -> RaceRecordType.TEN_K
            HalfMarathon -> RaceRecordType.HALF_MARATHON
            Marathon -> RaceRecordType.MARATHON
            else -> null
        }
    }

}
