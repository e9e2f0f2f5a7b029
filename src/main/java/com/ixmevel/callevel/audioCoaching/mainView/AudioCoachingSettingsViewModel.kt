package com.ixmevel.callevel.audioCoaching.mainView

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.audioCoaching.AudioCoachingPlanEnroller
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.TrackingMode
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * ViewModel for the Audio Coaching Settings screen.
 * @param planEnroller instance of the enroller to exit plans if requested
 * @param prefsManager instance of the RKPreferenceManager to get tracking mode as needed
 */
class AudioCoachingSettingsViewModel(
    private val planEnroller: AudioCoachingPlanEnroller,
    private val prefsManager: RKPreferenceManager,
    private val eventLogger: EventLogger
) : ViewModel() {

    /* region Member variables */
    private val viewModelEventRelay: PublishRelay<AudioCoachingSettingsViewModelEvent> = PublishRelay.create()
    /**
     * PublishRelay does not replay, so anything emitted before the view subscribes, such as the
     * list for ViewCreated, is lost. It never emits an error or completion.
     */
    val events: Observable<AudioCoachingSettingsViewModelEvent> = viewModelEventRelay

    private val disposables = CompositeDisposable()
    /* endregion */

    /**
     * initializes the ViewModel to process View events
     */
    fun initialize(viewEvents: Observable<AudioCoachingSettingsViewEvent>) {
        // An error ends this subscription for good, and later view events are ignored. Each call
        // adds another subscription, so calling it twice handles every event twice.
        disposables.add(viewEvents.subscribe({ processViewEvent(it) }, InitializeErrorConsumer))
    }

    override fun onCleared() {
        // This also disposes an exitPlan still in flight, so PlanExited is not emitted if the
        // ViewModel is cleared first.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Processes the incoming View events.
     */
    private fun processViewEvent(event: AudioCoachingSettingsViewEvent) {
        when (event) {
            is AudioCoachingSettingsViewEvent.ViewCreated -> { createSettingsListInfo(event.inPlan) }

            is AudioCoachingSettingsViewEvent.TrackingModeSettingClicked -> { trackingModeSettingClicked() }

            is AudioCoachingSettingsViewEvent.TrackingModeUpdated -> { updateTrackingMode(event.trackingMode) }

            is AudioCoachingSettingsViewEvent.ExitPlanClicked -> { exitPlanButtonClicked() }

            is AudioCoachingSettingsViewEvent.ExitPlanConfirmed -> { exitPlanConfirmed(event.planUuid, event.planName) }
        }
    }

    /**
     * emits information to the relay to populate this screen's recycler view
     */
    private fun createSettingsListInfo(inPlan: Boolean) {
        viewModelEventRelay.accept(
            AudioCoachingSettingsViewModelEvent.ListItemsLoaded(
            AudioCoachingSettingsListAdapterInfo(prefsManager.trackingMode, inPlan)
        )
        )
    }

    /**
     * emits an event to show confirmation dialog
     */
    private fun exitPlanButtonClicked() {
        viewModelEventRelay.accept(AudioCoachingSettingsViewModelEvent.ExitPlanConfirmationNeeded)
    }

    /**
     * exit the audio coaching plan and emit an event signaling that the user has left
     */
    private fun exitPlanConfirmed(planUuid: String, planName: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.AudioCoachingPlanExited(
            planName,
        )
        // The exit is logged before exitPlan runs, so it is logged even when exiting fails.
        eventLogger.logEventExternal(event.name, event.properties)
        // PlanExited is emitted only after exitPlan completes. On failure the error is only logged
        // and the view receives no event.
        disposables.add(planEnroller.exitPlan(planUuid)
            .andThen(Single.just(AudioCoachingSettingsViewModelEvent.PlanExited))
            .subscribe(viewModelEventRelay, ExitPlanErrorConsumer(planUuid)))
    }

    /**
     * emits an event containing the user's current tracking mode
     */
    private fun trackingModeSettingClicked() {
        viewModelEventRelay.accept(
            AudioCoachingSettingsViewModelEvent.TrackingModeDialog(
            prefsManager.trackingMode
        )
        )
    }

    /**
     * updates the user's tracking mode setting and emits the new value
     * @param mode the new TrackingMode to set
     */
    private fun updateTrackingMode(mode: TrackingMode) {
        // The preference is written before emitting, so subscribers reading
        // prefsManager.trackingMode see the new mode.
        prefsManager.trackingMode = mode
        viewModelEventRelay.accept(AudioCoachingSettingsViewModelEvent.TrackingModeUpdated(mode))
    }
}
