/*
 * Keeps the purposes chosen for one onboarding question and turns screen events into screen
 * updates. bindToViewEvents subscribes to the view's events and returns a subject through which
 * processViewEvent pushes Show, EnableContinue and DisableContinue. Each selection tap rebuilds
 * updatedAnswer by toggling the tapped purpose. Started marks the question as current, logs a view
 * event and sends the full list, while Skip and Continue log the choice and hand an answer to the
 * navigator. The subscription sits in a CompositeDisposable that is cleared on rebinding and
 * disposed in onCleared.
 */
package com.ixmevel.callevel.onboarding.questionnaire.purpose

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.analytics.OnboardingActionEventNameAndProperties
import com.ixmevel.callevel.onboarding.analytics.OnboardingViewEventNameAndProperties
import com.ixmevel.callevel.onboarding.model.OnboardingQuestionnairePurposeActivityType
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireAnswer
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireNavigator
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireQuestion

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class OnboardingQuestionnairePurposeViewModel(
    private val onboardingQuestionnaireNavigator: OnboardingQuestionnaireNavigator,
    private val question: OnboardingQuestionnaireQuestion,
    initialAnswer: OnboardingQuestionnaireAnswer.Purpose,
    private val purposes: List<OnboardingQuestionnairePurposeActivityType>,
    private val eventLogger: EventLogger
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Starts as the initial answer and is replaced by a new object on each toggle or skip;
     * Continue hands whatever it holds to the navigator.
     */
    var updatedAnswer: OnboardingQuestionnaireAnswer.Purpose = initialAnswer

    /**
     * Bind the current Model to the ViewEvent observable. This method returns an Observable of
     * ViewModelEvents, or 'events emitted from the ViewModel to the View'
     */
    fun bindToViewEvents(
        viewEvents: Observable<OnboardingQuestionnairePurposeEvent.View>
    ): Observable<OnboardingQuestionnairePurposeEvent.ViewModel> {
        // A PublishSubject does not replay, so events emitted before the caller subscribes to the
        // returned observable, such as the first Show after a synchronous Started, are lost.
        val subject: Subject<OnboardingQuestionnairePurposeEvent.ViewModel> =
            PublishSubject.create()
        // Clearing drops any earlier view subscription, so binding again does not leave an old
        // stream feeding events in.
        disposables.clear()
        disposables.add(
            viewEvents.subscribe(
                {
                    processViewEvent(it, subject)
                },
                {
                    // An error ends the view subscription; later view events are not processed
                    // until bindToViewEvents is called again.
                    LogUtil.e("tag", "Error in view event subscription", it)
                }
            )
        )

        return subject
    }

    private fun processViewEvent(
        event: OnboardingQuestionnairePurposeEvent.View,
        eventSubject: Subject<OnboardingQuestionnairePurposeEvent.ViewModel>
    ) {
        when (event) {
            is OnboardingQuestionnairePurposeEvent.View.Started -> {
                onboardingQuestionnaireNavigator.markCurrentQuestion(question)
                logViewEvent()
                show(eventSubject)
            }

            is OnboardingQuestionnairePurposeEvent.View.Skip -> {
                // The stored selection is cleared but the navigator receives the Skip answer, not
                // the empty Purpose; the empty list makes logContinueEvent log "Skip".
                updatedAnswer = OnboardingQuestionnaireAnswer.Purpose(emptyList())
                logContinueEvent()
                onboardingQuestionnaireNavigator.onQuestionAnswered(question, OnboardingQuestionnaireAnswer.Skip )
            }

            is OnboardingQuestionnairePurposeEvent.View.PurposeSelected -> {
                didSelectPurpose(event.itemSelected, eventSubject)
            }

            is OnboardingQuestionnairePurposeEvent.View.Continue -> {
                logContinueEvent()
                onboardingQuestionnaireNavigator.onQuestionAnswered(question, updatedAnswer)
            }
        }
    }

    private fun didSelectPurpose(purpose: OnboardingQuestionnairePurposeActivityType, eventSubject: Subject<OnboardingQuestionnairePurposeEvent.ViewModel>) {
        // With [A] stored, tapping A gives [] and tapping B gives [A, B]; the list is copied
        // first, so the previous answer's list is not changed.
        updatedAnswer = if (updatedAnswer.purposes.contains(purpose)) {
            val newArray = updatedAnswer.purposes.toMutableList()
            newArray.remove(purpose)

            updatedAnswer.copy(purposes = newArray)
        } else {
            val newArray = updatedAnswer.purposes.toMutableList()
            newArray.add(purpose)

            updatedAnswer.copy(purposes = newArray)
        }
        show(eventSubject)
        // show already emits the button state, so each tap sends it twice, once before and once
        // after Show.
        validateEnableContinue(eventSubject)
    }

    private fun show(eventSubject: Subject<OnboardingQuestionnairePurposeEvent.ViewModel>) {
        // Button state is emitted ahead of the list, so the view sees EnableContinue or
        // DisableContinue before each Show.
        validateEnableContinue(eventSubject)
        eventSubject.onNext(OnboardingQuestionnairePurposeEvent.ViewModel.Show(getUiState()))
    }

    /**
     * One fresh state per configured purpose, in the order of purposes; a stored purpose outside
     * that list gets no row but still counts toward enabling continue.
     */
    private fun getUiState(): List<OnboardingQuestionnairePurposeUIState> {
        return purposes.map { type ->
            OnboardingQuestionnairePurposeUIState(
                purpose = type,
                isSelected = updatedAnswer.purposes.contains(type)
            )
        }
    }

    private fun validateEnableContinue(eventSubject: Subject<OnboardingQuestionnairePurposeEvent.ViewModel>) {
        // Continue is enabled only while at least one purpose is chosen.
        if (updatedAnswer.purposes.isNotEmpty()) {
            eventSubject.onNext(OnboardingQuestionnairePurposeEvent.ViewModel.EnableContinue)
        } else {
            eventSubject.onNext(OnboardingQuestionnairePurposeEvent.ViewModel.DisableContinue)
        }
    }

    private fun logContinueEvent() {
        val selectedPurposesForAnalytics = prepareSelectedPurposeList()
        // An empty selection is logged with the value "Skip", the same as pressing the Skip
        // button.
        val eventNameAndProps = if (selectedPurposesForAnalytics.isEmpty()) {
            OnboardingActionEventNameAndProperties.OnboardingActivityTypeInterestScreenButtonPressed("Skip")
        } else {
            OnboardingActionEventNameAndProperties.OnboardingActivityTypeInterestScreenButtonPressed(selectedPurposesForAnalytics)
        }
        eventLogger.logEventExternal(eventNameAndProps.name, eventNameAndProps.properties)
    }

    private fun logViewEvent() {
        val eventNameAndProps = OnboardingViewEventNameAndProperties.OnboardingActivityTypeInterestScreenViewed()
        eventLogger.logEventExternal(eventNameAndProps.name, eventNameAndProps.properties)
    }

    /**
     * Labels come out in selection order, since toggling appends new purposes at the end.
     */
    private fun prepareSelectedPurposeList(): List<String> {
        return updatedAnswer.purposes.map {
            it.descriptionForAnalytics()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // After disposal the composite cannot hold new subscriptions, so this view model stops
        // handling view events for good.
        disposables.dispose()
    }
}
