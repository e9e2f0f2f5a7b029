package com.ixmevel.callevel.settings.emailNotifications

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.settings.ConnectivityChecker
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.marketing.api.data.EmailSettingsDTO
import com.ixmevel.callevel.marketing.messaging.mail.EmailManagerInterface
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel for managing email notifications.
 *
 * @property emailManager The email manager interface for handling email settings.
 * @property connectivityManager The connectivity checker to verify network availability.
 * @property eventLogger The event logger to track user interactions.
 */
class ManageEmailNotificationsViewModel(
    private val emailManager: EmailManagerInterface,
    private val connectivityManager: ConnectivityChecker,
    private val eventLogger: EventLogger,
) : ViewModel() {

    /**
     * Composite disposable to manage RxJava subscriptions.
     */
    private val disposables = CompositeDisposable()

    /**
     * Binds the view events to a stream of view model events.
     *
     * @param viewEvents Observable stream of view events triggered by the user.
     * @return Observable stream of view model events.
     */
    internal fun bindToViewEvents(viewEvents: Observable<ManageEmailNotificationsEvent.View>): Observable<ManageEmailNotificationsEvent.ViewModel> {
        // A new relay is made on each call. A Relay never terminates, so a failed fetch cannot end
        // the stream the view observes. Events sent before the caller subscribes to the returned
        // relay are dropped.
        val eventRelay = PublishRelay.create<ManageEmailNotificationsEvent.ViewModel>()

        // Held in disposables so onCleared disposes it. An error from viewEvents ends this
        // subscription; it is only logged, and later view events are not processed.
        disposables.add(
            viewEvents.subscribe(
                { event -> processViewEvent(event, eventRelay) },
                { e -> logE(this@ManageEmailNotificationsViewModel, "Error in view event subscription", e) }
            )
        )

        return eventRelay
    }

    /**
     * Processes view events and updates the view model accordingly.
     *
     * @param event The view event triggered by the user.
     * @param eventRelay Relay to emit view model events.
     */
    private fun processViewEvent(
        event: ManageEmailNotificationsEvent.View,
        eventRelay: Relay<ManageEmailNotificationsEvent.ViewModel>
    ) {
        when (event) {
            is ManageEmailNotificationsEvent.View.Created -> fetchEmailSettings(eventRelay)
            is ManageEmailNotificationsEvent.View.Stopped -> setEmailSettings(event.emailNotificationsDTO)
            is ManageEmailNotificationsEvent.View.ShoeTrackerCellToggled -> logShoeTrackerNotificationToggled()
        }
    }

    /**
     * Fetches email settings from the server and updates the view model.
     *
     * @param eventRelay Relay to emit view model events.
     */
    private fun fetchEmailSettings(eventRelay: Relay<ManageEmailNotificationsEvent.ViewModel>) {
        // When offline, no request is made and no ShowLoading is sent. The failure is reported at
        // once with false instead of the default argument.
        if (connectivityManager.hasInternet) {
            disposables.add(
                emailManager.getEmailSettings()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Runs when the request is subscribed, so ShowLoading always comes before
                        // any result or failure event.
                        eventRelay.accept(ManageEmailNotificationsEvent.ViewModel.ShowLoading)
                    }
                    .subscribe(
                        { settings ->
                            eventRelay.accept(ManageEmailNotificationsEvent.ViewModel.SettingsLoaded(settings))
                            // HideLoading is sent after SettingsLoaded, so the settings are
                            // already delivered when loading is hidden.
                            eventRelay.accept(ManageEmailNotificationsEvent.ViewModel.HideLoading)
                        },
                        {
                            // On a failed request, SettingsFailedToLoad is sent with its default
                            // argument.
                            eventRelay.accept(ManageEmailNotificationsEvent.ViewModel.SettingsFailedToLoad())
                        }
                    )
            )
        } else {
            eventRelay.accept(ManageEmailNotificationsEvent.ViewModel.SettingsFailedToLoad(false))
        }
    }

    /**
     * Logs an event when the shoe tracker notification toggle is adjusted.
     */
    private fun logShoeTrackerNotificationToggled() {
        val eventNameProperties: EventNameAndProperties = ActionEventNameAndProperties.ShoeTrackerNotificationsToggled(
            "Email",
            "Main Settings Menu"
        )
        // The name and properties come from a single ActionEventNameAndProperties, so the logged
        // event always pairs them.
        eventLogger.logEventExternal(eventNameProperties.name, eventNameProperties.properties)
    }

    /**
     * Sets the email settings on the server.
     *
     * @param emailNotificationsDTO The updated email notification settings.
     */
    private fun setEmailSettings(emailNotificationsDTO: EmailSettingsDTO) {
        // The flags are passed by position, so this order must match the parameter order of
        // setEmailSettings. This subscription is not added to disposables, so clearing the
        // ViewModel does not cancel the save. Errors are only logged.
        emailManager.setEmailSettings(
            emailNotificationsDTO.promotionsEnabled,
            emailNotificationsDTO.activitiesEnabled,
            emailNotificationsDTO.goalsEnabled,
            emailNotificationsDTO.trainingEnabled,
            emailNotificationsDTO.generalEnabled,
            emailNotificationsDTO.socialEnabled,
            emailNotificationsDTO.healthEnabled,
            emailNotificationsDTO.locationEnabled,
            emailNotificationsDTO.shoeProgressEmailEnabled
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                RxUtils.LogErrorObserver<Any>(
                    "ManageEmailViewModel",
                    "Unable to set email settings"
                )
            )
    }

    /**
     * Clears all subscriptions when the ViewModel is destroyed.
     */
    override fun onCleared() {
        // clear() disposes every subscription made through bindToViewEvents and
        // fetchEmailSettings.
        disposables.clear()
        super.onCleared()
    }
}
