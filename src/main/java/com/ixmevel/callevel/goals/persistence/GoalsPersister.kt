package com.ixmevel.callevel.goals.persistence

import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Date
import java.util.UUID

/**
 *  Creates an interface for inserting/updating goals (all fields) or updating goal skeletons (subset
 *  of fields) in an arbitrary persistent data store
 */
interface GoalsPersister {
    /**
     * This will update/insert the goals into the local database.
     *
     * @param goalList a list of goal that will be pushed to the database.
     */
    fun save(goalList: List<Goal>)

    /**
     * This will update/insert a single goal into the local database.
     *
     * @param goal a goal that will be pushed to the database.
     */
    fun save(goal: Goal)

    /**
     * Updates the name/value pairs of goalIDs and webLastUpdate in the local database.
     *
     * @param lastUpdateMap a map of goalID/webLastUpdate name/value pairs.
     */
    fun updateGoalsWebLastUpdate(lastUpdateMap: Map<UUID, Date?>)

    /**
     * Returns a list of goal UUIDs that satisfies the following conditions:
     * - The goal is a skeleton (i.e., it was created on the server and we need to retrieve it)
     * - The goal needs to be updated but has not yet been synced
     *
     * @return The list of UUIDs described above
     */
    fun getNonRecurringStaleGoalUuids() : List<UUID>

    /**
     * Returns a list of goal UUIDs that satisfies the following conditions:
     * - The goal is a recurring goal type
     * - The goal is active
     *
     * @return The list of UUIDs described above
     */
    fun getActiveRecurringGoals() : List<UUID>

    /**
     * All goals that are not skeletons, latest target date first, split into current goals (under
     * 100% and not past their target date) and past goals, keyed "current_goals" and "past_goals".
     */
    fun getGoalsListPastAndCurrentByDescTargetDateRx(): Single<Map<String, List<Goal>>>

    /**
     * Open goals (no end date) due today or later, or with no deadline, soonest target date first.
     */
    fun getCurrentActiveGoalsByAscTargetDateRx(): Single<List<Goal>>

    /**
     * The same open goals ordered by their start date; completes empty when there is none.
     */
    fun getActiveGoalsOrderedByStartDate(): Maybe<List<Goal>>

    /**
     * Open goals of the given types, soonest target date first.
     */
    fun getGoalsOfTypeRx(vararg types: GoalType): List<Goal>

    /**
     * Goals changed on the device since the last web sync.
     */
    fun getStaleGoals(): List<Goal>

    /**
     * The number of completed or overdue goals.
     */
    fun getPastGoalCount(): Int

    fun getGoalByUuid(uuid: String): Goal?

    fun deleteGoalByUuid(uuid: UUID)
}
