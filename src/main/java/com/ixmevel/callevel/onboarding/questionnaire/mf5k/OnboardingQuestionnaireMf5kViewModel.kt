/*
 * Runs the question that offers the plan fetched by getMf5k, letting the user join it or skip it.
 * Construction marks the question as current. Each user choice is then reported to the navigator.
 * Joining also records the choice on the shared onboarding state. After that, off the main thread,
 * it fetches the plan and enrolls in it by its content uuid.
 */
package com.ixmevel.callevel.onboarding.questionnaire.mf5k

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsDomainProvider
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanAction
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.onboarding.OnboardingStateHolder
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireAnswer
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireNavigator
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireQuestion
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst

class OnboardingQuestionnaireMf5kViewModel(
    private val navigator: OnboardingQuestionnaireNavigator,
    private val question: OnboardingQuestionnaireQuestion,
    private val stateHolder: OnboardingStateHolder,
    private val gwDomainProvider: GuidedWorkoutsDomainProvider,
    private val mf5kPlanAction: GuidedWorkoutsPlanAction
) : ViewModel() {

    private val disposables = CompositeDisposable()

    init {
        navigator.markCurrentQuestion(question)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun processJoinEvent() {
        // The flag is set before the navigator is told, so it is already true when the navigator
        // handles the Mf5kJoin answer.
        stateHolder.joinMF5k = true
        navigator.onQuestionAnswered(
            question = question,
            answer = OnboardingQuestionnaireAnswer.Mf5kJoin
        )
        // Enrollment starts only after the answer is reported and runs in viewModelScope, so it is
        // cancelled if the ViewModel is cleared first; a failed enrollment does not undo the
        // answer.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // awaitFirst takes only the first emitted plan; an empty stream throws and falls
                // into the catch below.
                val plan: GuidedWorkoutsPlan = gwDomainProvider.getMf5k().awaitFirst()
                mf5kPlanAction.enrollInPlan(plan.content.uuid).await()
            } catch (e: Throwable) {
                logD(this, "Error enrolling in MF5K plan: ${e.message}")
            }
        }
    }

    fun processSkipEvent() {
        navigator.onQuestionAnswered(
            question = question,
            answer = OnboardingQuestionnaireAnswer.Skip
        )
    }

    fun processBackEvent() {
        navigator.onBackPressed(question)
    }
}
