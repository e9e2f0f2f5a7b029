package com.ixmevel.callevel.settings.activity.hrZone

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import com.ixmevel.callevel.trips.heartrate.repo.HrZoneSettingsRepo
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * ViewModel class for Heart Rate Zone settings.
 *
 * This ViewModel is responsible for handling user interactions related to the Heart Rate Zone settings feature.
 * It processes view events, requests the necessary actions (such as opening the heart rate zone settings or
 * displaying a paywall), and manages the state of the UI components.
 *
 *  @param heartRateZoneCalculator Calculates heart rate zones, determines the maximum heart rate based on user's age
 *  @param hrZoneSettingsRepo Provides heart rate zone settings data from device level
 *  @param eventLogger Logs user interactions and events for analytics purposes.
 *  @param hasSubscription Provides user's subscription information.
 */
class HrZonePreferenceViewModel(
    private val heartRateZoneCalculator: HeartRateZoneCalculator,
    private val hrZoneSettingsRepo: HrZoneSettingsRepo,
    private val eventLogger: EventLogger,
    private val hasSubscription: () -> Boolean,
) : ViewModel() {

    companion object {
        /**
         * Setting name sent with the ActivitySettingPressed analytics event.
         */
        private const val ANALYTICS = "Heart Rate Zone"

    }

    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay never terminates and replays nothing, so an event emitted while no view is
     * subscribed is lost.
     */
    private val viewModelEventsRelay: PublishRelay<HrZonePreferenceViewModelEvent> = PublishRelay.create()

    /**
     * Subscribes to the given [viewEvents] stream and passes each event to [processViewEvent].
     * The resulting [HrZonePreferenceViewModelEvent]s are returned as an [Observable] stream
     * for the view to observe.
     *
     * @param viewEvents The stream of view events emitted by the UI.
     * @return An [Observable] stream of view model events emitted by the view model.
     */
    fun bindToViewEvents(viewEvents: Observable<HrZonePreferenceViewEvent>): Observable<HrZonePreferenceViewModelEvent> {
        // This subscription lasts until the next call to this method or onCleared, not until the
        // preference detaches; each call replaces the previous one.
        disposables.clear()
        disposables.add(
            viewEvents.subscribe(
                { event ->
                    processViewEvent(event)
                },
                {
                    // An error ends this subscription, after which no further view events are
                    // processed; the throwable itself is not logged.
                    logD("bindToViewEvents subscription error")
                }
            )
        )
        // Every caller receives the same relay, so all bound views get every event.
        return viewModelEventsRelay
    }

    /**
     * Handles different view events based on their type, delegates to specific methods.
     * @param event The view event to be handled.
     */
    private fun processViewEvent(event: HrZonePreferenceViewEvent) {
        when (event) {
            HrZonePreferenceViewEvent.OnResume -> {
                refreshUiState()
            }
            HrZonePreferenceViewEvent.OnCellClick -> {
                handleCellClick()
            }
        }
    }

    /**
     * Handles cell click which is the row for heart rate zone.
     *
     * This method checks the subscription status and either requests the settings screen or a paywall.
     * Additionally, it logs the cell click event for analytics.
     */
    private fun handleCellClick() {
        // Check if the user has a GO subscription before proceeding with ViewModelEvent
        if (!hasSubscription.invoke()) {
            // Launch Paywall if the user does not have a GO subscription
            viewModelEventsRelay.accept(HrZonePreferenceViewModelEvent.LaunchPaywall(PurchaseChannel.HEART_RATE_ZONE_SETTINGS))
        } else {
            // Launch HrZoneSettings otherwise
            viewModelEventsRelay.accept(HrZonePreferenceViewModelEvent.LaunchHrZoneSettings)
        }
        // Logged on both branches, after the navigation event has been emitted.
        logSettingClicked()
    }

    /**
     * Refreshes the UI state with the subscription status and the maximum heart rate.
     *
     * The override maximum heart rate from the repo is used if available, otherwise the one
     * calculated by the HeartRateZoneCalculator.
     */
    private fun refreshUiState() {
        // A stored override wins; the calculator's value is used only when the repo returns null.
        val overrideMaxHr = hrZoneSettingsRepo.overrideMaxHr ?: heartRateZoneCalculator.maxHeartRate
        // Read on every refresh rather than cached, so the subtitle follows the current
        // subscription state.
        val isSubscribed = hasSubscription.invoke()
        // Ask the view to update its subtitle
        viewModelEventsRelay.accept(HrZonePreferenceViewModelEvent.UpdateUI(isSubscribed, overrideMaxHr))
    }

    /**
     * Logs an event indicating that the setting has been clicked, for analytics purpose.
     */
    private fun logSettingClicked() {
        // No extra properties are passed with this event.
        val eventNameAndProperties: EventNameAndProperties = ActionEventNameAndProperties.ActivitySettingPressed(ANALYTICS, null)
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    // Dispose the view event subscriptions
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
