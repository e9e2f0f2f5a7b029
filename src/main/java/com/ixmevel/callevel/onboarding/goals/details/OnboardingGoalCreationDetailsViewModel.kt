package com.ixmevel.callevel.onboarding.goals.details

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.database.managers.GoalManager
import com.ixmevel.callevel.database.managers.GoalManagerError
import com.ixmevel.callevel.database.managers.saveGoalKt
import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * The logic behind the UI.
 * Events from the UI should be sent in to processViewEvent
 * and events to be sent to the outside world should be emitted from processViewEvent
 */
class OnboardingGoalCreationDetailsViewModel : ViewModel() {

    /**
     * Both are set in initialize. Any view event handled before that call throws.
     */
    private lateinit var goal: Goal
    private lateinit var goalManager: GoalManager

    /**
     * On success, StartedSaveGoal comes first, then FinishedSaveGoal, then Continue. On failure,
     * FinishedSaveGoal comes first, and ErrorSavingGoal follows only for a GoalManagerError. Any
     * other error is only logged. Results may arrive off the calling thread.
     */
    private fun createGoal(goal: Goal, relay: Relay<OnboardingGoalCreationDetailsViewModelEvent>) {
        goalManager.saveGoalKt(goal, true)
                .subscribeOn(Schedulers.io())
                .map { OnboardingGoalCreationDetailsViewModelEvent.Continue(it) }
                .doOnError {
                    relay.accept(OnboardingGoalCreationDetailsViewModelEvent.FinishedSaveGoal)

                    if (it is GoalManagerError) {
                        relay.accept(OnboardingGoalCreationDetailsViewModelEvent.ErrorSavingGoal(it))
                    }
                }
                .doOnSubscribe {
                    relay.accept(OnboardingGoalCreationDetailsViewModelEvent.StartedSaveGoal)
                }
                .doOnSuccess { relay.accept(OnboardingGoalCreationDetailsViewModelEvent.FinishedSaveGoal) }
                .subscribe(relay) { e -> LogUtil.e(TAG, "Error creating goal", e) }
    }

    /**
     * UpdatedGoal only replaces the stored goal and emits nothing, so CreateGoal saves the most
     * recent update.
     */
    private fun processViewEvent(event: OnboardingGoalCreationDetailsViewEvent, relay: Relay<OnboardingGoalCreationDetailsViewModelEvent>) {
        when (event) {
            is OnboardingGoalCreationDetailsViewEvent.ViewCreated -> relay.accept(OnboardingGoalCreationDetailsViewModelEvent.ShowGoal(goal))
            is OnboardingGoalCreationDetailsViewEvent.UpdatedGoal -> goal = event.goal
            is OnboardingGoalCreationDetailsViewEvent.CreateGoal -> createGoal(goal, relay)
            is OnboardingGoalCreationDetailsViewEvent.MaybeLater -> relay.accept(OnboardingGoalCreationDetailsViewModelEvent.Exit)
        }
    }

    /**
     * Creates the subscriptions needed to process the view events coming from the UI.
     *
     * @return an Observable that will emit events which must be consumed, otherwise no events will
     * ever be sent in from the UI.
     */
    fun initialize(goal: Goal,
                   goalManager: GoalManager,
                   viewEvents: Observable<OnboardingGoalCreationDetailsViewEvent>):
            Observable<OnboardingGoalCreationDetailsViewModelEvent> {
        this.goal = goal
        this.goalManager = goalManager

        // A PublishRelay keeps nothing for late subscribers. If ViewCreated arrives before the
        // caller subscribes, its ShowGoal is lost.
        val relay = PublishRelay.create<OnboardingGoalCreationDetailsViewModelEvent>()
        viewEvents.subscribe({
            processViewEvent(it, relay)
        }, {
            LogUtil.e(TAG, "Error in view event subscription", it)
        })

        return relay
    }

    companion object {
        private const val TAG = "OnboardingGoalCreationDetailsViewModel"
    }
}
