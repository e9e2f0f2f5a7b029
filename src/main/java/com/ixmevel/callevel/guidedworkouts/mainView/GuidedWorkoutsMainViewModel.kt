/*
 * Drives a guided-workouts main screen by turning view events into events on a relay that the view
 * observes. When a stored auth token exists, plans are fetched once from the domain provider, and
 * only those the nav helper marks viewable are kept. Each filter change then reruns a chain of
 * filters and emits grouped, active and featured plan lists. Navigation requests look up a plan or
 * coach by internal name, run an on-demand content sync and look again if nothing matches, and
 * emit start and finish events around the lookup. The plan lists and filter model are written from
 * io threads, and every subscription sits in one CompositeDisposable that onCleared disposes.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCategory
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCoach
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanContent
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanFeaturedInfo
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanProgress
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsSubscriptionType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsTrainingType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFilterDataModel
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsFeaturedPlanItem
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsPlanState
import com.ixmevel.callevel.guidedworkouts.filters.GuidedWorkoutsFilterPersistor
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncScheduler
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.trips.model.ActivityType
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.max

/**
 * Plans and coaches come from gwDomainProvider, and navHelper decides which plans are viewable.
 * Persisted filters come from filterPersistor, and distanceUnits sets the unit used for
 * distance-based durations.
 */
class GuidedWorkoutsMainViewModel(
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val navHelper: GuidedWorkoutsNavHelper,
    private val contentSyncScheduler: GuidedWorkoutsSyncScheduler,
    private val userSettings: UserSettings,
    private val distanceUnits: Distance.DistanceUnits,
    private val filterPersistor: GuidedWorkoutsFilterPersistor
) : ViewModel() {

    /**
     * A PublishRelay keeps nothing for late subscribers, so events accepted before the view
     * subscribes to events are lost. A relay never terminates, so errors are reported as ordinary
     * events such as FetchedPlansError.
     */
    private val viewModelEventRelay = PublishRelay.create<GuidedWorkoutsMainViewModelEvent>()
    private val disposables = CompositeDisposable()

    companion object {
        // Caps how many featured plans getFeaturedPlans returns after sorting.
        const val MAX_FEATURED_PLANS = 3
    }

    /**
     * Exposed as a plain Observable so the view can listen but cannot push events into the relay.
     */
    val events: Observable<GuidedWorkoutsMainViewModelEvent>
        get() = viewModelEventRelay

    /**
     * Holds the latest list emitted by getPlans. An empty list means nothing is loaded yet, and
     * startLoadingData uses that to decide whether to subscribe again.
     */
    @Volatile
    private var allPlans: List<GuidedWorkoutsPlan> = listOf()
    /**
     * Holds the plans from allPlans that navHelper marks viewable. It is the input to every filter
     * run and to the filter-screen bounds.
     */
    @Volatile
    private var allViewablePlans: List<GuidedWorkoutsPlan> = listOf()

    /**
     * Read by every filter function. showAppliedFilters replaces it before each reload, so a
     * filter run always sees the model it was started with.
     */
    @Volatile
    private var filterModel: GuidedWorkoutsFilterDataModel = GuidedWorkoutsFilterDataModel.defaultSettings()
    /**
     * Filled on the first filter-icon click and then reused. It is not rebuilt when later plan
     * emissions change allViewablePlans.
     */
    var allActivityTypes = mutableListOf<ActivityType>()
    /**
     * -1 means not computed. getLongestOneOffGuidedWorkoutTime also returns -1 when no timed
     * one-off plan exists, so in that case the value is computed again on the next click.
     */
    var maxOneOffTime: Int = -1

    /**
     * View events are processed on an io thread. An error ends this subscription, and no later
     * view event is handled. The subscription itself is made at once on the caller's thread: the
     * view's lifecycle events are not replayed to a late subscriber.
     */
    fun init(viewEvents: Observable<GuidedWorkoutsMainViewEvent>) {
        // Kept in disposables so onCleared ends it together with the other subscriptions.
        disposables.add(
            viewEvents
                .observeOn(Schedulers.io())
                .subscribe(
                    { viewEvent -> processViewEvent(viewEvent) },
                    { logE("Error in view event subscription") }
                )
        )
    }

    /**
     * A one-off plan requires Go when its workout does; a phased plan requires Go
     * only when every workout in its phases does.
     */
    private fun GuidedWorkoutsPlanContent.doesPlanRequireGo() : Boolean {
        // The plan counts as requiring Go only from the workouts inside planType. mapPlanState
        // instead checks plan.workouts, so the two flags can differ for the same plan.
        return when (planType) {
            is GuidedWorkoutsPlanType.OneOffWorkout -> {
                planType.workout.requiresGo
            }
            is GuidedWorkoutsPlanType.Phases -> {
                // A Phases plan whose phases hold no workouts gives an empty list, and all() on an
                // empty list returns true, so such a plan counts as requiring Go.
                val allWorkouts = planType.phases.flatMap { phase -> phase.workouts }
                allWorkouts.all { it.requiresGo }
            }
        }
    }

    /**
     * Reapplies the filter model already in memory rather than the persisted one. This reloads the
     * plan events and re-sends ShowAppliedFilters for the new menu.
     */
    private fun onMenuCreated() {
        showAppliedFilters(filterModel)
    }

    /**
     * Runs on an io thread because init observes view events there. Each branch therefore reads
     * and writes the volatile state off the main thread.
     */
    private fun processViewEvent(viewEvent: GuidedWorkoutsMainViewEvent) {
        when (viewEvent) {
            GuidedWorkoutsMainViewEvent.FilterIconClicked -> onFilterIconClicked()
            is GuidedWorkoutsMainViewEvent.MainViewCreated -> startLoadingData()
            is GuidedWorkoutsMainViewEvent.ProcessCoachNavigationRequest -> processCoachNavigationRequest(viewEvent.internalCoachName)
            is GuidedWorkoutsMainViewEvent.ProcessPlanNavigationRequest -> processPlanNavigationRequest(viewEvent.internalPlanName)
            is GuidedWorkoutsMainViewEvent.MenuCreated -> onMenuCreated()
        }
    }

    /**
     * ProcessingNavigationRequest is sent on subscribe. CompletedProcessingNavigationRequest is
     * sent after the Maybe succeeds, completes empty or fails, so the pair always brackets the
     * lookup. If no plan matches even after a sync, only the completion event is sent, and errors
     * are only logged.
     */
    private fun processPlanNavigationRequest(internalPlanName: String) {
        disposables.add(
            fetchPlanNavigationInfo(internalPlanName)
                .doOnSubscribe { viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.ProcessingNavigationRequest) }
                .doAfterTerminate { viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.CompletedProcessingNavigationRequest) }
                .map { navigationInfo -> GuidedWorkoutsMainViewModelEvent.FetchedPlanInfoForNavigationRequest(navigationInfo) }
                .subscribe(
                    {
                        viewModelEventRelay.accept(it)
                    },
                    {
                        logE("Error fetching navigation info", it)
                    }
                )
        )
    }

    /**
     * The sync and second lookup are subscribed only when the first lookup is empty. A plan still
     * missing after the sync ends the Maybe empty, and a failing sync makes it fail.
     */
    private fun fetchPlanNavigationInfo(internalPlanName: String): Maybe<GuidedWorkoutsNavigationPlanInfo> {
        return getPlanWithInternalName(internalPlanName)
            .switchIfEmpty(runContentSync().andThen(getPlanWithInternalName(internalPlanName)))
            .map(this::mapPlanToNavigationInfo)
    }

    /**
     * take(1) uses only the current snapshot of plans, so the Maybe finishes instead of waiting
     * for updates. Non-viewable plans are dropped before the name check, so they count as not
     * found and trigger a sync. singleElement gives empty for zero matches and an error for two or
     * more, which the caller logs.
     */
    private fun getPlanWithInternalName(internalPlanName: String): Maybe<GuidedWorkoutsPlan> {
        return gwDomainProvider.getPlans()
            .subscribeOn(Schedulers.io())
            .take(1)
            .flatMapIterable { plans -> plans }
            .filter { plan ->
                navHelper.isPlanViewable(plan)
            }
            .filter { plan -> plan.content.internalName == internalPlanName }
            .singleElement()
    }

    /**
     * A plan in the Reset state counts as enrolled, the same rule getActivePlans, getFeaturedPlans
     * and mapPlanState use.
     */
    private fun mapPlanToNavigationInfo(plan: GuidedWorkoutsPlan): GuidedWorkoutsNavigationPlanInfo {
        return GuidedWorkoutsNavigationPlanInfo(
            uuid = plan.content.uuid,
            planType = plan.content.planType,
            name = plan.content.name,
            internalName = plan.content.internalName,
            isEnrolled = plan.actionStatus is GuidedWorkoutsPlanActionStatus.Enrolled || plan.actionStatus is GuidedWorkoutsPlanActionStatus.Reset
        )
    }

    /**
     * Only adds a log line on completion. An error from the sync passes through unchanged to the
     * lookup that follows it.
     */
    private fun runContentSync(): Completable {
        return contentSyncScheduler.runAndObserveOnDemandSync()
            .doOnComplete {
                logD("Completed guided workout plan content sync")
            }
    }

    /**
     * Mirrors processPlanNavigationRequest: the same start and finish events are sent around the
     * lookup, and errors are only logged.
     */
    private fun processCoachNavigationRequest(internalCoachName: String) {
        disposables.add(
            fetchCoachNavigationInfo(internalCoachName)
                .doOnSubscribe { viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.ProcessingNavigationRequest) }
                .doAfterTerminate { viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.CompletedProcessingNavigationRequest) }
                .map { navigationInfo -> GuidedWorkoutsMainViewModelEvent.FetchedCoachInfoForNavigationRequest(navigationInfo) }
                .subscribe(
                    {
                        viewModelEventRelay.accept(it)
                    },
                    {
                        logE("Error fetching navigation info", it)
                    }
                )
        )
    }

    /**
     * The second coach lookup runs only after a sync when the first one finds nothing, as with
     * plans.
     */
    private fun fetchCoachNavigationInfo(internalCoachName: String): Maybe<GuidedWorkoutsNavigationCoachInfo> {
        return getCoachWithInternalName(internalCoachName)
            .switchIfEmpty(runContentSync().andThen(getCoachWithInternalName(internalCoachName)))
            .map(this::mapCoachToNavigationInfo)
    }

    /**
     * Unlike the plan lookup there is no viewability check, so any coach with a matching internal
     * name is found. Two coaches with that name make singleElement fail.
     */
    private fun getCoachWithInternalName(internalCoachName: String): Maybe<GuidedWorkoutsPlanCoach> {
        return gwDomainProvider.getCoaches()
            .subscribeOn(Schedulers.io())
            .take(1)
            .flatMapIterable { coaches -> coaches }
            .filter { coach -> coach.internalName == internalCoachName }
            .singleElement()
    }

    private fun mapCoachToNavigationInfo(coach: GuidedWorkoutsPlanCoach): GuidedWorkoutsNavigationCoachInfo {
        return GuidedWorkoutsNavigationCoachInfo(coachUuid = coach.uuid)
    }

    /**
     * Without a non-empty auth token nothing is emitted at all, not even an error. The getPlans
     * subscription has no take(1), so each later emission replaces allPlans and reruns the
     * filters.
     */
    private fun startLoadingData() {
        if (isLoggedIn()) {
            // An empty allPlans covers both not yet loaded and a provider that emitted an empty
            // list. In both cases the next MainViewCreated subscribes again.
            if (allPlans.isEmpty()) {
                disposables.add(
                    gwDomainProvider.getPlans()
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe { viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.FetchingPlans) }
                        .subscribe(
                            { plans ->
                                allPlans = plans
                                // Must be set before showAppliedFilters, because loadPlans reads
                                // allViewablePlans to filter.
                                allViewablePlans = getSupportedPlans(allPlans)
                                // The persisted filters replace filterModel here, so filters saved
                                // from the filter screen take effect on load.
                                showAppliedFilters(filterPersistor.getLatestFilters())
                            },
                            { failedToLoadData() }
                        )
                )
            } else {
                // Plans are already cached, so only the latest persisted filters are reapplied
                // without fetching again.
                showAppliedFilters(filterPersistor.getLatestFilters())
            }
        }
    }

    /**
     * The getPlans subscription has ended with the error. allPlans keeps its previous value, so a
     * later MainViewCreated fetches again only if it is still empty.
     */
    private fun failedToLoadData() {
        viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.FetchedPlansError)
    }

    /**
     * Bounds come from all viewable plans, not the filtered ones, so the filter screen offers the
     * same choices whatever filters are active.
     */
    private fun onFilterIconClicked() {
        if (maxOneOffTime == -1) {
            maxOneOffTime = getLongestOneOffGuidedWorkoutTime(allViewablePlans)
        }
        if (allActivityTypes.isEmpty()) {
            allActivityTypes.addAll(fetchActivityTypes(allViewablePlans))
        }
        // The same mutable list instance is passed on each time, not a copy made here.
        viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.ShowFilterScreen(maxOneOffTime, allActivityTypes))
    }

    /**
     * Collects the activity type of every workout in every plan, then keeps those types in the
     * order of ActivityType.getSortedActivityTypes. A type that appears in plans but not in that
     * sorted list is dropped.
     */
    private fun fetchActivityTypes(plans: List<GuidedWorkoutsPlan>): MutableList<ActivityType> {
        val activityTypes = mutableListOf<ActivityType>()
        plans.forEach { plan ->
            activityTypes.addAll(plan.workouts.map { it.content.activityType })
        }

        val uniqueActivityTypes = activityTypes.distinct()
        // For example, if plans hold WALK then RUN and the sorted order lists RUN before WALK, the
        // result is RUN, WALK.
        return ActivityType.getSortedActivityTypes().toList().filter { uniqueActivityTypes.contains(it) }.toMutableList()
    }

    /**
     * Sends nothing while no plans are loaded. With plans loaded but none viewable it sends
     * NoSupportedPlan. Otherwise it sends either three list events in a fixed order or one
     * NoResultAfterFiltering event.
     */
    private fun loadPlans() {
        if (allPlans.isEmpty()) return

        if (allViewablePlans.isNotEmpty()) {

            // Filter plans based on filterModel conditions.
            val filteredPlans = getFilteredPlans(allViewablePlans)

            if (filteredPlans.isNotEmpty()) {
                // Load all guided-workout plans
                val allPlans = getCategoryMap(filteredPlans)
                viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.FetchedAllPlans(allPlans))

                // Load active guided-workout plans
                val activePlans = getActivePlans(filteredPlans)
                viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.FetchedActivePlans(activePlans))

                // Load featured guided-workout plans
                val featuredPlans = getFeaturedPlans(filteredPlans)
                viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.FetchedFeaturedPlansContent(featuredPlans))
            } else {
                // True only when the time filter is on, TRAINING_PLAN is selected and
                // SINGLE_WORKOUT is present and false. filterTrainingType then keeps only Phases
                // plans and filterTime drops every Phases plan, so this combination can never
                // match. A missing TRAINING_PLAN key falls back to false. A missing SINGLE_WORKOUT
                // key makes the comparison false, since null is not false.
                val noResultAfterFiltering =
                    filterModel.isTimeSelected && filterModel.trainingType.getOrElse(GuidedWorkoutsTrainingType.TRAINING_PLAN) { false } &&
                            filterModel.trainingType[GuidedWorkoutsTrainingType.SINGLE_WORKOUT] == false

                if (noResultAfterFiltering) {
                    viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.NoResultAfterFiltering(true))
                } else {
                    viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.NoResultAfterFiltering(false))
                }
            }
        } else {
            viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.NoSupportedPlan)
        }
    }

    /**
     * Applies the same viewability rule as getPlanWithInternalName.
     */
    private fun getSupportedPlans(plans: List<GuidedWorkoutsPlan>): List<GuidedWorkoutsPlan> {
        return plans.filter { navHelper.isPlanViewable(it) }
    }

    /**
     * Groups plan states by category. Inside a group, uncompleted plans sort before completed ones
     * because false orders before true, then by position and then by name. Categories are ordered
     * by position, then by category name.
     */
    private fun getCategoryMap(plans: List<GuidedWorkoutsPlan>): Map<GuidedWorkoutsPlanCategory, List<GuidedWorkoutsPlanState>> {
        return plans
            .map { plan -> mapPlanState(plan) to plan.content.category }
            .groupBy { it.second }
            .mapValues { categoryPlan ->
                categoryPlan.value
                    .map {it.first}
                    .sortedWith(compareBy(
                        { it.hasCompleted }, // To show uncompleted plans first
                        { it.position },
                        { it.name }
                    ))
            }
            .toSortedMap(compareBy({ it.position }, { it.categoryName }))
    }

    /**
     * Keeps Enrolled and Reset plans, newest activity first. The key is the larger of the action
     * timestamp and the latest completion date, or -1.0 when nothing is completed. For example, a
     * timestamp of 100 with completions at 120 and 150 gives key 150, ahead of a plan with
     * timestamp 140 and no completions.
     */
    private fun getActivePlans(plansList: List<GuidedWorkoutsPlan>): List<GuidedWorkoutsActivePlanState> {
        return plansList.filter { plan ->
            plan.actionStatus is GuidedWorkoutsPlanActionStatus.Enrolled
                    || plan.actionStatus is GuidedWorkoutsPlanActionStatus.Reset
        }.sortedByDescending{ plan ->
            max(
                plan.actionStatus.timestamp,
                plan.workouts.mapNotNull { workout ->
                    (workout.completedStatus as? GuidedWorkoutsWorkoutCompletedStatus.Completed)
                        ?.completionDate
                }.maxOrNull() ?: -1.0
            )
        }.map { activePlan ->
            val completedCount = activePlan.workouts.count { workout -> workout.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed }
            // A plan with no workouts counts as completed here, because all() on an empty list is
            // true.
            val hasCompletedAll = activePlan.workouts.all { workout -> workout.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed }
            // Uses the phase-based check, not plan.workouts, so it can differ from isGoRequired in
            // mapPlanState.
            val requireGo = activePlan.content.doesPlanRequireGo()
            GuidedWorkoutsActivePlanState(
                uuid = activePlan.content.uuid,
                name = activePlan.content.name,
                planBackgroundPhoto = activePlan.content.heroImage,
                planArtPhoto = activePlan.content.planArt,
                difficulty = activePlan.content.difficulty,
                totalWorkouts = activePlan.workouts.size,
                completedWorkouts = completedCount,
                isGoRequired = requireGo,
                hasCompleted = hasCompletedAll
            )
        }
    }

    /**
     * All featured plans are sorted by featured position, then name, and the first three of that
     * order are kept. The cast inside the comparator holds because the filter keeps
     * only Featured plans.
     */
    private fun getFeaturedPlans(planList: List<GuidedWorkoutsPlan>): List<GuidedWorkoutsFeaturedPlanItem> {
        return planList.filter { plan ->
            plan.content.featuredInfo is GuidedWorkoutsPlanFeaturedInfo.Featured
        }.sortedWith (
            compareBy<GuidedWorkoutsPlan> {
                (it.content.featuredInfo as GuidedWorkoutsPlanFeaturedInfo.Featured).position
            }.thenBy {
                // Featured plans with the same position are put in order by name.
                it.content.name
            }
        ).take(MAX_FEATURED_PLANS).map { plan ->
            GuidedWorkoutsFeaturedPlanItem(
                uuid = plan.content.uuid,
                name = plan.content.name,
                tagLine = plan.content.tagLine,
                heroImage = plan.content.heroImage,
                planArtImage = plan.content.planArt,
                planType = plan.content.planType,
                internalName = plan.content.internalName,
                isEnrolled = plan.actionStatus is GuidedWorkoutsPlanActionStatus.Enrolled || plan.actionStatus is GuidedWorkoutsPlanActionStatus.Reset,
                isGoRequired = plan.content.doesPlanRequireGo()
            )
        }
    }

    /**
     * The duration unit depends on the plan type. A Phases plan gives its workout count, a
     * distance workout gives its length in distanceUnits, and a timed workout gives minutes, for
     * example 1800 seconds gives 30.0. A workout with no length gives 0.0.
     */
    private fun mapPlanState(plan: GuidedWorkoutsPlan): GuidedWorkoutsPlanState {
        val duration = when (val type = plan.content.planType) {
            is GuidedWorkoutsPlanType.Phases -> {
                plan.workouts.size.toDouble()
            }

            is GuidedWorkoutsPlanType.OneOffWorkout -> {
                when (val length = type.workout.length) {
                    is GuidedWorkoutLength.Distance -> {
                        getWorkoutDistance(length.meters)
                    }

                    is GuidedWorkoutLength.Time -> {
                        (length.seconds / 60).toDouble()
                    }

                    else -> {
                        0.0
                    }
                }
            }
        }
        // Only one-off plans carry a real length. Phases plans always get None, so the view has to
        // read duration as a workout count for them.
        val length = when (plan.content.planType) {
            is GuidedWorkoutsPlanType.Phases -> {
                GuidedWorkoutLength.None
            }
            is GuidedWorkoutsPlanType.OneOffWorkout -> {
                plan.content.planType.workout.length
            }
            else -> {
                GuidedWorkoutLength.None
            }
        }
        // isGoRequired and hasCompleted both use all() over plan.workouts, so a plan with no
        // workouts is marked as both requiring Go and completed.
        return GuidedWorkoutsPlanState(
            uuid = plan.content.uuid,
            name = plan.content.name,
            internalName = plan.content.internalName,
            position = plan.content.position,
            planBackgroundPhoto = plan.content.heroImage,
            planArtPhoto = plan.content.planArt,
            duration = duration,
            length = length,
            difficulty = plan.content.difficulty,
            planType = plan.content.planType,
            isGoRequired = plan.workouts.all { it.content.requiresGo },
            hasEnrolled = plan.actionStatus is GuidedWorkoutsPlanActionStatus.Enrolled || plan.actionStatus is GuidedWorkoutsPlanActionStatus.Reset,
            hasCompleted = plan.workouts.all { it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed }
        )
    }

    /**
     * Builds a Distance in meters and reads its size in the user's units, so the duration follows
     * the unit setting.
     */
    private fun getWorkoutDistance(workoutDurationMeters: Long): Double {
        return Distance(workoutDurationMeters.toDouble(), Distance.DistanceUnits.METERS)
            .getDistanceMagnitude(distanceUnits)
    }

    /**
     * Logged in means the stored string under that key is non-empty. No check of the token itself
     * is made.
     */
    private fun isLoggedIn(): Boolean {
        return userSettings.getString("PrefRkAuthToken").isNotEmpty()
    }

    /**
     * Each stage narrows the output of the previous one, so separate filter categories combine
     * with AND. Selected values within one category combine with OR as a union. A plan that
     * matches two selected values in one stage is added twice, and the duplicate passes through
     * later stages until distinct removes it. For example, a plan with running and walking
     * workouts, with both types selected, appears twice until this point.
     */
    private fun getFilteredPlans(supportedPlans: List<GuidedWorkoutsPlan>): List<GuidedWorkoutsPlan> {
        val filteredPlans = supportedPlans
            .let { plans -> filterPlanActivityType(plans) }
            .let { plans -> filterPlanDifficulty(plans) }
            .let { plans -> filterPlanMyProgress(plans) }
            .let { plans -> filterSubscriptionType(plans) }
            .let { plans -> filterTrainingType(plans) }
            .let { plans -> filterTime(plans) }
        return filteredPlans.distinct()
    }

    /**
     * Every filter function follows the same pattern. If its map is empty or no value is true, the
     * input passes through unchanged. Otherwise it returns the union of matches for each true
     * value, in the map's iteration order.
     */
    private fun filterPlanActivityType(supportedPlans: List<GuidedWorkoutsPlan>): List<GuidedWorkoutsPlan> {
        val filteredPlans = mutableListOf<GuidedWorkoutsPlan>()
        if (!filterModel.activityType.isNullOrEmpty()) {
            var isApplied = false
            for (activityType in filterModel.activityType) {
                if (activityType.value) {
                    isApplied = true
                    break
                }
            }
            if (isApplied) {
                for ((activityType, isSelected) in filterModel.activityType) {
                    if (isSelected) {
                        // A plan matches an activity type when any one of its workouts has that
                        // type.
                        val filteredPlansPerActivityType = supportedPlans.filter { guidedWorkoutPlan ->
                            guidedWorkoutPlan.workouts.any { workout -> workout.content.activityType == activityType }
                        }
                        filteredPlans.addAll(filteredPlansPerActivityType)
                    }
                }
                return filteredPlans
            } else {
                filteredPlans.addAll(supportedPlans)
                return filteredPlans
            }
        } else {
            filteredPlans.addAll(supportedPlans)
            return filteredPlans
        }
    }

    /**
     * NotStarted needs every workout Incomplete and Completed needs every workout Completed. A
     * partly done plan matches neither, so selecting either value drops in-progress plans. A plan
     * with no workouts matches both.
     */
    private fun filterPlanMyProgress(supportedPlans: List<GuidedWorkoutsPlan>): List<GuidedWorkoutsPlan> {
        val filteredPlans = mutableListOf<GuidedWorkoutsPlan>()
        if (!filterModel.myProgress.isNullOrEmpty()) {
            var isApplied = false
            for (myProgress in filterModel.myProgress) {
                if (myProgress.value) {
                    isApplied = true
                    break
                }
            }
            if (isApplied) {
                for ((myProgress, isSelected) in filterModel.myProgress) {
                    if (isSelected) {
                        val plansPerMyProgress = when (myProgress) {
                            GuidedWorkoutsPlanProgress.NotStarted -> supportedPlans.filter { guidedWorkoutPlan ->
                                guidedWorkoutPlan.workouts.all { it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Incomplete }
                            }
                            GuidedWorkoutsPlanProgress.Completed -> supportedPlans.filter { guidedWorkoutPlan ->
                                guidedWorkoutPlan.workouts.all { it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed }
                            }
                        }
                        filteredPlans.addAll(plansPerMyProgress)
                    }
                }
                return filteredPlans
            } else {
                filteredPlans.addAll(supportedPlans)
                return filteredPlans
            }
        } else {
            filteredPlans.addAll(supportedPlans)
            return filteredPlans
        }
    }

    /**
     * A plan matches only when its difficulty equals a selected level exactly.
     */
    private fun filterPlanDifficulty(supportedPlans: List<GuidedWorkoutsPlan>): List<GuidedWorkoutsPlan> {
        val filteredPlans = mutableListOf<GuidedWorkoutsPlan>()
        if (filterModel.difficultyLevel.isNotEmpty()) {
            var isApplied = false
            for (difficultyLevel in filterModel.difficultyLevel) {
                if (difficultyLevel.value) {
                    isApplied = true
                    break
                }
            }
            if (isApplied) {
                for ((difficultyLevel, isSelected) in filterModel.difficultyLevel) {
                    if (isSelected) {
                        val filteredPlansPerDifficultyLevel = supportedPlans.filter { guidedWorkoutPlan ->
                            guidedWorkoutPlan.content.difficulty == difficultyLevel
                        }
                        filteredPlans.addAll(filteredPlansPerDifficultyLevel)
                    }
                }
                return filteredPlans
            } else {
                filteredPlans.addAll(supportedPlans)
                return filteredPlans
            }
        } else {
            filteredPlans.addAll(supportedPlans)
            return filteredPlans
        }
    }

    private fun filterSubscriptionType(supportedPlans: List<GuidedWorkoutsPlan>): List<GuidedWorkoutsPlan> {
        val filteredPlans = mutableListOf<GuidedWorkoutsPlan>()
        // The same pass-through rule applies here: with no true value, subscription type does not
        // narrow the list.
        if (!filterModel.subscriptionType.isNullOrEmpty()) {
            var isApplied = false
            for (subscription in filterModel.subscriptionType) {
                if (subscription.value) {
                    isApplied = true
                    break
                }
            }
            if (isApplied) {
                for ((subscriptionType, isSelected) in filterModel.subscriptionType) {
                    if (isSelected) {
                        val plansPerSubscription = when (subscriptionType) {
                            // FREE means no workout needs Go, CALLEVEL_GO means every workout
                            // does, and FREE_TRIAL means a mix of both. A plan with no workouts
                            // matches FREE and CALLEVEL_GO but not FREE_TRIAL.
                            GuidedWorkoutsSubscriptionType.FREE -> supportedPlans.filter { guidedWorkoutPlan ->
                                guidedWorkoutPlan.workouts.all { !it.content.requiresGo }
                            }
                            GuidedWorkoutsSubscriptionType.CALLEVEL_GO -> supportedPlans.filter { guidedWorkoutPlan ->
                                guidedWorkoutPlan.workouts.all { it.content.requiresGo }
                            }
                            GuidedWorkoutsSubscriptionType.FREE_TRIAL -> supportedPlans.filter { guidedWorkoutPlan ->
                                guidedWorkoutPlan.workouts.any { it.content.requiresGo } && guidedWorkoutPlan.workouts.any { !it.content.requiresGo }
                            }
                        }
                        filteredPlans.addAll(plansPerSubscription)
                    }
                }
                return filteredPlans
            } else {
                filteredPlans.addAll(supportedPlans)
                return filteredPlans
            }
        } else {
            filteredPlans.addAll(supportedPlans)
            return filteredPlans
        }
    }

    /**
     * TRAINING_PLAN keeps Phases plans and SINGLE_WORKOUT keeps one-off plans, so selecting both
     * keeps every plan of either type.
     */
    private fun filterTrainingType(supportedPlans: List<GuidedWorkoutsPlan>): List<GuidedWorkoutsPlan> {
        val filteredPlans = mutableListOf<GuidedWorkoutsPlan>()
        if (filterModel.trainingType.isNotEmpty()) {
            var isApplied = false
            for (trainingType in filterModel.trainingType) {
                if (trainingType.value) {
                    isApplied = true
                    break
                }
            }
            if (isApplied) {
                for ((trainingType, isSelected) in filterModel.trainingType) {
                    if (isSelected) {
                        val filteredPlansPerTrainingType = when (trainingType) {
                            GuidedWorkoutsTrainingType.TRAINING_PLAN -> supportedPlans
                                .filter { guidedWorkoutPlan ->
                                    guidedWorkoutPlan.content.planType is GuidedWorkoutsPlanType.Phases
                                }
                            GuidedWorkoutsTrainingType.SINGLE_WORKOUT -> supportedPlans
                                .filter { guidedWorkoutPlan ->
                                    guidedWorkoutPlan.content.planType is GuidedWorkoutsPlanType.OneOffWorkout
                                }
                        }
                        filteredPlans.addAll(filteredPlansPerTrainingType)
                    }
                }
                return filteredPlans
            } else {
                filteredPlans.addAll(supportedPlans)
                return filteredPlans
            }
        } else {
            filteredPlans.addAll(supportedPlans)
            return filteredPlans
        }
    }

    /**
     * With the time filter on, only one-off workouts with a Time length can pass, and both bounds
     * are inclusive. For example, with minimum 10 and maximum 30, a 1800-second workout gives 30
     * minutes and passes. With maximum 0, a 45-minute workout passes as long as 45 is at least the
     * minimum.
     */
    private fun filterTime(supportedPlans: List<GuidedWorkoutsPlan>): List<GuidedWorkoutsPlan> {
        val filteredPlans = mutableListOf<GuidedWorkoutsPlan>()
        if (filterModel.isTimeSelected) {
            val filteredPlansPerTime = supportedPlans.filter { guidedWorkoutPlan ->
                when (val type = guidedWorkoutPlan.content.planType) {
                    is GuidedWorkoutsPlanType.OneOffWorkout -> {
                        when (val length = type.workout.length) {
                            is GuidedWorkoutLength.Time -> {
                                val durationInMin = (length.seconds / 60)
                                // A max time of 0 means no upper bound
                                durationInMin >= filterModel.time.selectedMinTime &&
                                        (durationInMin <= filterModel.time.selectedMaxTime || filterModel.time.selectedMaxTime == 0)
                            }

                            is GuidedWorkoutLength.None,
                            is GuidedWorkoutLength.Distance -> {
                                // Distance and untimed workouts have no minutes to compare, so
                                // they are dropped whenever the time filter is on.
                                false
                            }
                        }
                    }
                        is GuidedWorkoutsPlanType.Phases -> false
                    }
                }
                filteredPlans.addAll(filteredPlansPerTime)
                return filteredPlans
        } else {
            filteredPlans.addAll(supportedPlans)
            return filteredPlans
        }
    }

    /**
     * Gives the longest timed one-off workout in minutes, for example 2700 seconds gives 45, or -1
     * when no plan has a timed one-off workout.
     */
    private fun getLongestOneOffGuidedWorkoutTime(plans: List<GuidedWorkoutsPlan>): Int {
        val workoutsState = plans.filter {
            when (val type = it.content.planType) {
                is GuidedWorkoutsPlanType.OneOffWorkout -> {
                    when (type.workout.length) {
                        is GuidedWorkoutLength.Time -> true
                        else -> false
                    }
                }
                is GuidedWorkoutsPlanType.Phases -> false
            }
        }.map {
            // This cast and the next one hold, because the filter above keeps only OneOffWorkout
            // plans with a Time length.
            it.content.planType as GuidedWorkoutsPlanType.OneOffWorkout
        }.map {
            it.workout.length as GuidedWorkoutLength.Time
        }.maxByOrNull { it.seconds }

        return if (workoutsState != null) {
            (workoutsState.seconds / 60).toInt()
        } else {
            -1
        }
    }

    /**
     * The field must be assigned before loadPlans, because every filter reads this.filterModel.
     * ShowAppliedFilters follows the plan events, and it is still sent when no plans are loaded.
     */
    private fun showAppliedFilters(filterModel: GuidedWorkoutsFilterDataModel) {
        this.filterModel = filterModel
        loadPlans()
        viewModelEventRelay.accept(GuidedWorkoutsMainViewModelEvent.ShowAppliedFilters(filterModel))
    }

    /**
     * Disposing also ends the open getPlans subscription and any navigation lookup still in
     * flight.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
