/*
 * Turns periodic split updates from the live trip manager into a StateFlow of split rows, the
 * current split index and display flags for the splits page. Once bindToViewEvents runs, each
 * timer tick pulls split updates on the io scheduler and pushes them through the synchronized
 * loadSplits. User events from the view change the speed/pace preference, log analytics or mark
 * the list for scrolling. Both subscriptions share one CompositeDisposable, which is cleared when
 * the ViewModel is cleared.
 */
package com.ixmevel.callevel.trips.live.viewpager.splits

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.extensions.ktOptional
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.DisplayPreferenceSetting
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.trips.LiveTripButtonType
import com.ixmevel.callevel.trips.analytics
import com.ixmevel.callevel.trips.live.manager.ILiveTripManager
import com.ixmevel.callevel.trips.live.viewpager.SpeedPaceToggle
import com.ixmevel.callevel.trips.live.viewpager.uiStates.SplitUiState
import com.ixmevel.callevel.trips.model.Split
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class LiveTripSplitsViewModel(
    private val liveTripManager: ILiveTripManager,
    private val eventLogger: EventLogger,
    private val userSettings: UserSettings,
    private val currentTrackingSettings: CurrentTrackingSettings,
    private val timeFlowable: Flowable<Long> = Flowable.interval(1, TimeUnit.SECONDS).onBackpressureDrop()
) :
    ViewModel() {

    /**
     * Holds both the view-event and split-update subscriptions so that onCleared can dispose of
     * them together.
     */
    private val disposables = CompositeDisposable()
    /**
     * -1 means no split has been seen yet, so the first real index always counts as a change and
     * triggers a scroll.
     */
    var splitPosition = -1
    var shouldScroll = false

    /**
     * isMetric and isIndoor are read only here; later updates copy the state without touching
     * them.
     */
    private val _uiState = MutableStateFlow(
        LiveTripSplitsUiState(
            splits = listOf(),
            currentSplitPostion = splitPosition,
            isMetric = currentTrackingSettings.prefersMetricUnits,
            isSpeedSelected = isSpeedSelected(),
            shouldScroll = false,
            isIndoor = isIndoor(),
            isWorkout = (liveTripManager.currentTrip.ktOptional?.workout != null)
        )
    )
    val uiState: StateFlow<LiveTripSplitsUiState> get() = _uiState

    private fun isIndoor(): Boolean = !currentTrackingSettings.isOutdoorTracking

    private fun isSpeedSelected(): Boolean = SpeedPaceToggle.showSpeed(userSettings, currentTrackingSettings)

    @Synchronized
    private fun loadSplits(splits: List<Split>, currentSplitPosition: Int, isWorkout: Boolean) {
        // Example: splitPosition is -1 and an update arrives for index 2, so shouldScroll becomes
        // true and splitPosition becomes 2. Another update for index 2 leaves shouldScroll false.
        if (splitPosition != currentSplitPosition) {
            shouldScroll = true
            splitPosition = currentSplitPosition
        }
        // Speed/pace is re-read on every update, so a toggle shows up in the next emitted state.
        _uiState.update { state ->
            state.copy(
                splits = splits.map { split ->
                    SplitUiState.createUiState(split, splits.indexOf(split))
                },
                currentSplitPostion = currentSplitPosition,
                shouldScroll = shouldScroll,
                isSpeedSelected = isSpeedSelected(),
                isWorkout = isWorkout
            )
        }
        // The scroll request is carried by exactly one emitted state and then reset, so later
        // updates for the same split don't scroll again.
        shouldScroll = false
    }

    private fun observerSplitStats() {
        disposables.add(
            timeFlowable.flatMap {
                liveTripManager.getSplitUpdates(isSpeedSelected())
            }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { split ->
                        // Splits are only shown while a trip is in progress
                        val trip = liveTripManager.currentTrip.ktOptional
                        // Updates that arrive when there is no current trip, or that have no
                        // splits, are dropped and leave the last state in place.
                        if (trip != null) {
                            val isWorkout = trip.workout != null
                            if (split.splits.isNotEmpty()) {
                                loadSplits(split.splits, split.currentSplitIndex, isWorkout)
                            }
                        }
                    },
                    { logE(this, "Error loading splits") }
                )
        )
    }

    /**
     * Logs the tap as an audio-stat button press and then asks the manager to play an audio cue
     * right away.
     */
    private fun onScreenClicked() {
        val visualAudioClickEvent = ActionEventNameAndProperties.TrackingScreenButtonPressed(LiveTripButtonType.AUDIO_STAT.analytics)
        eventLogger.logEventExternal(
            visualAudioClickEvent.name,
            visualAudioClickEvent.properties
        )
        liveTripManager.fireOnDemandAudioCue()
    }

    private fun onSpeedPaceToggleChanged(isSpeed: Boolean) {
        val displayPref = when (isSpeed) {
            true -> DisplayPreferenceSetting.Speed
            false -> DisplayPreferenceSetting.Pace
        }
        // Saves the choice to user settings; isSpeedSelected reads it again on the next tick and
        // in the next state update.
        userSettings.setString(
            "live_trip_display_preference",
            displayPref.preferencesValue
        )
        val buttonType = if (isSpeed) LiveTripButtonType.SPEED_SELECTED else LiveTripButtonType.PACE_SELECTED
        val analyticEvent = ActionEventNameAndProperties.TrackingScreenButtonPressed(buttonType.analytics)
        eventLogger.logEventExternal(analyticEvent.name, analyticEvent.properties)
    }

    private fun processViewEvent(event: LiveTripSplitsEvents.View) {
        when (event) {
            is LiveTripSplitsEvents.View.Resumed -> viewResumed()
            is LiveTripSplitsEvents.View.SpeedPaceToggleChanged -> onSpeedPaceToggleChanged(event.isSpeedMode)
            is LiveTripSplitsEvents.View.ScreenClicked -> onScreenClicked()
        }
    }

    private fun subscribeToViewEvents(viewEvents: Observable<LiveTripSplitsEvents.View>) {
        disposables.add(
            viewEvents
                .subscribe(
                    { event -> processViewEvent(event) },
                    { logE(this, "Error in view event subscription", it) }
                )
        )
    }

    /**
     * Synchronized with loadSplits, because resume events and split updates arrive on different
     * threads.
     */
    @Synchronized
    private fun viewResumed() {
        shouldScroll = true
    }

    /**
     * Each call adds another pair of subscriptions, so it is meant to be called once per
     * ViewModel.
     */
    fun bindToViewEvents(viewEvents: Observable<LiveTripSplitsEvents.View>) {
        subscribeToViewEvents(viewEvents)
        observerSplitStats()
    }

    /**
     * clear() disposes of every subscription but leaves the container usable.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
