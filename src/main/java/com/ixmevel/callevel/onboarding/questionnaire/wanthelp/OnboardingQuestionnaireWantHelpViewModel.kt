/*
 * Turns the want-help screen's view events into analytics calls and navigator calls. The view
 * hands over its event stream through bindToViewEvents. Each event is then dispatched by type.
 * Started marks the question current and logs a screen view. Every button event first logs a press
 * carrying its label, then tells the navigator the answer or the back press.
 */
package com.ixmevel.callevel.onboarding.questionnaire.wanthelp

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.analytics.OnboardingActionEventNameAndProperties
import com.ixmevel.callevel.onboarding.analytics.OnboardingViewEventNameAndProperties
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireAnswer
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireNavigator
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireQuestion
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class OnboardingQuestionnaireWantHelpViewModel(
    private val onboardingQuestionnaireNavigator: OnboardingQuestionnaireNavigator,
    private val question: OnboardingQuestionnaireQuestion,
    private val eventLogger: EventLogger,
) : ViewModel() {

    /**
     * Holds the one live subscription to view events; it is emptied on each rebind and when the
     * ViewModel is cleared.
     */
    private val disposables = CompositeDisposable()

    fun bindToViewEvents(viewEvents: Observable<OnboardingQuestionnaireWantHelpEvent.View>) {
        // Clearing first drops any earlier subscription, so binding again, say after the view is
        // recreated, does not deliver each event twice; clear disposes the subscriptions but keeps
        // the container usable.
        disposables.clear()
        // An error in the stream is logged and ends that subscription, so no further events are
        // handled until bindToViewEvents is called again.
        disposables.add(
            viewEvents.subscribe(
                { viewEvent ->
                    processViewEvent(viewEvent)
                },
                { error ->
                    LogUtil.e("tag", "Error in view event subscription", error)
                }
            )
        )
    }

    private fun processViewEvent(viewEvent: OnboardingQuestionnaireWantHelpEvent.View) {
        when (viewEvent) {
            is OnboardingQuestionnaireWantHelpEvent.View.Started -> {
                // Marking happens on Started rather than at construction, so the question becomes
                // current again each time the view starts.
                onboardingQuestionnaireNavigator.markCurrentQuestion(question)
                logViewEvent()
            }
            is OnboardingQuestionnaireWantHelpEvent.View.Yes -> {
                // Each button branch logs before calling the navigator, so the analytics call
                // always precedes any navigation the answer triggers.
                logCTAEvent(CTA.YES)
                onboardingQuestionnaireNavigator.onQuestionAnswered(
                    question = question,
                    answer = OnboardingQuestionnaireAnswer.WantHelp(
                        OnboardingQuestionnaireWantHelp.YES
                    )
                )
            }
            is OnboardingQuestionnaireWantHelpEvent.View.No -> {
                logCTAEvent(CTA.NO)
                onboardingQuestionnaireNavigator.onQuestionAnswered(
                    question = question,
                    answer = OnboardingQuestionnaireAnswer.WantHelp(
                        OnboardingQuestionnaireWantHelp.NO
                    )
                )
            }
            is OnboardingQuestionnaireWantHelpEvent.View.Skip -> {
                // Skip reports the general Skip answer, not a WantHelp value, so no YES or NO is
                // recorded.
                logCTAEvent(CTA.SKIP)
                onboardingQuestionnaireNavigator.onQuestionAnswered(
                    question = question,
                    answer = OnboardingQuestionnaireAnswer.Skip
                )
            }
            is OnboardingQuestionnaireWantHelpEvent.View.Back -> {
                // Back sends no answer; only the back press is passed on, with the question.
                logCTAEvent(CTA.BACK)
                onboardingQuestionnaireNavigator.onBackPressed(question)
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun logViewEvent() {
        val eventAndProperties: EventNameAndProperties = OnboardingViewEventNameAndProperties.OnboardingWantHelpScreenViewed()
        eventLogger.logEventExternal(eventAndProperties.name, eventAndProperties.properties)
    }

    /**
     * The label logged is the enum's buttonType; for example, CTA.SKIP sends "Skip".
     */
    private fun logCTAEvent(cta: CTA) {
        val eventAndProperties: EventNameAndProperties = OnboardingActionEventNameAndProperties.OnboardingWantHelpButtonPressed(
            buttonType = cta.buttonType
        )
        eventLogger.logEventExternal(eventAndProperties.name, eventAndProperties.properties)
    }

    /**
     * These strings are the values logged as buttonType, so changing one changes what analytics
     * receives.
     */
    enum class CTA(val buttonType: String) {
        YES("Yes"),
        NO("No"),
        SKIP("Skip"),
        BACK("Back")
    }
}
