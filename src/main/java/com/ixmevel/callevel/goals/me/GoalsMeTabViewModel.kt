/*
 * Drives the goals list on a Me tab, taking view events from an Rx stream and publishing results
 * both as relay events and as a StateFlow of UI state. Goals are fetched when a FetchGoals view
 * event arrives and whenever the repository's cache-invalidated stream emits, a subscription made
 * at construction. After every fetch, successful or failed, the cached list feeds
 * prepareGoalInsightsIfHasGo, which either publishes the list at once or computes per-goal
 * insights in a coroutine first. The hasGo upsell flag changes only through initialize and
 * CheckGoStatus, while Rx subscriptions live in one CompositeDisposable cleared in onCleared.
 */
package com.ixmevel.callevel.goals.me

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.goals.analytics.ButtonType
import com.ixmevel.callevel.goals.cell.GoalsMeTabEvent
import com.ixmevel.callevel.goals.database.managers.GoalsRepository
import com.ixmevel.callevel.goals.me.strategy.GoalInsightsStrategyFactory
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.model.isRecurring
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceGoal
import com.ixmevel.callevel.goals.type.weightLoss.WeightLossGoal
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.utils.StartEndDateUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * coDispatcher defaults to Dispatchers.IO and is where the insights coroutine runs; passing
 * another dispatcher moves every insight repository call in that loop with it.
 */
class GoalsMeTabViewModel(
    private val coDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val goalsRepository: GoalsRepository,
    private val goalInsightsStrategyFactory: GoalInsightsStrategyFactory,
    private val eventLogger: EventLogger,
    private val goalsInsightsRepository: GoalsInsightsRepository,
    private val localeProvider: LocaleProvider,
    private val goalsMeTabSettings: GoalsMeTabSettings,
    private val startEndDateUtil: StartEndDateUtil
): ViewModel() {

    /**
     * Holds the repository, fetch and view-event subscriptions so that clearing it in onCleared
     * stops all of them together.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * A PublishRelay replays nothing, so a DidFetchGoals emitted before the caller subscribes to
     * what bindToViewEvents returns is never seen by that caller.
     */
    val eventRelay: PublishRelay<GoalsMeTabEvent.ViewModel> = PublishRelay.create()

    // upsell state
    private val _hasGo: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Stays false until initialize or a CheckGoStatus event reads the settings.
     */
    val hasGo: StateFlow<Boolean> = _hasGo

    /**
     * Starts as Loading and is replaced only by GoalDataLoaded values written in
     * prepareGoalInsightsIfHasGo.
     */
    private val _goalsListUiState: MutableStateFlow<GoalsCellUiState> = MutableStateFlow(GoalsCellUiState.Loading)
    val goalsListUIState: StateFlow<GoalsCellUiState> = _goalsListUiState

    /**
     * Last successfully fetched and reordered list; it stays empty until the first success and is
     * re-sent unchanged when a fetch fails.
     */
    private var cachedGoalList: List<Goal> = emptyList()

    /**
     * Cancelled at the start of each prepareGoalInsightsIfHasGo, so an older insights run cannot
     * publish over a newer one.
     */
    private var insightsJob: Job? = null

    /**
     * Subscribing here means repository invalidations trigger fetches even before any view is
     * bound.
     */
    init {
        subscribeToRepoEvents()
    }

    /**
     * Read on every access, so each published state carries the system locale current at that
     * moment.
     */
    private val locale: Locale
        get() = localeProvider.getSystemLocale()

    private val isMetric: Boolean
        get() = goalsMeTabSettings.isMetric

    /**
     * The query runs on the io scheduler and results arrive on the main thread; switchIfEmpty
     * turns an empty result into an empty list so the success branch still runs.
     */
    private fun fetchGoals() {
        disposables.add(goalsRepository.fetchCurrentGoalsDescTargetDate()
            .switchIfEmpty(Single.just(emptyList()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { goalsList ->
                    // Active-days goals are listed first
                    val (active, rest) = goalsList.partition { it.type == GoalType.RECURRING_ACTIVE_DAYS }
                    // partition keeps the repository order within each group, e.g. [A weight, B
                    // active, C race, D active] becomes [B, D, A, C].
                    val completeList = active.plus(rest)
                    eventRelay.accept(GoalsMeTabEvent.ViewModel.DidFetchGoals(completeList))
                    cachedGoalList = completeList

                    // Must follow the cachedGoalList assignment because it reads that field.
                    prepareGoalInsightsIfHasGo()
                },
                {
                    logE(this, "Unable to load goals " + it)
                    // Re-sends the previous list so the view still receives a result; after a
                    // first-ever failure that list is empty.
                    eventRelay.accept(GoalsMeTabEvent.ViewModel.DidFetchGoals(cachedGoalList))
                    prepareGoalInsightsIfHasGo()
                }
            )
        )

    }

    /**
     * Sends MeTabButtonPressed with the button's buttonType and a null second property through
     * logEventExternal.
     */
    private fun logGoalsCellTappedEvent(cta: ButtonType) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.MeTabButtonPressed(cta.buttonType, null)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * Without Go access or with no goals, publishes GoalDataLoaded with a null insights map
     * immediately on the calling thread; otherwise the map is built per goal type in a coroutine
     * and published once at the end.
     */
    private fun prepareGoalInsightsIfHasGo() {
        insightsJob?.cancel()
        if(!goalsMeTabSettings.hasGoAccess() || cachedGoalList.isEmpty()) {
            _goalsListUiState.update {
                GoalsCellUiState.GoalDataLoaded(locale, isMetric, cachedGoalList, null)
            }
            return
        }

        // Filled inside the coroutine and published only after the loop, so the UI gets insights
        // for all goals together, never a partial map.
        val goalDataMap = mutableMapOf<Goal, GoalInsightsUiData>()

        // Snapshot of the list, so a later fetch reassigning cachedGoalList does not change what
        // this run iterates or publishes.
        val goals = cachedGoalList

        insightsJob = viewModelScope.launch(coDispatcher) {

            for (goal in goals) {

                when (goal.type) {

                    GoalType.WEIGHT_LOSS -> {

                        // The cast relies on every WEIGHT_LOSS goal being a WeightLossGoal; this
                        // history starts at the goal's own start date.
                        val timeSeries = goalsInsightsRepository.getWeightHistorySinceDate(goal as WeightLossGoal, goal.startDate)
                        val goalInsightsStrategy = goalInsightsStrategyFactory.getStrategy(goal, goalsMeTabSettings)
                        val graphingDataPoints = goalInsightsStrategy.getGraphingDataPoints(goal, timeSeries)
                        val projectedDataPoints = goalInsightsStrategy.getEstimatedDataPoints(goal, timeSeries)
                        val xValues = goalInsightsStrategy.getXValues(goal)
                        val recentWeeks = startEndDateUtil.getLastNWeeks(6)
                        // The start of the first entry from getLastNWeeks(6) is the lower bound
                        // for the history averaged below.
                        val startOfFifthWeek = recentWeeks[0].start
                        val timeSeriesRecentWeeks = goalsInsightsRepository.getWeightHistorySinceDate(goal as WeightLossGoal, startOfFifthWeek)
                        val averagePastSixWeeks = goalInsightsStrategy.getPastNWeeksAverage(6, timeSeriesRecentWeeks)
                        val todayIndex = goalInsightsStrategy.getTodayAsIndex(goal)
                        val distanceUnits = goalsMeTabSettings.distanceUnits
                        val weightUnits = goalsMeTabSettings.weightUnits

                        val weightDatum = GoalInsightsUiData(
                            projectedDataPoints = projectedDataPoints,
                            graphingDataPoints = graphingDataPoints,
                            xValues = xValues,
                            todayDataIndex = todayIndex,
                            average = averagePastSixWeeks,
                            projectedRecurringTarget = null,
                            dailyTarget = null,
                            distanceUnits = distanceUnits,
                            weightUnits = weightUnits
                        )

                        goalDataMap[goal] = weightDatum
                    }

                    GoalType.FINISH_RACE -> {

                        val goalInsightsStrategy = goalInsightsStrategyFactory.getStrategy(goal, goalsMeTabSettings)
                        // Only the end date is used; the graph series covers trips up to it, while
                        // the projection uses lifetime trips instead.
                        val (_, endDate) = goalInsightsStrategy.getGraphingDates(goal)
                        val timeSeries = goalsInsightsRepository.getSimilarTripsForTimePeriod(goal as FinishRaceGoal, endDate)
                        val allHistoryData = goalsInsightsRepository.getSimilarLifeTimeTrips(goal as FinishRaceGoal)
                        val graphingDataPoints = goalInsightsStrategy.getGraphingDataPoints(goal, timeSeries)
                        val projectedDataPoints = goalInsightsStrategy.getEstimatedDataPoints(goal, allHistoryData)
                        val xValues = goalInsightsStrategy.getXValues(goal)
                        val pastSixWeeksData = goalsInsightsRepository.getSimilarTripsPastNWeeks(6, goal)
                        val averagePastSixWeeks = goalInsightsStrategy.getPastNWeeksAverage(6, pastSixWeeksData)
                        val todayIndex = goalInsightsStrategy.getTodayAsIndex(goal)
                        val distanceUnits = goalsMeTabSettings.distanceUnits
                        val weightUnits = goalsMeTabSettings.weightUnits

                        val finishRaceData = GoalInsightsUiData(
                            projectedDataPoints = projectedDataPoints,
                            graphingDataPoints = graphingDataPoints,
                            xValues = xValues,
                            todayDataIndex = todayIndex,
                            average = averagePastSixWeeks,
                            projectedRecurringTarget = null,
                            dailyTarget = null,
                            distanceUnits = distanceUnits,
                            weightUnits = weightUnits
                        )

                        goalDataMap[goal] = finishRaceData

                    }

                    else -> {
                        // Every other type, recurring ones included, graphs trip history inside
                        // the strategy's start and end dates.
                        val goalInsightsStrategy = goalInsightsStrategyFactory.getStrategy(goal, goalsMeTabSettings)
                        val (startDate, endDate) = goalInsightsStrategy.getGraphingDates(goal)

                        // If this lookup throws, the error is logged and an empty series is used,
                        // so graph and projection are still computed.
                        val timeSeries = try {
                            goalsInsightsRepository.getTripHistoryForGoal(goal, startDate, endDate)
                        } catch (e: Exception) {
                            logE(this, "Error fetching trips for goal " + goal, e)
                            listOf()
                        }


                        val graphingDataPoints = goalInsightsStrategy.getGraphingDataPoints(goal, timeSeries)
                        val projectedDataPoints = goalInsightsStrategy.getEstimatedDataPoints(goal, timeSeries)

                        val pastSixWeeksData = goalsInsightsRepository.getTripsSinceGoalPast6Weeks(goal)
                        val averagePastSixWeeks = goalInsightsStrategy.getPastNWeeksAverage(6, pastSixWeeksData)

                        // Only recurring types other than RECURRING_RACE_DISTANCE get a projected
                        // target; non-recurring goals get null.
                        val projectedTarget = if (goal.type.isRecurring()) {
                            when (goal.type) {
                                GoalType.RECURRING_RACE_DISTANCE -> {
                                    null
                                }

                                else -> {
                                    goalInsightsStrategy.getProjectedTarget(goal, timeSeries)
                                }
                            }
                        } else {
                            null
                        }

                        // The repository's weekly target for recurring goals is passed on as
                        // dailyTarget.
                        val weeklyTarget = if (goal.type.isRecurring()) {
                            goalsInsightsRepository.getWeeklyTarget(goal)
                        } else {
                            null
                        }

                        // Needs a non-null, nonzero target, e.g. a RECURRING_RACE_DISTANCE goal
                        // has a null target and a 0.0 target also yields null, so neither gets
                        // recurring projection points.
                        val recurringProjectedDataPoints = if (goal.type.isRecurring() && projectedTarget != 0.0 && projectedTarget != null) {
                            goalInsightsStrategy.getProjectedDataPoints(graphingDataPoints, goal, timeSeries, projectedTarget)
                        } else {
                            null
                        }


                        val xValues = goalInsightsStrategy.getXValues(goal)
                        val todayIndex = goalInsightsStrategy.getTodayAsIndex(goal)
                        val distanceUnits = goalsMeTabSettings.distanceUnits
                        val weightUnits = goalsMeTabSettings.weightUnits

                        val data = GoalInsightsUiData(
                            projectedDataPoints = projectedDataPoints,
                            projectedRecurringDataPoints =  recurringProjectedDataPoints,
                            graphingDataPoints = graphingDataPoints,
                            xValues = xValues,
                            todayDataIndex = todayIndex,
                            average = averagePastSixWeeks,
                            projectedRecurringTarget = projectedTarget,
                            dailyTarget = weeklyTarget,
                            distanceUnits = distanceUnits,
                            weightUnits = weightUnits
                        )
                        goalDataMap[goal] = data

                    }
                }

            }

            // Throws CancellationException if a newer call cancelled this job during the loop, so
            // its stale map is never published.
            ensureActive()
            _goalsListUiState.update {
                GoalsCellUiState.GoalDataLoaded(locale, isMetric, goals, goalDataMap)
            }


        }

    }

    /**
     * FetchGoals starts a fetch, EmptyStateCTAPressed emits the landing-page navigation, the two
     * tap events only log analytics, and CheckGoStatus refreshes hasGo.
     */
    private fun processViewEvent(event: GoalsMeTabEvent.View) {
        return when (event) {
            is GoalsMeTabEvent.View.FetchGoals -> fetchGoals()
            is GoalsMeTabEvent.View.EmptyStateCTAPressed -> {
                eventRelay.accept(GoalsMeTabEvent.ViewModel.Navigation.LandingPage)
            }
            is GoalsMeTabEvent.View.GoalsCellTapped -> {
                logGoalsCellTappedEvent(ButtonType.GOALS_DETAILS)
            }
            GoalsMeTabEvent.View.AddGoalsPressed -> {
                logGoalsCellTappedEvent(ButtonType.ADD_GOAL)
            }
            GoalsMeTabEvent.View.CheckGoStatus -> {
                updateUpsellState()
            }

        }
    }

    private fun subscribeToRepoEvents() {
        disposables.add(goalsRepository.cacheInvalidatedObservable
            .subscribe(
                {
                    fetchGoals()
                },
                {
                    // An Rx error ends this subscription, so after it is logged no further
                    // invalidations trigger fetches.
                    logE(this, "Error subscribing to goals repository cache invalidated observable", it)
                }
            )
        )
    }

    private fun updateUpsellState() {
        // prepareGoalInsightsIfHasGo queries hasGoAccess itself, so this flag does not gate
        // insight loading.
        _hasGo.update { goalsMeTabSettings.hasGoAccess() }
    }

    /**
     * No schedulers are applied, so view events are handled on the thread that emits them; each
     * call adds another subscription, and two calls would process every event from both streams.
     */
    fun bindToViewEvents(viewEvents: Observable<GoalsMeTabEvent.View>): Observable<GoalsMeTabEvent.ViewModel> {

        disposables.add(viewEvents.subscribe(
            {
                processViewEvent(it)
            },
            {
                logE(this, "Error in view event subscription", it)
            }
        ))

        return eventRelay

    }

    /**
     * Only sets hasGo; goals load later on FetchGoals or a cache invalidation.
     */
    fun initialize() {
        updateUpsellState()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the Rx subscriptions; the insights coroutine belongs to viewModelScope, which is
        // cancelled when the view model is cleared.
        disposables.clear()
    }

}
