/*
 * Turns a ViewCreated view event into a FetchedViewData event with the plan name, the workout name
 * and whether every workout is completed. init must be called first to subscribe to view events.
 * Each ViewCreated starts a new subscription to the provider's plans, and every disposable goes
 * into one CompositeDisposable that is released in onCleared.
 */
package com.ixmevel.callevel.guidedWorkouts.workoutCelebration

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.guidedworkouts.planWorkoutOverview.GuidedWorkoutsPlanOverviewViewModel
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanModelProvider
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class GuidedWorkoutsCelebrationViewModel(private val acProvider: GuidedWorkoutsPlanModelProvider) : ViewModel() {
    private val disposables = CompositeDisposable()

    companion object {
        // Log lines use GuidedWorkoutsPlanOverviewViewModel's simple name, not this class's.
        private val TAG = GuidedWorkoutsPlanOverviewViewModel::class.java.simpleName
    }

    /**
     * A PublishRelay does not replay, so any FetchedViewData sent before the view subscribes to
     * events is lost.
     */
    private val viewModelEventRelay: PublishRelay<GuidedWorkoutsCelebrationModelEvent> =
        PublishRelay.create()
    val events: Observable<GuidedWorkoutsCelebrationModelEvent> = viewModelEventRelay

    /**
     * Each call adds another subscription. An upstream error is logged and ends that subscription.
     */
    fun init(viewEvents: Observable<GuidedWorkoutsCelebrationViewEvent>) {
        disposables.add(
            viewEvents.subscribe(
                { processViewEvent(it) },
                { LogUtil.e(TAG, "Error in view event subscription")})
        )
    }

    private fun processViewEvent(event: GuidedWorkoutsCelebrationViewEvent) {
        when (event) {
            is GuidedWorkoutsCelebrationViewEvent.ViewCreated -> startLoadingData(event.planId, event.workoutId)
        }
    }

    /**
     * Each plans emission is flattened into single plans. A plan passes only if its uuid equals
     * planId, its type is Phases, and it contains workoutId. If no plan matches, or the match is
     * not a Phases plan, nothing is emitted and nothing is logged. A later plans emission sends
     * another event.
     */
    private fun startLoadingData(planId: String, workoutId: String) {
        disposables.add(
            acProvider.plans
                .flatMapIterable { it }
                .filter { it.content.uuid == planId }
                .filter { it.content.planType is GuidedWorkoutsPlanType.Phases }
                .filter { it.workouts.any { workout -> workout.content.uuid == workoutId } }
                .subscribe({
                            loadedPlan(it, workoutId)
                }, { LogUtil.e(TAG, "Error fetching plan/workout data", it) }))
    }

    private fun loadedPlan(plan: GuidedWorkoutsPlan, workoutId: String) {
        // For example, three workouts with two Completed give false.
        val allWorkoutsCompleted = plan.workouts.all { it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Completed }

        // first cannot throw here, because the last filter in startLoadingData only lets through
        // plans that contain workoutId.
        val currentWorkout = plan.workouts.first { it.content.uuid == workoutId }

        viewModelEventRelay.accept(GuidedWorkoutsCelebrationModelEvent.FetchedViewData(
            GuidedWorkoutsCelebrationViewData(allWorkoutsCompleted, currentWorkout.content.name, plan.content.name)))

    }

    override fun onCleared() {
        super.onCleared()
        // This disposes both the view-event and plan subscriptions. A CompositeDisposable disposes
        // anything added to it afterwards right away, so init has no effect after this point.
        disposables.dispose()
    }
}
