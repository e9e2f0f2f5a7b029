/*
 * Turns the first-week screen's action stream into questionnaire navigation and a screen-view
 * analytics event. The view hands its Observable to bindToViewEvents, and each event reaches
 * processViewEvent. Started marks the question current and logs the view; the other actions pass
 * the fixed question to the navigator. The subscription is disposed on rebind and on onCleared.
 */
package com.ixmevel.callevel.onboarding.questionnaire.firstweek

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.analytics.OnboardingViewEventNameAndProperties
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireAnswer
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireNavigator
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireQuestion

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class OnboardingQuestionnaireFirstWeekViewModel(
    private val onboardingQuestionnaireNavigator: OnboardingQuestionnaireNavigator,
    private val question: OnboardingQuestionnaireQuestion,
    private val eventLogger: EventLogger,
) : ViewModel() {

    /**
     * Holds at most one live subscription, because every bind clears it first.
     */
    private val disposables = CompositeDisposable()

    private fun logViewEvent() {
        val viewed: EventNameAndProperties = OnboardingViewEventNameAndProperties.OnboardingYourFirstWeekScreenViewed()
        eventLogger.logEventExternal(viewed.name, viewed.properties)
    }

    private fun processViewEvent(event: OnboardingQuestionnaireFirstWeekEvent.View) {
        when (event) {
            is OnboardingQuestionnaireFirstWeekEvent.View.Started -> {
                onboardingQuestionnaireNavigator.markCurrentQuestion(question)
                logViewEvent()
            }
            is OnboardingQuestionnaireFirstWeekEvent.View.LetsGo -> onboardingQuestionnaireNavigator.onQuestionAnswered(
                question,
                OnboardingQuestionnaireAnswer.Completed
            )
            is OnboardingQuestionnaireFirstWeekEvent.View.Skip -> onboardingQuestionnaireNavigator.onQuestionAnswered(
                question,
                OnboardingQuestionnaireAnswer.Skip
            )
            is OnboardingQuestionnaireFirstWeekEvent.View.Back -> onboardingQuestionnaireNavigator.onBackPressed(question)
        }
    }

    fun bindToViewEvents(viewEvents: Observable<OnboardingQuestionnaireFirstWeekEvent.View>) {
        // Disposes the previous subscription, so a recreated view that binds again doesn't get
        // each event handled twice.
        disposables.clear()

        // An error is only logged, and it ends the Observable, so no more events arrive until the
        // next bind.
        disposables.add(viewEvents
            .subscribe(
                { viewEvent -> processViewEvent(viewEvent) },
                { throwable -> LogUtil.e("tag", "Error in view event subscription", throwable) }
            )
        )
    }

    override fun onCleared() {
        // Stops events from reaching the navigator once the view model is gone.
        disposables.clear()
        super.onCleared()
    }
}
