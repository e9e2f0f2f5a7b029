/*
 * Turns user actions on the first-run prompt screen into analytics and marketing logs and into
 * navigation commands. The screen hands its event stream to bindToViewEvents and gets a
 * PublishSubject back. Each incoming View event is logged, and every event except Created is
 * mapped to Close or GoToFirstRunPrompt. The subscription is kept in a CompositeDisposable and
 * released on onCleared or on a later rebind.
 */
package com.ixmevel.callevel.onboarding.abTest.firstRunPromptABTest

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

class FirstRunPromptViewModel(private val eventLogger: EventLogger, private val marketingManager: ThirdPartyMarketingManager): ViewModel() {

    private val tagLog = FirstRunPromptViewModel::class.java.simpleName
    private val disposables = CompositeDisposable()

    /**
     * Each call returns a new subject. A PublishSubject does not replay, so commands emitted
     * before the caller subscribes to it are lost. Errors from viewEvents are only logged, and the
     * returned subject never completes or errors.
     */
    fun bindToViewEvents(viewEvents: Observable<FirstRunPromptEvent.View>): Observable<FirstRunPromptEvent.ViewModel> {
        val subject = PublishSubject.create<FirstRunPromptEvent.ViewModel>()
        // Clearing drops any earlier binding, so only the latest view stream drives commands, and
        // previously returned subjects stop receiving.
        disposables.clear()
        disposables.add(viewEvents.subscribe ({
            processViewEvent(it, subject)
        },
            { throwable ->
                LogUtil.e(tagLog, "Error in view event subscription", throwable)
            })
        )
        return subject
    }

    /**
     * Created only logs the screen view. RemindMeLater also posts a marketing opt-in event before
     * closing, while Skip closes after logging the button press alone.
     */
    private fun processViewEvent(view: FirstRunPromptEvent.View, subject: PublishSubject<FirstRunPromptEvent.ViewModel>) {
        when (view) {
            is FirstRunPromptEvent.View.Created -> logViewEvent()

            is FirstRunPromptEvent.View.RemindMeLater -> {
                logCTAEvent(CTA.REMIND_ME_LATER)
                logIterableEvent()
                subject.onNext(FirstRunPromptEvent.ViewModel.Close)
            }

            is FirstRunPromptEvent.View.ViewDetails -> {
                logCTAEvent(CTA.VIEW_DETAILS)
                subject.onNext(FirstRunPromptEvent.ViewModel.GoToFirstRunPrompt)
            }

            is FirstRunPromptEvent.View.Skip -> {
                logCTAEvent(CTA.SKIP)
                subject.onNext(FirstRunPromptEvent.ViewModel.Close)
            }
        }
    }

    private fun logCTAEvent(cta: CTA) {
        val firstRunPromptEventNameAndProperties: EventNameAndProperties =
            OnboardingActionEventNameAndProperties.OnboardingGuidedWorkoutPromptScreenButtonPressed(cta.buttonType)
        eventLogger.logEventExternal(firstRunPromptEventNameAndProperties.name, firstRunPromptEventNameAndProperties.properties)
    }

    /**
     * Only RemindMeLater triggers this event, which goes to the third-party marketing manager with
     * gw_name set to first_run.
     */
    private fun logIterableEvent() {
        val firstRunPromptIterableEventName = "Onboarding_GuidedWorkoutReminder_OptedIn"
        val info = JSONObject()
        info.put("gw_name", "first_run")
        marketingManager.postEvent(firstRunPromptIterableEventName, info)
    }

    /**
     * The screen-view event always carries the "First Run" label, whatever the caller's A/B group.
     */
    private fun logViewEvent() {
        val firstRunPromptEventNameAndProperties: EventNameAndProperties =
            OnboardingViewEventNameAndProperties.OnboardingGuidedWorkoutPromptScreenViewed("First Run")
        eventLogger.logEventExternal(firstRunPromptEventNameAndProperties.name, firstRunPromptEventNameAndProperties.properties)
    }

    /**
     * Each buttonType string is passed to OnboardingGuidedWorkoutPromptScreenButtonPressed as the
     * reported button.
     */
    enum class CTA(val buttonType: String) {
        SKIP("Skip"),
        VIEW_DETAILS("View details"),
        REMIND_ME_LATER("Remind me later")
    }

    /**
     * Disposes the view-event subscription when the ViewModel is destroyed, so the screen's
     * observable is not held past that point.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
