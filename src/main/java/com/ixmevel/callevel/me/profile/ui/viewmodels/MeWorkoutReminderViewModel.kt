/*
 * Drives the workout reminder callout on the Me tab. The view's event stream comes in through
 * bindToViewEvents, and each event is routed to a handler. Handlers push their results back
 * through a relay that the view observes. A persisted user setting records whether the user has
 * already tapped the reminder. That setting decides whether the callout is shown and whether its
 * view is logged.
 */
package com.ixmevel.callevel.me.profile.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.me.profile.ui.MeTabEvent
import com.ixmevel.callevel.preference.settings.UserSettings
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class MeWorkoutReminderViewModel(
    private val userSettings: UserSettings,
    private val eventLogger: EventLogger
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay delivers only to current subscribers. If the view stream emits as soon as it
     * is subscribed, the replies are lost before the caller has subscribed to the returned relay.
     */
    private val eventRelay: PublishRelay<MeTabEvent.WorkoutReminder.ViewModel> = PublishRelay.create()

    private fun logWorkoutReminderPromptPressed(cta: MeEvents.MeCTA) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.WorkoutReminderPromptButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun processViewEvent(event: MeTabEvent.WorkoutReminder.View) {
        when (event) {
            is MeTabEvent.WorkoutReminder.View.ShouldShowWorkoutsReminderCallout -> shouldShowWorkoutsReminderCallout()
            is MeTabEvent.WorkoutReminder.View.WorkoutsReminderClicked -> workoutsReminderClicked()
        }
    }

    private fun shouldShowWorkoutsReminderCallout() {
        // Once the reminder has been clicked this flag stays true, so every later check emits
        // ShowWorkoutReminder(false) and logs no view.
        val hasInteractedWithWorkoutsReminderCallout = userSettings.getBoolean("hasInteractedWithWorkoutReminder")
        val shouldDisplayWorkoutsReminderBanner = !hasInteractedWithWorkoutsReminderCallout
        eventRelay.accept(MeTabEvent.WorkoutReminder.ViewModel.ShowWorkoutReminder(shouldDisplayWorkoutsReminderBanner))
        // Logged only when the callout is going to be shown.
        if (shouldDisplayWorkoutsReminderBanner) {
            val event: EventNameAndProperties = ViewEventNameAndProperties.WorkoutReminderPromptViewed()
            eventLogger.logEventExternal(event.name, event.properties)
        }
    }

    private fun workoutsReminderClicked() {

        logWorkoutReminderPromptPressed(MeEvents.MeCTA.SET_WORKOUT_REMINDER)
        // Stored before navigating, so any callout check after this click hides the callout.
        userSettings.setBoolean("hasInteractedWithWorkoutReminder", true)
        eventRelay.accept(MeTabEvent.WorkoutReminder.ViewModel.Navigation.MainScreen)
    }

    fun bindToViewEvents(viewEvents: Observable<MeTabEvent.WorkoutReminder.View>): Observable<MeTabEvent.WorkoutReminder.ViewModel> {
        // An error ends this subscription. It is only logged, and later view events are no longer
        // processed.
        disposables.add(
            viewEvents
                .subscribe(
                    { view -> processViewEvent(view) },
                    { e -> logE("Error in me tab workout reminders view event subscription", e) }
                )
        )
        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the view-event subscription so the handlers stop writing settings and logging
        // events once the ViewModel is cleared.
        disposables.clear()
    }
}
