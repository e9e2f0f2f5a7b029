/*
 * Turns onboarding screen view events into analytics events. bindToViewEvents subscribes to the
 * activity's stream. processViewEvent maps Created to a screen-viewed event and each button press
 * to a button-pressed event carrying its label, both sent through the injected EventLogger.
 * onCleared disposes the subscription.
 */
package com.ixmevel.callevel.challenges.ui.detail.dynamic

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OnboardingDynamicChallengeViewModel(private val eventLogger: EventLogger): ViewModel() {
    private val compositeDisposable = CompositeDisposable()

    /**
     * buttonType is the visible label string recorded as the event property, not an enum, so
     * renaming a button label changes the logged value.
     */
    private fun logCTAPressed(buttonType: String) {
        val event = ActionEventNameAndProperties.BuildAHabitChallengeOnboardingScreenButtonPressed(buttonType)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logScreenViewed() {
        val event = ViewEventNameAndProperties.BuildAHabitChallengeOnboardingScreenViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun processViewEvent(event: OnboardingDynamicChallengeEvent.View) {
        when (event) {
            is OnboardingDynamicChallengeEvent.View.Created -> logScreenViewed()
            is OnboardingDynamicChallengeEvent.View.CTA -> {
                when (event) {
                    is OnboardingDynamicChallengeEvent.View.CTA.LetsGo -> logCTAPressed("Let's Go")
                    is OnboardingDynamicChallengeEvent.View.CTA.Skip -> logCTAPressed("No, thanks")
                }
            }
        }
    }

    fun bindToViewEvents(viewEvents: Observable<OnboardingDynamicChallengeEvent.View>) {
        // An error terminates the subscription after one log line, so later view events are no
        // longer processed or logged.
        compositeDisposable.add(viewEvents.subscribeOn(Schedulers.io()).subscribe(
            { processViewEvent(it) }, { logE("Error in view event subscription") }))
    }

    override fun onCleared() {
        super.onCleared()
        // clear() disposes every added subscription but leaves the container usable, so
        // bindToViewEvents could be called again.
        compositeDisposable.clear()
    }
}
