package com.ixmevel.callevel.goals.database.managers

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

/**
 * The user's goals: the local store with a memory cache of the full list, and their sync with the
 * server.
 */
interface GoalsRepository {
    /**
     * Emits each time the memory cache was cleared, so readers reload.
     */
    val cacheInvalidatedObservable: Observable<Unit>

    val currentGoalsAscTargetDate: Single<List<Goal>>

    val goalsForWidget: Maybe<Goal>

    val staleGoals: List<Goal>

    fun clearMemoryCacheAndRefresh(): Completable

    /**
     * Deletes the goal on the server, then locally.
     */
    fun deleteGoalRx(goal: Goal): Completable

    suspend fun fetchActiveRecurringGoals(): List<Goal>

    /**
     * Completes empty when there is no current goal.
     */
    fun fetchCurrentGoalsDescTargetDate(): Maybe<List<Goal>>

    /**
     * Current and past goals, keyed by CURRENT_GOALS and PAST_GOALS.
     */
    fun fetchFullListOfGoalsRx(): Single<Map<String, List<Goal>>>

    fun getGoalsOfTypes(vararg goalTypes: GoalType): List<Goal>

    fun hasPastGoals(): Single<Boolean>

    fun persistGoalRx(goal: Goal): Single<Unit>

    /**
     * The projected days to reach the target and the average seconds per week so far.
     */
    fun projectCumulativeRecurringDurationProgress(tripsSoFar: List<Trip>, startDate: Date, targetDuration: Long): Pair<Int, Long>

    fun pullGoals(): WebServiceResult

    fun pushGoals(): WebServiceResult

    fun saveLocallyUpdatedGoals(updatedGoals: List<Goal>): Completable
}
