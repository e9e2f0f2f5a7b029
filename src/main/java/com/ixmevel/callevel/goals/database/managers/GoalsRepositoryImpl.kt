/*
 * Stores goals through GoalsPersister, keeps the past and current goal map in memory, and syncs
 * goals with the server through GoalsApi. fetchFullListOfGoalsRx fills the in-memory map from the
 * database on demand. clearMemoryCacheAndRefresh empties it and emits on
 * cacheInvalidatedObservable. The constructor subscribes to trip saves, trip pull-sync completion,
 * unit-setting changes and goal deletions, and each of these clears the map. pullGoals and
 * pushGoals block on network calls with execute(), so they must run off the main thread.
 */
package com.ixmevel.callevel.goals.database.managers

import android.content.Context
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.api.GoalListResult
import com.ixmevel.callevel.goals.api.GoalsApi
import com.ixmevel.callevel.goals.api.GoalsApiFactory
import com.ixmevel.callevel.api.UpdatedGoalIdsResult
import com.ixmevel.callevel.goals.extensions.getPersistenceValue
import com.ixmevel.callevel.goals.io.sync.GoalSyncSettings
import com.ixmevel.callevel.goals.io.sync.GoalSyncSettingsImpl
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.model.isRecurring
import com.ixmevel.callevel.goals.persistence.GoalsPersister
import com.ixmevel.callevel.api.responses.PushGoalsResponse
import com.ixmevel.callevel.goals.type.DistanceGoal
import com.ixmevel.callevel.goals.type.raceDistance.RaceDistanceGoal
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.Trip
import com.google.gson.JsonArray

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.ceil

import kotlinx.coroutines.rx2.await

import org.json.JSONArray
import org.json.JSONObject

/**
 * Singleton caretaker of the Goal objects.
 */
class GoalsRepositoryImpl(
    private val userSettings: UserSettings,
    private val goalsPersister: GoalsPersister,
    private val goalsApi: GoalsApi,
    private val goalSyncSettings: GoalSyncSettings
) : GoalsRepository {

    /**
     * Holds the singleton and the goal map in the companion, so every instance of this class reads
     * and writes the same map.
     */
    companion object {
        const val TAG = "GoalManager"
        /**
         * Keys into the map that the persister returns; the fetch methods here read only the
         * CURRENT_GOALS entry.
         */
        const val CURRENT_GOALS = "current_goals"
        const val PAST_GOALS = "past_goals"

        @JvmStatic
        fun getInstance(context: Context): GoalsRepositoryImpl {
            if (sharedInstance == null) {
                synchronized(this) {
                    if (sharedInstance == null) {
                        sharedInstance = GoalsRepositoryImpl(
                            UserSettingsFactory.getInstance(context.applicationContext),
                            GoalsModule.goalsPersister,
                            GoalsApiFactory.getGoalsApi(context.applicationContext),
                            GoalSyncSettingsImpl.newInstance(context.applicationContext)
                        )
                    }
                }
            }
            return sharedInstance!!
        }

        @Volatile
        private var sharedInstance: GoalsRepositoryImpl? = null

        /**
         * A null or empty map means the next fetchFullListOfGoalsRx call loads from the database.
         */
        @Volatile
        private var cachedGoalsAllTimeDescTargetDate: Map<String, List<Goal>>? = null
    }

    /**
     * A PublishSubject does not replay, so subscribers see only invalidations that happen after
     * they subscribe.
     */
    private val _cacheInvalidatedSubject: PublishSubject<Unit> = PublishSubject.create()

    override val cacheInvalidatedObservable: Observable<Unit> = _cacheInvalidatedSubject

    /**
     * These subscriptions start in the constructor, so any instance built directly rather than
     * through getInstance adds its own set.
     */
    init {
        subscribeToTripSyncEvents()
        subscribeToMetricUnitUpdates()
        subscribeToGoalDeletionEvent()
    }

    /**
     * A trip exactly at the goal's start counts, but a trip exactly at targetDate does not,
     * because after() is strict. A null targetDate makes the goal open-ended. Example: goal start
     * Jan 1 with target Jan 31, trip at Jan 31 00:00 equal to the target, gives inactive.
     */
    private fun isActiveForTrip(goal: Goal, trip: Trip): Boolean {

        return goal.activityType == trip.activityType &&
                !goal.startDate.after(trip.startTime) && (goal.targetDate?.after(trip.startTime) ?: true)
    }

    /**
     * Selects the types that updateDistanceGoalWithTrip casts to DistanceGoal, so a type added
     * here must be a DistanceGoal.
     */
    private fun isDistanceGoalType(goal: Goal) = when (goal.type) {
        GoalType.RACE_DISTANCE, GoalType.TOTAL_DISTANCE,
        GoalType.RECURRING_RACE_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> true
        else -> false
    }

    private fun subscribeToGoalDeletionEvent() {
        GoalsModule.getGoalDeletionComplete()
            .flatMapCompletable { clearMemoryCacheAndRefresh() }
            .subscribeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>(GoalsRepositoryImpl::class.java.simpleName, "Error clearing memory"))
    }

    private fun subscribeToMetricUnitUpdates() {
        // skip(1) drops the first emission, so only later changes to "units" clear the cache.
        userSettings.getBooleanObservableForKey("units").skip(1)
            .flatMapCompletable { clearMemoryCacheAndRefresh() }
            .subscribeOn(Schedulers.io())
            .subscribe(RxUtils.LogErrorObserver<Any>(GoalsRepositoryImpl::class.java.simpleName, "Error clearing memory"))
    }

    private fun subscribeToTripSyncEvents() {
        // Saves that arrive within 1.5 s of each other collapse into one cache clear. Pull-sync
        // completions are merged without debounce.
        TripsModule.activitySavedObservable
            .debounce(1500L, TimeUnit.MILLISECONDS, Schedulers.computation())
            .mergeWith(TripsModule.activityPullSyncComplete)
            .observeOn(Schedulers.io())
            .flatMapCompletable { clearMemoryCacheAndRefresh() }
            .subscribe(RxUtils.LogErrorObserver<Any>(GoalsRepositoryImpl::class.java.simpleName, "Error getting push or pull sync events"))
    }

    /**
     * Retrieves fresh goals data from db and stores it to memory
     */
    private fun updateCachedGoalsListFromDb(): Completable {
        // Reloads the map and stores it, then discards the value so callers only learn about
        // completion.
        return goalsPersister.getGoalsListPastAndCurrentByDescTargetDateRx()
            .doOnSuccess { cachedGoalsAllTimeDescTargetDate = it }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Mutates the passed goal in place (a cast, not a copy) and returns that same object. Race
     * types keep the best single trip and total types add trips. Example: target 10000 m, progress
     * 4000, trip 3000 gives total 7000 (70%) but race still 4000 (40%). With a 12000 trip, race
     * gives 120%, which is capped at 100 and sets endDate.
     */
    private fun updateDistanceGoalWithTrip(goal: Goal, trip: Trip): DistanceGoal {
        //currently only supports distance goals
        val updatableDistanceGoal = goal as DistanceGoal
        val distanceUnit = Distance.DistanceUnits.METERS
        val targetDistance = updatableDistanceGoal.distance.getDistanceMagnitude(distanceUnit)
        var progressDistance = updatableDistanceGoal.progressDistance.getDistanceMagnitude(distanceUnit)

        when (goal.type) {
            GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE -> {
                // trip.distance is compared and added directly to magnitudes taken in METERS.
                progressDistance = if (trip.distance >= progressDistance) trip.distance else progressDistance
            }
            GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> {
                progressDistance += trip.distance
            }
            else -> {
            }
        }

        updatableDistanceGoal.progressDistance = Distance(progressDistance, distanceUnit)
        // Saved before the recompute so callers can compare the old and new percentages.
        updatableDistanceGoal.previousCompletionPercent = updatableDistanceGoal.completionPercent

        // toInt truncates, e.g. 6999 / 10000 gives 69, not 70.
        val calcCompletion = ((progressDistance / targetDistance) * 100).toInt()
        updatableDistanceGoal.completionPercent = calcCompletion.coerceAtMost(100)

        if (updatableDistanceGoal.completionPercent == 100) {
            updatableDistanceGoal.endDate = Date()
        }

        if (goal is RaceDistanceGoal) {
            (updatableDistanceGoal as RaceDistanceGoal).raceType = goal.raceType
            updatableDistanceGoal.raceActivityType = goal.raceActivityType
        }

        return updatableDistanceGoal
    }

    /**
     * Applies the server's view of each pushed goal. A response object missing uuid,
     * completionPercent or lastUpdate makes the accessors throw. A uuid with no local goal is
     * skipped.
     */
    private fun updateWebTimeStampAndCompletionForSyncedGoals(jsonArray: JsonArray) {
        for (i in 0 until jsonArray.size()) {
            val goalObj = jsonArray[i].asJsonObject

            val goalUuid = goalObj["uuid"].asString
            val completionPercentage = goalObj["completionPercent"].asInt
            val lastUpdateDate = Date(goalObj["lastUpdate"].asLong)

            // CurrentProgressValue is optional and is read as meters; it is applied only to
            // distance-type goals.
            val progressValue = goalObj.takeIf { it.has("CurrentProgressValue") }?.get("CurrentProgressValue")
                ?.asDouble?.let {
                    Distance(it, Distance.DistanceUnits.METERS)
                }

            val goal = goalsPersister.getGoalByUuid(goalUuid)
            if (goal != null) {
                goal.completionPercent = completionPercentage
                if (progressValue != null && (goal.type == GoalType.TOTAL_DISTANCE || goal.type == GoalType.RECURRING_TOTAL_DISTANCE ||
                            goal.type == GoalType.RACE_DISTANCE || goal.type == GoalType.RECURRING_RACE_DISTANCE)
                ) {
                    // check if the goal is distance type
                    (goal as? DistanceGoal)?.progressDistance = progressValue
                }
                // Both timestamps take the server's value, so after a push the local and web
                // update times match.
                goal.webLastUpdate = lastUpdateDate
                goal.deviceLastUpdate = lastUpdateDate
                goalsPersister.save(goal)
            }
        }
    }

    /**
     * Lazy: the cache is cleared and the event emitted only when the returned Completable is
     * subscribed.
     */
    override fun clearMemoryCacheAndRefresh(): Completable {
        return Completable.fromAction {
            cachedGoalsAllTimeDescTargetDate = null
        }.doOnComplete {
            _cacheInvalidatedSubject.onNext(Unit)
        }
    }

    /**
     * The local row is deleted only after the server reports Success. Any other result fails the
     * Completable and leaves the local goal in place.
     */
    override fun deleteGoalRx(goal: Goal): Completable {
        return GoalsModule.getGoalsApi().deleteGoal(goal.uuid.toString())
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { response ->
                if (response.getWebServiceResult() == WebServiceResult.Success) {
                    Completable.fromAction {
                        goalsPersister.deleteGoalByUuid(goal.uuid)
                    }
                } else {
                    Completable.error(
                        Exception("Received non-success result when deleting goal ${goal.uuid} - ${response.getWebServiceResult()}")
                    )
                }
            }
    }

    override suspend fun fetchActiveRecurringGoals(): List<Goal> {
        // Suspends until the map is available, then keeps only current goals whose type is
        // recurring.
        val goalMap = fetchFullListOfGoalsRx().await()
        return goalMap[CURRENT_GOALS]?.filter { it.type.isRecurring() } ?: emptyList()
    }

    /**
     * Returns current goals from the memory cache first. If the list is empty, then goals are retrieved from database.
     */
    override fun fetchCurrentGoalsDescTargetDate(): Maybe<List<Goal>> {
        // An empty current list completes the Maybe with no value rather than emitting an empty
        // list.
        return fetchFullListOfGoalsRx()
            .map { goalsMap ->
                goalsMap[CURRENT_GOALS] ?: emptyList()
            }
            .flatMapMaybe { currentGoals ->
                if (currentGoals.isEmpty()) Maybe.empty() else Maybe.just(currentGoals)
            }
            .subscribeOn(Schedulers.io())
    }

    override fun fetchFullListOfGoalsRx(): Single<Map<String, List<Goal>>> {
        // The cache is read once at call time. An empty map counts as missing, so each concurrent
        // caller that finds it empty queries the database.
        val cachedGoals = cachedGoalsAllTimeDescTargetDate
        return if (!cachedGoals.isNullOrEmpty()) {
            Single.fromCallable { cachedGoals }
        } else {
            goalsPersister.getGoalsListPastAndCurrentByDescTargetDateRx()
                .doOnSuccess {
                    cachedGoalsAllTimeDescTargetDate = it
                }
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * Not cached: each read returns a new query from the persister.
     */
    override val currentGoalsAscTargetDate: Single<List<Goal>>
        get() = goalsPersister.getCurrentActiveGoalsByAscTargetDateRx()

    override fun getGoalsOfTypes(vararg goalTypes: GoalType): List<Goal> {
        return goalsPersister.getGoalsOfTypeRx(*goalTypes)
    }

    /**
     * Prefers the first total-distance goal in start-date order, otherwise the first active goal.
     * When there are no active goals the Maybe is empty.
     */
    override val goalsForWidget: Maybe<Goal>
        get() = goalsPersister.getActiveGoalsOrderedByStartDate()
            .filter { goals -> goals.isNotEmpty() }
            .map { goals ->
                goals.firstOrNull { it.type == GoalType.TOTAL_DISTANCE || it.type == GoalType.RECURRING_TOTAL_DISTANCE }
                    ?: goals.first()
            }
            .subscribeOn(Schedulers.io())

    /**
     * The goals can come straight from the cached map, so the cached objects themselves are
     * updated. Running this twice for one trip adds a total-distance trip twice. Nothing is
     * persisted until saveLocallyUpdatedGoals.
     */
    fun getUpdatedGoalsForCompletedTrip(trip: Trip): Maybe<List<DistanceGoal>> {
        return fetchCurrentGoalsDescTargetDate()
            .map { goals ->
                goals.filter { isDistanceGoalType(it) }
            }
            .map { goals ->
                goals.filter { isActiveForTrip(it, trip) }
                    .map { updateDistanceGoalWithTrip(it, trip) }
            }
    }

    override fun hasPastGoals(): Single<Boolean> {
        return Single.create<Boolean> {
            // The count is read on the io scheduler when subscribed; any nonzero count means true.
            it.onSuccess(goalsPersister.getPastGoalCount() != 0)
        }.subscribeOn(Schedulers.io())
    }

    fun needsPromptToCreateGoal(completedTripCount: Long): Single<Boolean> {
        // The reminder defaults to enabled. Counts 3, 8, 13 and so on pass the modulo check, while
        // 5 or 0 do not. Only then are current goals queried, and an empty list prompts.
        return if (userSettings.getBoolean("createGoalReminderEnabled", true) && completedTripCount % 5 == 3L) {
            return currentGoalsAscTargetDate
                .map { it.isEmpty() }
        } else {
            Single.just(false)
        }
    }

    /**
     * Persist given Goal to database
     */
    override fun persistGoalRx(goal: Goal): Single<Unit> {
        // Saves first and then invalidates, so the next fetch reloads from the database including
        // this goal.
        return Single.fromCallable<Unit> {
            goalsPersister.save(goal)
        }
            .flatMap {
                clearMemoryCacheAndRefresh().toSingleDefault(Unit)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Example: trips totalling 7200 s over 10 days with targetDuration 36000 give avgTimePerDay
     * 720 and projectedDaysLeft 50. Weeks are ceil(10/7) = 2, so the weekly average is 7200 / 2 =
     * 3600. daysElapsed is at least 1. With no time recorded, 30 days is returned.
     */
    override fun projectCumulativeRecurringDurationProgress(
            tripsSoFar: List<Trip>,
            startDate: Date,
            targetDuration: Long
    ): Pair<Int, Long> =
            tripsSoFar.sumOf { it.elapsedTimeInSeconds }.let { totalElapsedTime ->
                val daysElapsed = DateTimeUtils.daysBetweenDates(startDate, Date()).toDouble()
                        .coerceAtLeast(1.toDouble())
                val totalWeeksElapsed = ceil(daysElapsed / 7).toInt().coerceAtLeast(1)
                val avgTimePerDay = totalElapsedTime / daysElapsed
                val projectedDaysLeft = if (avgTimePerDay > 0) {
                    ceil(targetDuration / avgTimePerDay).toInt()
                } else {
                    30 // default number of days when no progress has been made yet
                }
                val averageDurationPerWeek = totalElapsedTime / totalWeeksElapsed.toLong()
                projectedDaysLeft to averageDurationPerWeek
            }

    /**
     * Asks the server which goals changed since the last sync and records their web update times.
     * It then downloads full data for stale non-recurring goals plus active recurring goals and
     * saves them. The sync time advances only after a successful download.
     */
    override fun pullGoals(): WebServiceResult {
        val lastGoalSyncTime = goalSyncSettings.lastGoalSyncTime
        val call = goalsApi.getUpdateGoalIds(lastGoalSyncTime.time.toString(), GoalType.supportedTypesForServer)
        val updateResult = call.execute().body() as UpdatedGoalIdsResult?

        val updateWebServiceResult: WebServiceResult =
            if (updateResult == null) WebServiceResult.fromResultCode(null) else WebServiceResult.fromResultCode(updateResult.resultCode)

        if (updateWebServiceResult != WebServiceResult.Success) {
            return updateWebServiceResult
        }

        updateResult?.lastUpdateMap?.let {
            goalsPersister.updateGoalsWebLastUpdate(it)
        }

        val staleGoalUuids = goalsPersister.getNonRecurringStaleGoalUuids()
        val activeRecurringGoalUuids = goalsPersister.getActiveRecurringGoals()

        // distinct() avoids requesting a goal twice when it is both stale and active recurring.
        val distinctGoalUuids = (staleGoalUuids + activeRecurringGoalUuids).distinct()

        // With nothing to download, the cache is still cleared but lastGoalSyncTime is not
        // advanced.
        if (distinctGoalUuids.isEmpty()) {
            clearMemoryCacheAndRefresh().subscribe(RxUtils.LogErrorObserver<Any>(GoalsRepositoryImpl::class.java.simpleName, "Error clearing memory cache"))
            return WebServiceResult.Success
        }

        // The server takes the uuid list as a JSON array string.
        val staleGoalsUuidArray = JSONArray(distinctGoalUuids).toString()
        val goalListCall = goalsApi.getGoalList(staleGoalsUuidArray)
        val goalsResult = goalListCall.execute().body() as GoalListResult?

        if (goalsResult == null) {
            // A null body is reported as Success without saving or advancing the sync time, so the
            // next pull starts from the same time.
            logE("Error fetching goals: Response body is null")
            return WebServiceResult.Success
        }

        val result = WebServiceResult.fromResultCode(goalsResult.resultCode)
        if (result == WebServiceResult.Success) {
            goalsPersister.save(goalsResult.goalList)
            // Uses the device clock after saving, so the next update-id query starts from now.
            goalSyncSettings.lastGoalSyncTime = Date()
        }

        clearMemoryCacheAndRefresh()
        // This subscribed call is the one that actually clears the cache.
        clearMemoryCacheAndRefresh().subscribe(RxUtils.LogErrorObserver<Any>(GoalsRepositoryImpl::class.java.simpleName, "Error clearing memory cache"))

        return result
    }

    override fun pushGoals(): WebServiceResult {
        // Read once into a local because the property queries the persister on each access.
        val staleGoals = this.staleGoals
        if (staleGoals.isEmpty()) {
            return WebServiceResult.Success
        }

        val calendar = Calendar.getInstance()
        // The offset in milliseconds for the current moment, applied to every date sent. For
        // example, a zone offset of +1 h plus a DST offset of +1 h adds 7,200,000.
        val timeOffSet = (calendar[Calendar.ZONE_OFFSET] + calendar[Calendar.DST_OFFSET]).toLong()
        // Nothing in this method adds to this array, so it is sent empty.
        val deletedGoalUuids = JSONArray()

        val activeGoals = JSONArray().apply {
            staleGoals.forEach { goal ->
                JSONObject().apply {
                    put("uuid", goal.uuid)
                    put("startDate", goal.startDate.time + timeOffSet)
                    put("goalType", goal.type.getPersistenceValue())
                    // targetDate and jsonData are omitted from the object when null.
                    goal.targetDate?.time?.let { put("targetDate", it + timeOffSet) }
                    goal.getJsonData()?.let { put("jsonData", it) }
                }.let { put(it) }
            }
        }

        // Blocks on the network. A null body falls through to the final Success return.
        val goalResult = goalsApi.pushGoalsList(activeGoals, deletedGoalUuids).execute().body() as PushGoalsResponse?

        goalResult?.let {
            // Local goals are updated only on Success; any other result is returned without local
            // changes.
            if (it.getWebServiceResult() == WebServiceResult.Success) {
                it.getAddedOrModifiedGoals()?.let { addedOrModifiedGoals ->
                    updateWebTimeStampAndCompletionForSyncedGoals(addedOrModifiedGoals)
                }
            }
            return it.getWebServiceResult()
        }
        return WebServiceResult.Success
    }

    override fun saveLocallyUpdatedGoals(updatedGoals: List<Goal>): Completable {
        return Completable.fromAction {
            // An empty list returns early without setting activitySyncRequired.
            if (updatedGoals.isEmpty()) return@fromAction
            goalsPersister.save(updatedGoals)
            // Set only after the save returns, so the flag is not raised when saving throws.
            userSettings.setBoolean("activitySyncRequired", true)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Not cached: each read asks the persister again.
     */
    override val staleGoals: List<Goal>
        get() = goalsPersister.getStaleGoals()
}
