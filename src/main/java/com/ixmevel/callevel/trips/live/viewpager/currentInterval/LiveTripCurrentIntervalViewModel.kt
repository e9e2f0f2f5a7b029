/*
 * Backs the live trip's current-interval page by polling the live trip manager on each
 * timeFlowable tick for overall trip stats and split updates, and folding both into one immutable
 * ui state exposed as a StateFlow. View events arrive as an Observable. A screen tap fires an
 * on-demand audio cue, and a speed/pace toggle stores the display preference; both log an
 * analytics event. Nothing is polled or handled until bindToViewEvents is called. All
 * subscriptions share one CompositeDisposable that onCleared clears. The speed/pace choice is read
 * again from settings on every tick rather than cached.
 */
package com.ixmevel.callevel.trips.live.viewpager.currentInterval

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.core.extensions.getKtOptional
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Time
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.DisplayPreferenceSetting
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.trips.LiveTripButtonType
import com.ixmevel.callevel.trips.getAnalytics
import com.ixmevel.callevel.trips.live.manager.ILiveTripManager
import com.ixmevel.callevel.trips.live.viewpager.SpeedPaceToggle
import com.ixmevel.callevel.trips.live.viewpager.currentInterval.LiveTripCurrentIntervalEvents.View
import com.ixmevel.callevel.trips.live.viewpager.stats.LiveTripStats
import com.ixmevel.callevel.trips.live.viewpager.uiStates.LiveTripStatsUiState
import com.ixmevel.callevel.trips.live.viewpager.uiStates.SplitUiState
import com.ixmevel.callevel.trips.model.Split
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class LiveTripCurrentIntervalViewModel(
    private val liveTripManager: ILiveTripManager,
    private val eventLogger: EventLogger,
    private val userSettings: UserSettings,
    private val currentTrackingSettings: CurrentTrackingSettings,
    private val timeFlowable: Flowable<Long> = Flowable.interval(1, TimeUnit.SECONDS).onBackpressureDrop()
) : ViewModel() {
    /**
     * Holds the view-event, trip-stats and split-stats subscriptions so onCleared can end them
     * together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Built eagerly at construction with a synchronous trip stats read and an empty Split at
     * position 0, so the page has content before the first tick.
     */
    private val _uiState: MutableStateFlow<LiveTripCurrentIntervalUiState> =
        MutableStateFlow(
            LiveTripCurrentIntervalUiState(
                tripStatsUiState = LiveTripStatsUiState.createUiState(liveTripManager.getTripStats(isSpeedSelected())),
                splitUiState = SplitUiState.createUiState(Split(), 0),
                splitPosition = 0,
                nextSplitUiState = null,
                isMetricUnits = currentTrackingSettings.prefersMetricUnits,
                speedSelected = isSpeedSelected(),
                shouldShowNextInterval = false,
                isIndoor = isIndoor()
            )
        )
    val uiState: StateFlow<LiveTripCurrentIntervalUiState> = _uiState

    private fun isIndoor(): Boolean {
        return !currentTrackingSettings.isOutdoorTracking
    }

    private fun isSpeedSelected(): Boolean {
        return SpeedPaceToggle.showSpeed(userSettings, currentTrackingSettings)
    }

    /**
     * A null current split returns early, leaving the previous split values in the state
     * untouched.
     */
    private fun loadSplitStats(split: Split?, splitPosition: Int, nextSplit: Split?) {
        if (split == null) return

        val nextSplitUiState =
            nextSplit?.let {
                // The next split is labelled with the following position, e.g. current position 2
                // gives the next split position 3.
                SplitUiState.createUiState(nextSplit, splitPosition + 1)
            }

        val shouldShowNextInterval = shouldShowNextInterval(
            nextSplitUiState = nextSplitUiState,
            currentSplit = split
        )
        // update applies the copy atomically, which matters because this runs from the polling
        // thread; trip stats and unit fields are carried over unchanged.
        _uiState.update {
            it.copy(
                splitUiState = SplitUiState.createUiState(split = split, position = splitPosition),
                splitPosition = splitPosition,
                nextSplitUiState = nextSplitUiState,
                speedSelected = isSpeedSelected(),
                shouldShowNextInterval = shouldShowNextInterval
            )
        }
    }

    private fun loadTripStats(stats: LiveTripStats) {
        _uiState.update {
            it.copy(
                tripStatsUiState = LiveTripStatsUiState.createUiState(stats)
            )
        }
    }

    private fun observerLiveTripStats() {
        // Each tick re-reads isSpeedSelected, so stats switch between speed and pace on the tick
        // after the preference changes.
        timeFlowable.map {
            liveTripManager.getTripStats(isSpeedSelected())
        }.subscribeOn(Schedulers.io())
            .subscribe(
                ::loadTripStats
            ) {
                // An error ends this stream for good, and it is not resubscribed, so trip stats
                // stop refreshing.
                logE(this, "Error loading trip stats")
            }.addTo(disposables)
    }

    private fun observerSplitStats() {
        timeFlowable
            .flatMap {
                liveTripManager.getSplitUpdates(isSpeedSelected())
            }.subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // getOrNull yields null when the current split is the last one, which makes
                    // shouldShowNextInterval return false.
                    val nextSplit = it.splits.getOrNull(it.currentSplitIndex + 1)
                    loadSplitStats(it.currentSplit.orNull(), it.currentSplitIndex, nextSplit)
                },
                {
                    logE(this, "Error loading split stats")
                }
            ).addTo(disposables)
    }

    private fun onScreenClicked() {
        val event: EventNameAndProperties =
            ActionEventNameAndProperties.TrackingScreenButtonPressed(LiveTripButtonType.AUDIO_STAT.getAnalytics())
        eventLogger.logEventExternal(event.name, event.properties)

        liveTripManager.fireOnDemandAudioCue()
    }

    private fun onSpeedPaceToggleChanged(isSpeed: Boolean) {
        val displayPreference =
            if (isSpeed) DisplayPreferenceSetting.Speed else DisplayPreferenceSetting.Pace
        // Only the preference is stored here; the ui state picks it up through isSpeedSelected on
        // later ticks.
        userSettings.setString("live_trip_display_preference", displayPreference.preferencesValue)

        val type = if (isSpeed) LiveTripButtonType.SPEED_SELECTED else LiveTripButtonType.PACE_SELECTED
        val event: EventNameAndProperties =
            ActionEventNameAndProperties.TrackingScreenButtonPressed(type.getAnalytics())
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun processViewEvent(event: View) {
        when (event) {
            is View.ScreenClicked -> {
                onScreenClicked()
            }
            is View.SpeedPaceToggleChanged -> {
                onSpeedPaceToggleChanged(event.isSpeedMode)
            }
        }
    }

    // The next interval is shown once the current one is within 10 s (or 100 m) of its target,
    // and only for intervals longer than 15 s (or 150 m).
    private fun shouldShowNextInterval(
        nextSplitUiState: SplitUiState?,
        currentSplit: Split
    ): Boolean {
        if (nextSplitUiState == null) {
            return false
        }

        return if (currentSplit.isTimeSplit) {
            // A missing interval falls back to 0 seconds, which fails the over-15-seconds test
            // below, so the next interval is never shown.
            val intervalDuration = currentSplit.trainingInterval?.getTimeDuration()?.getKtOptional() ?: 0.0
            val intervalUnits = currentSplit.trainingInterval?.timeUnits ?: Time.TimeUnits.SECONDS
            val intervalSeconds = Time(
                intervalDuration,
                intervalUnits
            ).getTimeMagnitude(Time.TimeUnits.SECONDS)

            // For a 1-minute interval, intervalSeconds is 60, so the next interval appears once
            // the split time reaches 50. A 12-second interval never qualifies because 12 is not
            // above 15.
            val isWithinToleranceRange = currentSplit.time >= (intervalSeconds - 10) && intervalSeconds > 15.0
            isWithinToleranceRange
        } else {
            val intervalDistance = currentSplit.trainingInterval?.getDistance()?.getDistanceMagnitude(Distance.DistanceUnits.METERS) ?: 0.0
            // For a 400 m interval, the next interval appears from 300 m. A missing interval gives
            // 0 m, which never passes the 150 m test.
            val isWithinToleranceRange = currentSplit.distance >= (intervalDistance - 100.0) && intervalDistance > 150.0
            isWithinToleranceRange
        }
    }

    /**
     * No scheduler is applied, so events are handled on whatever thread the view emits them.
     */
    private fun subscribeToViewEvents(viewEvents: Observable<View>) {
        viewEvents
            .subscribe(
                {
                    processViewEvent(it)
                },
                {
                    logE(this, "Error in view event subscription", it)
                }
            )
            .addTo(disposables)
    }

    /**
     * Each call starts a new set of three subscriptions alongside any already held in disposables.
     */
    fun bindToViewEvents(viewEvents: Observable<View>) {
        subscribeToViewEvents(viewEvents)
        observerLiveTripStats()
        observerSplitStats()
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every held subscription, which stops the tick-driven polling once the
        // view model is discarded.
        disposables.clear()
    }
}
