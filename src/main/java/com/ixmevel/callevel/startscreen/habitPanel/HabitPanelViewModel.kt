/*
 * Backs a start-screen panel of circular habit buttons, each tied to a pane (streak, compare,
 * challenges, goals) whose data is loaded from the repository when its button is toggled on. Setup
 * gives every button an onClick that routes to handleBtnClick, and fills the streak button's
 * label. A press is logged, toggle states are recomputed, and the opened pane's data is fetched in
 * viewModelScope and merged into the uiState StateFlow through updateSpecificPane. Clicks inside
 * panes emit one-shot navigation events through a buffered channel, and repository cache
 * invalidations refetch the compare or goals pane while it is open.
 */
package com.ixmevel.callevel.startscreen.habitPanel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.startscreen.habitPanel.data.HabitPanelRepository
import com.ixmevel.callevel.startscreen.habitPanel.data.model.ChallengeHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.data.model.GoalHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.nav.HabitPaneNavigationEvent
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitButtonUiState
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitCircularButtonName
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitPaneUiState
import com.ixmevel.callevel.startscreen.habitPanel.ui.state.HabitPanelUiState
import com.ixmevel.callevel.streaks.data.StreakStats

import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * All collaborators come in through the constructor, and newInstance supplies the production ones
 * from a Context; locale is passed to the compare and goals repository calls.
 */
class HabitPanelViewModel(
    private val coDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val eventLogger: EventLogger,
    private val repo: HabitPanelRepository,
    private val locale: Locale
) : ViewModel() {

    /**
     * Buffered, so a send normally completes without waiting for a collector; receiveAsFlow hands
     * each event to one collector only, and events sent while nobody collects stay queued.
     */
    private val _paneNavigationEvents = Channel<HabitPaneNavigationEvent>(Channel.BUFFERED)
    val paneNavigationEvents: Flow<HabitPaneNavigationEvent> = _paneNavigationEvents.receiveAsFlow()

    /**
     * Every change replaces the whole HabitPanelUiState with a copy rather than mutating panes in
     * place.
     */
    private val _uiState = MutableStateFlow(HabitPanelUiState())
    val uiState: StateFlow<HabitPanelUiState> = _uiState.asStateFlow()

    /**
     * Holds the two repository subscriptions made in subscribeToRepoEvents until onCleared.
     */
    private val disposables = CompositeDisposable()

    companion object {
        fun newInstance(context: Context): HabitPanelViewModel {
            return HabitPanelViewModel(
                eventLogger = EventLoggerFactory.getEventLogger(),
                repo = HabitPanelRepository.newInstance(context),
                locale = LocaleFactory.provider(context).getSystemLocale()
            )
        }
    }

    /**
     * Order matters: onClick handlers are attached before any other state change, and the
     * invalidation subscriptions start last.
     */
    init {
        initHabitPanel()
        subscribeToRepoEvents()
    }

    /**
     * Only the Streak pane's button text changes; the state is read after getStreakStats returns,
     * so toggles made while it was loading are kept.
     */
    private fun fetchCurrentStreakForStreakHabitBtn() {
        viewModelScope.launch {
            val stats = repo.getStreakStats()
            updateSpecificPane { current ->
                if (current is HabitPaneUiState.Streak) {
                    val updatedButton = current.panelButton.copy(text = stats.currentStreak.toString())
                    updatePaneBtnState(current, updatedButton)
                } else {
                    current
                }
            }
        }
    }

    /**
     * Each branch suspends on its repository call, then rewrites only panes of the matching
     * subtype, leaving others as they are; the result is stored even if the pane was closed during
     * the fetch.
     */
    private fun fetchDataForSelectedHabitBtnPane(name: HabitCircularButtonName) {
        viewModelScope.launch {
            when (name) {
                HabitCircularButtonName.STREAK -> {
                    val streakHabitPaneData = repo.getStreakHabitPaneData()
                    updateSpecificPane { current ->
                        if (current is HabitPaneUiState.Streak) {
                            // Sets the pane data, refreshes the button label from the same stats
                            // and attaches an onPaneClick that carries those stats into the
                            // navigation event.
                            current.copy(
                                isLoading = false,
                                paneData = streakHabitPaneData,
                                panelButton = current.panelButton.copy(text = streakHabitPaneData.streakStats.currentStreak.toString())
                            ).let { updated ->
                                setStreakPaneOnClick(updated, streakHabitPaneData.streakStats)
                            }
                        } else {
                            current
                        }
                    }
                }

                HabitCircularButtonName.COMPARE -> {
                    val compareHabitPaneData = repo.getCompareStats(locale)
                    updateSpecificPane { current ->
                        if (current is HabitPaneUiState.Compare) {
                            current.copy(isLoading = false, compareStats = compareHabitPaneData)
                        } else {
                            current
                        }
                    }
                }

                HabitCircularButtonName.CHALLENGES -> {
                    val challengeHabitPaneData = repo.getChallengePaneData()
                    updateSpecificPane { current ->
                        if (current is HabitPaneUiState.Challenge) {
                            // Item clicks are attached first, then the empty-state click, on the
                            // same copied pane data.
                            current.copy(
                                isLoading = false,
                                paneData = setChallengePaneEmptyStateOnClick(
                                    setChallengeItemOnClick(
                                        challengeHabitPaneData
                                    )
                                )
                            )
                        } else {
                            current
                        }
                    }
                }

                HabitCircularButtonName.GOALS -> {
                    val habitGoals = repo.getGoalsData(locale)
                    updateSpecificPane { current ->
                        if (current is HabitPaneUiState.Goals) {
                            // An empty goal list is treated as still loading, e.g. repo returns []
                            // gives isLoading true and a single LoadingGoalHabitPaneData
                            // placeholder, while two goals give isLoading false and both goals
                            // clickable.
                            current.copy(
                                isLoading = habitGoals.isEmpty(),
                                goalsData = if (habitGoals.isEmpty()) {
                                    listOf(GoalHabitPaneData.LoadingGoalHabitPaneData())
                                } else {
                                    setGoalsItemOnClick(habitGoals)
                                }
                            )
                        } else {
                            current
                        }
                    }
                }
            }
        }
    }


    private fun initHabitPanel() {
        setBtnOnClicks()
        fetchCurrentStreakForStreakHabitBtn()

    }

    /**
     * Sends the button's analyticsName as a start-screen button-pressed event through the external
     * logger.
     */
    private fun logButtonPressed(habitBtnName: HabitCircularButtonName) {
        val buttonPressedProperties: EventNameAndProperties =
            ActionEventNameAndProperties.StartScreenButtonPressed(habitBtnName.analyticsName)
        eventLogger.logEventExternal(
            buttonPressedProperties.name,
            buttonPressedProperties.properties
        )
    }

    private fun onHabitBtnClick(btnName: HabitCircularButtonName) {
        // At most one button stays toggled: with STREAK on and GOALS off, pressing GOALS gives
        // STREAK off and GOALS on; pressing GOALS again turns every button off.
        val updated = _uiState.value.habitPanes.map { pane ->
            val shouldBeToggled = pane.panelButton.name == btnName && !pane.panelButton.isToggled
            //update the uiState pane with this toggled pane button
            updatePaneBtnState(pane, pane.panelButton.copy(isToggled = shouldBeToggled))
        }
        _uiState.value = _uiState.value.copy(habitPanes = updated)

        if (updated.isEmpty()) return
        // Data is fetched only when the pressed button ended up toggled on, so closing a pane
        // triggers no fetch, while each reopening fetches again.
        for (pane in updated) {
            if (pane.panelButton.name == btnName && pane.panelButton.isToggled) {
                fetchDataForSelectedHabitBtnPane(btnName)
                break
            }
        }
    }


    /**
     * Each lambda captures its own button name and goes through handleBtnClick, so every press is
     * logged; later copy calls on the buttons keep this onClick.
     */
    private fun setBtnOnClicks() {
        val updated = _uiState.value.habitPanes.map { pane ->
            updatePaneBtnState(
                pane,
                pane.panelButton.copy(onClick = { handleBtnClick(pane.panelButton.name) })
            )
        }

        //update uistate
        _uiState.value = _uiState.value.copy(habitPanes = updated)
    }


    /**
     * Each challenge item gets a click sending OpenChallengeDetails with its own id; launch is
     * needed because send suspends.
     */
    internal fun setChallengeItemOnClick(challengePaneData: ChallengeHabitPaneData): ChallengeHabitPaneData {
        val challengeData = challengePaneData.challengeDataList
        val clickedData = challengeData.map { data ->
            data.copy(onClick = {
                viewModelScope.launch {
                    _paneNavigationEvents.send(HabitPaneNavigationEvent.OpenChallengeDetails(data.id))
                }
            })
        }

        return challengePaneData.copy(challengeDataList = clickedData)
    }

    /**
     * The empty-state click opens the challenge list instead of a single challenge.
     */
    internal fun setChallengePaneEmptyStateOnClick(challengePaneData: ChallengeHabitPaneData): ChallengeHabitPaneData {
        return challengePaneData.copy(
            emptyStateOnClick = {
                viewModelScope.launch {
                    _paneNavigationEvents.send(HabitPaneNavigationEvent.OpenChallengeList)
                }
            })
    }

    /**
     * Builds a new list in the same order: recurring goals get a click that opens the goal editor
     * for their goal, while loading placeholders pass through unchanged.
     */
    internal fun setGoalsItemOnClick(
        goalsData: List<GoalHabitPaneData>
    ): List<GoalHabitPaneData> {
        //check the type of data to decide which
        //onClick to pass
        val clickedGoalsData = mutableListOf<GoalHabitPaneData>()
        goalsData.forEach { data ->
            val pair = when (data) {
                is GoalHabitPaneData.RecurringGoalsHabitPaneData -> {
                    data.copy(
                        onClick = {
                            viewModelScope.launch {
                                _paneNavigationEvents.send(
                                    HabitPaneNavigationEvent.OpenEditGoalDetails(data.goal)
                                )
                            }
                        }
                    )
                }

                is GoalHabitPaneData.LoadingGoalHabitPaneData -> {
                    data
                }
            }
            clickedGoalsData.add(pair)
        }

        return clickedGoalsData

    }


    /**
     * With the default null stats the click sends OpenStreakDetails(null); the streak fetch passes
     * the stats it just loaded.
     */
    private fun setStreakPaneOnClick(
        pane: HabitPaneUiState.Streak,
        streakStats: StreakStats? = null
    ): HabitPaneUiState.Streak {
        val updatedStreakPane = pane.copy(
            onPaneClick = {
                viewModelScope.launch {
                    _paneNavigationEvents.send(
                        HabitPaneNavigationEvent.OpenStreakDetails(streakStats)
                    )
                }
            }
        )
        return updatedStreakPane
    }

    /**
     * Each emission refetches only if the matching pane is currently toggled, since a closed pane
     * fetches anyway when next opened; in RxJava an error ends the stream after it is logged, so
     * later invalidations no longer reach this code.
     */
    private fun subscribeToRepoEvents() {
        disposables.add(
            repo.getCompareCacheInvalidatedObservable()
                .subscribe(
                    {
                        val currentPanes = _uiState.value.habitPanes
                        for (pane in currentPanes) {
                            if (pane.panelButton.name == HabitCircularButtonName.COMPARE &&
                                pane.panelButton.isToggled
                            ) {
                                fetchDataForSelectedHabitBtnPane(HabitCircularButtonName.COMPARE)
                                break
                            }
                        }
                    },
                    { logE("error fetching repo updates", it) }
                )
        )

        disposables.add(
            repo.getGoalsCacheInvalidatedObservable()
                .subscribe(
                    {
                        val currentPanes = _uiState.value.habitPanes
                        for (pane in currentPanes) {
                            if (pane.panelButton.name == HabitCircularButtonName.GOALS &&
                                pane.panelButton.isToggled
                            ) {
                                fetchDataForSelectedHabitBtnPane(HabitCircularButtonName.GOALS)
                                break
                            }
                        }
                    },
                    { logE("error fetching repo updates", it) }
                )
        )
    }

    /**
     * Every pane subtype has its own copy, so swapping the button needs one branch per subtype; a
     * new subtype needs a new branch here.
     */
    private fun updatePaneBtnState(
        pane: HabitPaneUiState,
        newButton: HabitButtonUiState
    ) = when (pane) {
        is HabitPaneUiState.Streak -> pane.copy(panelButton = newButton)
        is HabitPaneUiState.Goals -> pane.copy(panelButton = newButton)
        is HabitPaneUiState.Challenge -> pane.copy(panelButton = newButton)
        is HabitPaneUiState.Compare -> pane.copy(panelButton = newButton)
    }

    /**
     * transform runs on every pane, so it must return panes it does not handle unchanged, as all
     * callers do with their else branch.
     */
    internal fun updateSpecificPane(transform: (HabitPaneUiState) -> HabitPaneUiState) {
        val updated = _uiState.value.habitPanes.map { transform(it) }
        _uiState.value = _uiState.value.copy(habitPanes = updated)
    }

    /**
     * Closes only the first toggled pane, matched by button name, and leaves its loaded data in
     * place; does nothing when no pane is open.
     */
    fun closeHabitPanel() {
        viewModelScope.launch {
            val panes = _uiState.value.habitPanes
            val toClose = panes.firstOrNull { it.panelButton.isToggled }
            toClose?.let {
                _uiState.value = _uiState.value.copy(
                    habitPanes = panes.map { pane ->
                        if (pane.panelButton.name == toClose.panelButton.name) {
                            updatePaneBtnState(pane, pane.panelButton.copy(isToggled = false))
                        } else {
                            pane
                        }
                    }
                )
            }

        }
    }

    /**
     * Logging happens before toggling, so presses that close a pane are logged too.
     */
    fun handleBtnClick(btnName: HabitCircularButtonName) {
        logButtonPressed(btnName)
        onHabitBtnClick(btnName)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the Rx subscriptions; coroutines in viewModelScope are cancelled by the
        // ViewModel itself.
        disposables.clear()
    }


}
