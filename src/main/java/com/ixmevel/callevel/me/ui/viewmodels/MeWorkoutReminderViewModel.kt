package com.ixmevel.callevel.me.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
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
) :
    ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * PublishRelay keeps no history, so a ShowWorkoutReminder sent before the view subscribes is
     * lost.
     */
    private val eventRelay: PublishRelay<MeTabEvent.WorkoutReminder.ViewModel> = PublishRelay.create()

    /**
     * Log workout reminder prompt events
     */
    private fun logWorkoutReminderPromptPressed(cta: MeEvents.MeCTA) {
        ActionEventNameAndProperties.WorkoutReminderPromptButtonPressed(cta.buttonType).let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    /**
     * Process workout reminder view events from the me tab
     */
    private fun processViewEvent(event: MeTabEvent.WorkoutReminder.View) {
        when (event) {
            is MeTabEvent.WorkoutReminder.View.ShouldShowWorkoutsReminderCallout -> shouldShowWorkoutsReminderCallout()
            is MeTabEvent.WorkoutReminder.View.WorkoutsReminderClicked -> workoutsReminderClicked()
        }
    }

    /**
     * Show the callout if the workout reminder has not been interacted with, and log the view event
     */
    private fun shouldShowWorkoutsReminderCallout() {
        var hasInteractedWithWorkoutReminder = userSettings.getBoolean("hasInteractedWithWorkoutReminder")
        // The callout is shown only when the user has not interacted with the reminder.
        eventRelay.accept(MeTabEvent.WorkoutReminder.ViewModel.ShowWorkoutReminder(!hasInteractedWithWorkoutReminder))
        // The view event is logged only when the callout is shown.
        if (!hasInteractedWithWorkoutReminder) {
            ViewEventNameAndProperties.WorkoutReminderPromptViewed().let {
                eventLogger.logEventExternal(it.name, it.properties)
            }
        }
    }


    /**
     * When the workout reminder callout is clicked, log the event, disable the callout and navigate to the main screen
     */
    private fun workoutsReminderClicked() {
        logWorkoutReminderPromptPressed(MeEvents.MeCTA.SET_WORKOUT_REMINDER)
        // Written before navigation, so the setting is already stored when the main screen opens.
        userSettings.setBoolean("hasInteractedWithWorkoutReminder", true)
        eventRelay.accept(MeTabEvent.WorkoutReminder.ViewModel.Navigation.MainScreen)
    }

    /**
     * Bind to the workout reminders view event relay
     *
     * This function is responsible to both binding workout reminder view events to the view model and
     * propagating WorkoutReminder view models back to the view
     */
    fun bindToViewEvents(viewEvents: Observable<MeTabEvent.WorkoutReminder.View>): Observable<MeTabEvent.WorkoutReminder.ViewModel> {
        // No scheduler is set, so events are handled on whatever thread viewEvents emits on,
        // including the settings read and write.
        viewEvents.subscribe(
            { event ->
                processViewEvent(event)
            },
            { error ->
                logE(this, "Error in me tab workout reminders view event subscription", error)
            }
        ).let {
            disposables.add(it)
        }

        return eventRelay
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the view event subscription. Nothing else is disposed here.
        disposables.clear()
    }
}
