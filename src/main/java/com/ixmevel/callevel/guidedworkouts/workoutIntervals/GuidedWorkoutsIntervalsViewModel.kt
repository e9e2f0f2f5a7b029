/*
 * Turns view events into sorted workout interval data for the screen. `init` subscribes to
 * incoming view events, and a `ViewInForeground` event triggers a lookup of the requested plan and
 * workout through the domain provider. The found workout's interval sets go out through `events`,
 * as does a fetch error. Both subscriptions live in one `CompositeDisposable` that is cleared in
 * `onCleared`.
 */
package com.ixmevel.callevel.guidedworkouts.workoutIntervals

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class GuidedWorkoutsIntervalsViewModel(
    private val gwDomainProvider: GuidedWorkoutsDomainProvider
) : ViewModel() {

    companion object {
        val tagLog = GuidedWorkoutsIntervalsViewModel::class.java.simpleName
    }

    private val disposables = CompositeDisposable()

    /**
     * A `PublishRelay` has no terminal events and no replay, so subscribers to `events` see only
     * what is emitted after they subscribe.
     */
    private val viewModelEventRelay = PublishRelay.create<GuidedWorkoutsIntervalSetModelEvent>()
    val events: Observable<GuidedWorkoutsIntervalSetModelEvent> = viewModelEventRelay

    /**
     * Every plan that passes the filter calls `loadedWorkout`, and every foreground event adds
     * another subscription. The `first` call cannot throw, because the filter already required the
     * workout to be present.
     */
    private fun fetchWorkoutData(planUuid: String, workoutUuid: String) {
        disposables.add(
            gwDomainProvider.getPlans()
                .flatMapIterable { it }
                // Keep only the requested plan, and only if it contains the requested workout
                .filter { plan -> plan.content.uuid == planUuid && plan.workouts.any { workout -> workout.content.uuid == workoutUuid } }
                .doOnError {
                    // This runs before the subscribe error handler, so the view is told of the
                    // failure and the error is then logged.
                    viewModelEventRelay.accept(GuidedWorkoutsIntervalSetModelEvent.ErrorFetchingGWIntervals)
                }.subscribe(
                    { plan ->
                        plan.workouts.first { it.content.uuid == workoutUuid }.let { workout ->
                            loadedWorkout(workout)
                        }
                    },
                    { error ->
                        LogUtil.e(tagLog, "Error fetching plan/workout data", error)
                    }
                )
        )
    }

    /**
     * Sorting happens at both levels, so interval-set positions 2, 0, 1 come out as 0, 1, 2, and
     * so do the intervals inside each set.
     */
    private fun loadedWorkout(workout: GuidedWorkoutsWorkout) {
        viewModelEventRelay.accept(
            GuidedWorkoutsIntervalSetModelEvent.FetchingWorkoutContent(
                workout.content.intervalSet.sortedBy { it.position }.map { intervalSet ->
                    intervalSet.copy(intervals = intervalSet.intervals.sortedBy { it.position })
                }
            )
        )
    }

    private fun processViewEvent(viewEvent: GuidedWorkoutsIntervalSetViewEvent) {
        when (viewEvent) {
            is GuidedWorkoutsIntervalSetViewEvent.ViewInForeground -> {
                fetchWorkoutData(viewEvent.planUuid, viewEvent.workoutUuid)
            }
        }
    }

    fun init(viewEvents: Observable<GuidedWorkoutsIntervalSetViewEvent>) {
        disposables.add(
            viewEvents.subscribe(
                { viewEvent ->
                    processViewEvent(viewEvent)
                },
                { _ ->
                    LogUtil.e(tagLog, "Error in view event subscription")
                }
            )
        )
    }

    override fun onCleared() {
        // `clear` disposes every held subscription while leaving the container usable.
        disposables.clear()
        super.onCleared()
    }

}
