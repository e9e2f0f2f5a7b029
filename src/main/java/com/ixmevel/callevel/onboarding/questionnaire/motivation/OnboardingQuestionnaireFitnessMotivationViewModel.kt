/*
 * Drives the onboarding screen where the user picks fitness motivations. View events arrive
 * through bindToViewEvents and are dispatched in processViewEvent, and results flow back as
 * ViewModel events on a subject made for each bind. The current selection lives in updatedAnswer,
 * which selection toggles edit. Every Show list and every Continue enable or disable event is
 * rebuilt from it. Started, Continue, Skip and Back also report to the navigator and to
 * analyticsUtil.
 */
package com.ixmevel.callevel.onboarding.questionnaire.motivation

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireAnswer
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireNavigator
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireQuestion

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

internal class OnboardingQuestionnaireFitnessMotivationViewModel(
    private val onboardingQuestionnaireNavigator: OnboardingQuestionnaireNavigator,
    private val analyticsUtil: IOnboardingQuestionnaireFitnessMotivationLogUtil,
    private val question: OnboardingQuestionnaireQuestion,
    initialAnswer: OnboardingQuestionnaireAnswer.FitnessMotivation,
    private val fitnessMotivations: List<OnboardingQuestionnaireFitnessMotivation>
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Current selection, seeded from initialAnswer so a revisited screen shows earlier choices;
     * Continue and Skip hand this value to the navigator.
     */
    var updatedAnswer: OnboardingQuestionnaireAnswer.FitnessMotivation = initialAnswer

    fun bindToViewEvents(
        viewEvents: Observable<OnboardingQuestionnaireFitnessMotivationEvent.View>
    ): Observable<OnboardingQuestionnaireFitnessMotivationEvent.ViewModel> {
        // A new PublishSubject per bind replays nothing, so events emitted before the caller
        // subscribes to the returned observable are not received, including any Started delivered
        // synchronously on subscribe.
        val eventSubject = PublishSubject.create<OnboardingQuestionnaireFitnessMotivationEvent.ViewModel>()
        // Drops the subscription from any earlier bind, so a re-bound view does not have its
        // events processed twice.
        disposables.clear()
        disposables.add(viewEvents.subscribe(
            { processViewEvent(it, eventSubject) },
            { LogUtil.e(TAG, "Error in view event subscription", it) }
        ))

        return eventSubject
    }

    private fun processViewEvent(
        event: OnboardingQuestionnaireFitnessMotivationEvent.View,
        eventSubject: Subject<OnboardingQuestionnaireFitnessMotivationEvent.ViewModel>
    ) {
        when (event) {
            is OnboardingQuestionnaireFitnessMotivationEvent.View.Started -> {
                // Started marks this question as current, logs the view, then pushes the initial
                // Continue state and list.
                onboardingQuestionnaireNavigator.markCurrentQuestion(question)
                logViewEvent()
                show(eventSubject)
            }
            is OnboardingQuestionnaireFitnessMotivationEvent.View.MotivationSelected -> {
                didSelectMotivation(event.motivation, eventSubject)
            }
            is OnboardingQuestionnaireFitnessMotivationEvent.View.Continue -> {
                logContinueEvent()
                // The answer is passed on as it stands; this method does not check here whether
                // the selection is empty.
                onboardingQuestionnaireNavigator.onQuestionAnswered(question, updatedAnswer)
            }
            is OnboardingQuestionnaireFitnessMotivationEvent.View.Skip -> {
                // Skip empties the answer before logging, so the skip analytics call always
                // receives an empty list.
                updatedAnswer = OnboardingQuestionnaireAnswer.FitnessMotivation(emptyList())
                logSkipEvent()
                onboardingQuestionnaireNavigator.onQuestionAnswered(question, updatedAnswer)
            }
            is OnboardingQuestionnaireFitnessMotivationEvent.View.Back -> {
                logBackEvent()
                onboardingQuestionnaireNavigator.onBackPressed(question)
            }
        }
    }

    private fun didSelectMotivation(
        fitnessMotivation: OnboardingQuestionnaireFitnessMotivation,
        eventSubject: Subject<OnboardingQuestionnaireFitnessMotivationEvent.ViewModel>
    ) {
        // Toggles membership. Starting from [A]: tapping B gives [A, B], tapping A gives [], and
        // tapping OTHER gives [OTHER]. Tapping OTHER again then removes it, giving [].
        updatedAnswer = if (updatedAnswer.fitnessMotivations.contains(fitnessMotivation)) {
            updatedAnswer.copy(
                fitnessMotivations = updatedAnswer.fitnessMotivations.toMutableList().apply {
                    remove(fitnessMotivation)
                }
            )
        } else if (fitnessMotivation == OnboardingQuestionnaireFitnessMotivation.OTHER) {
            // Selecting OTHER replaces every other selected motivation
            updatedAnswer.copy(
                fitnessMotivations = listOf(fitnessMotivation)
            )
        } else {
            updatedAnswer.copy(
                fitnessMotivations = updatedAnswer.fitnessMotivations.toMutableList().apply {
                    add(fitnessMotivation)
                }
            )
        }

        // Emits enable or disable, then Show, then enable or disable again, because show already
        // validates before emitting the list.
        show(eventSubject)
        validateEnableContinue(eventSubject)
    }

    private fun fitnessMotivationsForAnalytics(): List<String> {
        return updatedAnswer.fitnessMotivations.map { it.descriptionForAnalytics() }
    }

    private fun getUiState(): List<OnboardingQuestionnaireFitnessMotivationUIState> {
        // Builds one state per configured motivation, in the order of fitnessMotivations; selected
        // values missing from that list get no row. Example: with OTHER selected, OTHER is the
        // only selected row, and every other row has isEnabled false.
        return fitnessMotivations.map { fitnessMotivation ->
            OnboardingQuestionnaireFitnessMotivationUIState(
                fitnessMotivation = fitnessMotivation,
                isSelected = updatedAnswer.fitnessMotivations.contains(fitnessMotivation),
                // While OTHER is selected, only OTHER stays enabled
                isEnabled = fitnessMotivation == OnboardingQuestionnaireFitnessMotivation.OTHER ||
                    !updatedAnswer.fitnessMotivations.contains(OnboardingQuestionnaireFitnessMotivation.OTHER)
            )
        }
    }

    private fun show(eventSubject: Subject<OnboardingQuestionnaireFitnessMotivationEvent.ViewModel>) {
        validateEnableContinue(eventSubject)
        eventSubject.onNext(
            OnboardingQuestionnaireFitnessMotivationEvent.ViewModel.Show(
                motivations = getUiState()
            )
        )
    }

    private fun validateEnableContinue(eventSubject: Subject<OnboardingQuestionnaireFitnessMotivationEvent.ViewModel>) {
        // Continue is enabled exactly when at least one motivation is selected.
        val enableContinue = updatedAnswer.fitnessMotivations.isNotEmpty()
        if (enableContinue) {
            eventSubject.onNext(
                OnboardingQuestionnaireFitnessMotivationEvent.ViewModel.EnableContinue
            )
        } else {
            eventSubject.onNext(OnboardingQuestionnaireFitnessMotivationEvent.ViewModel.DisableContinue)
        }
    }

    override fun onCleared() {
        // Disposes the view-event subscription; the subject returned to the view is not completed
        // here.
        disposables.clear()
        super.onCleared()
    }

    private fun logContinueEvent() {
        // Sends the descriptionForAnalytics string of each selected motivation with the continue
        // press.
        analyticsUtil.logOnboardingMotivationScreenButtonPressed(fitnessMotivationsForAnalytics())
    }

    private fun logBackEvent() {
        analyticsUtil.logOnboardingMotivationScreenBackPressed()
    }

    private fun logSkipEvent() {
        // Uses the same analytics call as Continue; because Skip clears the answer first, the list
        // passed here is empty.
        analyticsUtil.logOnboardingMotivationScreenButtonPressed(fitnessMotivationsForAnalytics())
    }

    private fun logViewEvent() {
        analyticsUtil.logOnboardingMotivationScreenViewEvent()
    }

    internal companion object {
        private const val TAG = "tag"
    }
}
