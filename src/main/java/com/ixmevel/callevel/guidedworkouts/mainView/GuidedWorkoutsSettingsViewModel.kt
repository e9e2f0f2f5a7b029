/*
 * Turns settings-screen view events into events for the screen, and runs the tracking-mode,
 * exit-plan and reset-plan actions. initialize subscribes to the view's stream, and
 * processViewEvent sends each event to a private handler. Every handler replies only by pushing
 * onto one relay that the screen observes through events. Exit and reset take two steps: the click
 * asks the screen to confirm, then the confirmed event logs analytics and runs the plan action.
 */
package com.ixmevel.callevel.guidedworkouts.mainView

import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsSettingsViewModelEvent
import com.ixmevel.callevel.guidedWorkouts.mainView.GuidedWorkoutsSettingsListAdapterInfo
import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanAction
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

class GuidedWorkoutsSettingsViewModel(
    private val planAction: GuidedWorkoutsPlanAction,
    private val eventLogger: EventLogger,
    private val currentTrackingSettings: CurrentTrackingSettings
) : ViewModel() {

    /**
     * PublishRelay keeps no past values, so the screen must subscribe to events before calling
     * initialize or it misses ListItemsLoaded.
     */
    private val viewModelEventRelay = PublishRelay.create<GuidedWorkoutsSettingsViewModelEvent>()
    val events: Observable<GuidedWorkoutsSettingsViewModelEvent> = viewModelEventRelay
    private val disposables = CompositeDisposable()

    /**
     * Reads the tracking mode at call time, so the list shows the last stored value, including one
     * set by updateTrackingMode.
     */
    private fun createSettingsListInfo(inPlan: Boolean) {
        viewModelEventRelay.accept(GuidedWorkoutsSettingsViewModelEvent.ListItemsLoaded(
            GuidedWorkoutsSettingsListAdapterInfo(
                currentTrackingSettings.trackingMode,
                inPlan
            )
        ))
    }

    private fun exitPlanButtonClicked() {
        viewModelEventRelay.accept(GuidedWorkoutsSettingsViewModelEvent.ExitPlanConfirmationNeeded)
    }

    private fun exitPlanConfirmed(
        planUuid: String,
        planName: String,
        planInternalName: String,
        planType: String
    ) {
        // The analytics event takes name, type, internal name and UUID in that order, unlike this
        // method's parameters.
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.GuidedWorkoutsPlanExited(
            planName,
            planType,
            planInternalName,
            planUuid
        )
        // Logged before the exit runs, so it is recorded even when exitPlan fails.
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)

        // PlanExited is emitted only after the exitPlan Completable completes; on error only the
        // log line is written and the screen gets nothing. Holding the subscription lets onCleared
        // cancel an exit still in flight.
        disposables.add(
            planAction.exitPlan(planUuid)
                .andThen(Single.just(GuidedWorkoutsSettingsViewModelEvent.PlanExited))
                .subscribe(viewModelEventRelay) {
                    LogUtil.e(tagLog, "Error exiting plan $planUuid", it)
                }
        )
    }

    private fun resetPlanButtonClicked() {
        viewModelEventRelay.accept(GuidedWorkoutsSettingsViewModelEvent.ResetPlanConfirmationNeeded)
    }

    private fun restPlanConfirmed(
        planUuid: String,
        planName: String,
        planInternalName: String,
        planType: String
    ) {
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.GuidedWorkoutsPlanReset(
            planName,
            planType,
            planInternalName,
            planUuid
        )
        // As with exit, logging precedes the reset whatever its outcome.
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)

        // PlanReset reaches the relay only after resetPlan completes; a failure is only logged.
        disposables.add(
            planAction.resetPlan(planUuid)
                .andThen(Single.just(GuidedWorkoutsSettingsViewModelEvent.PlanReset))
                .subscribe(viewModelEventRelay) {
                    LogUtil.e(tagLog, "Error resetting plan $planUuid", it)
                }
        )
    }

    private fun processViewEvent(event: GuidedWorkoutsSettingsViewEvent) {
        when (event) {
            is GuidedWorkoutsSettingsViewEvent.ViewCreated -> {
                createSettingsListInfo(event.isMultiWorkoutPlan)
            }
            is GuidedWorkoutsSettingsViewEvent.TrackingModeSettingClicked -> trackingModeSettingClicked()
            is GuidedWorkoutsSettingsViewEvent.TrackingModeUpdated -> updateTrackingMode(event.trackingMode)
            is GuidedWorkoutsSettingsViewEvent.ExitPlanClicked -> exitPlanButtonClicked()
            is GuidedWorkoutsSettingsViewEvent.ResetPlanClicked -> resetPlanButtonClicked()
            is GuidedWorkoutsSettingsViewEvent.ExitPlanConfirmed -> exitPlanConfirmed(event.planUuid, event.planName, event.planInternalName, event.planType)
            is GuidedWorkoutsSettingsViewEvent.ResetPlanConfirmed -> restPlanConfirmed(event.planUuid, event.planName, event.planInternalName, event.planType)
        }
    }

    private fun trackingModeSettingClicked() {
        // The dialog is seeded with the stored mode so it can show the current choice.
        viewModelEventRelay.accept(GuidedWorkoutsSettingsViewModelEvent.TrackingModeDialog(currentTrackingSettings.trackingMode))
    }

    private fun updateTrackingMode(trackingMode: TrackingMode) {
        // Stored before the event is emitted, so a listener reacting to TrackingModeUpdated
        // already reads the new mode from the settings.
        currentTrackingSettings.trackingMode = trackingMode
        viewModelEventRelay.accept(GuidedWorkoutsSettingsViewModelEvent.TrackingModeUpdated(trackingMode))
    }

    /**
     * Calling this again with a stream that is still emitting adds a second subscription, so each
     * event would be handled twice. If the stream errors, the error is logged and no later view
     * events are processed.
     */
    fun initialize(viewEvents: Observable<GuidedWorkoutsSettingsViewEvent>) {
        disposables.add(viewEvents.subscribe({ event -> processViewEvent(event)}) {
            LogUtil.e(tagLog, "Error processing ACSettingsViewEvent", it)
        })
    }

    override fun onCleared() {
        // clear disposes the view-event and plan-action subscriptions but leaves the container
        // reusable.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        private val tagLog = GuidedWorkoutsSettingsViewModel::class.java.simpleName
    }
}
