/*
 * Goal reads that GoalManager implements: current goals as Rx streams in either target-date order,
 * a widget goal, an all-time map, plain lists, a duration projection and a past-goals check.
 */
package com.ixmevel.callevel.goals.database.managers

import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Maybe
import io.reactivex.Single

import java.util.Date

interface GoalsProvider {
    fun getCurrentGoalsAscTargetDate(): Single<List<Goal>>

    /**
     * GoalManager's version completes empty, rather than emitting an empty list, when there are no
     * current goals.
     */
    fun getCurrentGoalsDescTargetDate(): Maybe<List<Goal>>

    fun getGoalsForWidget(): Maybe<Goal>

    fun getGoalsAllTimeListRx(): Single<Map<String, List<Goal>>>

    fun getStaleGoals(): List<Goal>

    fun getGoalsOfTypes(vararg types: GoalType): List<Goal>

    /**
     * Returns projected days to reach the target, which is 30 when nothing is logged, and the
     * average seconds per week.
     */
    fun projectCumulativeRecurringDurationProgress(tripsSoFar: List<Trip>, startDate: Date, targetDuration: Long): Pair<Int, Long>

    fun hasPastGoals(): Single<Boolean>
}
