/*
 * Turns prompt-screen events into analytics and marketing logs and into navigation commands.
 * bindToViewEvents subscribes to the view's events and passes each one to processViewEvent. That
 * method logs the event and may emit Close or GoToReturnRunPrompt on a PublishSubject handed back
 * to the caller. A PublishSubject does not replay, so the caller must subscribe to the returned
 * Observable before events arrive. Only one view subscription is held at a time, and onCleared
 * releases it.
 */
package com.ixmevel.callevel.onboarding.abTest.returnRunPromptABTest

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager
import com.ixmevel.callevel.onboarding.analytics.OnboardingActionEventNameAndProperties
import com.ixmevel.callevel.onboarding.analytics.OnboardingViewEventNameAndProperties

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import org.json.JSONObject

class ReturnRunPromptViewModel(private val eventLogger: EventLogger,
                               private val marketingManager: ThirdPartyMarketingManager) : ViewModel()  {

    private val tagLog = ReturnRunPromptViewModel::class.java.simpleName
    private val disposables = CompositeDisposable()

    /**
     * buttonType is the string sent as the button property of the button-pressed analytics event.
     */
    enum class CTA(val buttonType: String) {
        SKIP("Skip"),
        VIEW_DETAILS("View details"),
        REMIND_ME_LATER("Remind me later")
    }

    private fun logCTAEvent(cta: CTA) {
        val properties: EventNameAndProperties = OnboardingActionEventNameAndProperties.OnboardingGuidedWorkoutPromptScreenButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Only the "Remind me later" path sends this marketing opt-in event, tagged with gw_name
     * "return_run".
     */
    private fun logIterableEvent() {
        val dataFields = JSONObject()
        dataFields.put("gw_name", "return_run")
        marketingManager.postEvent("Onboarding_GuidedWorkoutReminder_OptedIn", dataFields)
    }

    private fun logViewEvent() {
        val properties: EventNameAndProperties = OnboardingViewEventNameAndProperties.OnboardingGuidedWorkoutPromptScreenViewed("Return to running")
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    private fun processViewEvent(view: ReturnRunPromptEvent.View,
                                 subject: PublishSubject<ReturnRunPromptEvent.ViewModel>) {
        // Created only logs the screen view and emits no command.
        when (view) {
            is ReturnRunPromptEvent.View.Created -> logViewEvent()
            is ReturnRunPromptEvent.View.ViewDetails -> {
                logCTAEvent(CTA.VIEW_DETAILS)
                subject.onNext(ReturnRunPromptEvent.ViewModel.GoToReturnRunPrompt)
            }
            is ReturnRunPromptEvent.View.RemindMeLater -> {
                logCTAEvent(CTA.REMIND_ME_LATER)
                // Both logs are sent before Close is emitted, so they fire even if the screen
                // closes right away.
                logIterableEvent()
                subject.onNext(ReturnRunPromptEvent.ViewModel.Close)
            }
            is ReturnRunPromptEvent.View.Skip -> {
                logCTAEvent(CTA.SKIP)
                subject.onNext(ReturnRunPromptEvent.ViewModel.Close)
            }
        }
    }

    fun bindToViewEvents(viewEvents: Observable<ReturnRunPromptEvent.View>):
            Observable<ReturnRunPromptEvent.ViewModel> {
        val subject = PublishSubject.create<ReturnRunPromptEvent.ViewModel>()

        // Clearing disposes the previous binding, so rebinding never processes one event twice.
        // The earlier subject is not completed; it simply stops receiving commands.
        disposables.clear()
        disposables.add(viewEvents.subscribe(
                {
                    processViewEvent(it, subject)
                },
                { LogUtil.e(tagLog, "Error in view event subscription", it) }))

        return subject
    }

    override fun onCleared() {
        // Disposes the view-event subscription so no further events are logged or emitted once the
        // ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }
}
