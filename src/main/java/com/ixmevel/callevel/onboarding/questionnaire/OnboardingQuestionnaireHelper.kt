package com.ixmevel.callevel.onboarding.questionnaire

import com.ixmevel.callevel.onboarding.model.OnboardingQuestionnairePurposeActivityType
import com.ixmevel.callevel.onboarding.questionnaire.goal.OnboardingQuestionnaireRunningGoal
import com.ixmevel.callevel.onboarding.questionnaire.habit.OnboardingQuestionnaireRunningHabit
import com.ixmevel.callevel.onboarding.questionnaire.motivation.OnboardingQuestionnaireFitnessMotivation

/**
 * The questionnaire's rules: which questions are asked, in which order, and what an answer or a
 * step back does to it.
 */
internal object OnboardingQuestionnaireHelper {

    /**
     * The questionnaire after a change, and the question to show next (null after the last one).
     */
    data class Update(
        val questionnaire: OnboardingQuestionnaire,
        val nextStep: OnboardingQuestionnaireQuestion?
    )

    fun initialQuestionnaire(): OnboardingQuestionnaire =
        OnboardingQuestionnaire(questionsFor(emptyMap(), isInYourFirstWeekTestGroup = false), emptyMap())

    fun initPurposes(): List<OnboardingQuestionnairePurposeActivityType> =
        OnboardingQuestionnairePurposeActivityType.values().toList()

    fun initFitnessMotivations(): List<OnboardingQuestionnaireFitnessMotivation> =
        OnboardingQuestionnaireFitnessMotivation.values().toList()

    fun initGoals(): List<OnboardingQuestionnaireRunningGoal> =
        OnboardingQuestionnaireRunningGoal.values().toList()

    /**
     * Stores the answer (replacing an earlier one to the same question) and gives the question
     * after it in the questions that the answers so far lead to.
     */
    fun onQuestionAnswered(
        questionnaire: OnboardingQuestionnaire,
        question: OnboardingQuestionnaireQuestion,
        answer: OnboardingQuestionnaireAnswer,
        isInYourFirstWeekTestGroup: Boolean
    ): Update {
        val answers = LinkedHashMap(questionnaire.answers).apply { put(question, answer) }
        val questions = questionsFor(answers, isInYourFirstWeekTestGroup)
        val index = questions.indexOf(question)
        val nextStep = if (index < 0) null else questions.getOrNull(index + 1)
        return Update(OnboardingQuestionnaire(questions, answers), nextStep)
    }

    /**
     * Leaving a question backwards drops its answer; the question before it shows next.
     */
    fun onBackPressed(
        questionnaire: OnboardingQuestionnaire,
        currentStep: OnboardingQuestionnaireQuestion
    ): Update {
        val answers = LinkedHashMap(questionnaire.answers).apply { remove(currentStep) }
        val index = questionnaire.questions.indexOf(currentStep)
        return Update(questionnaire.copy(answers = answers), questionnaire.questions.getOrNull(index - 1))
    }

    /**
     * Every question, except: the running frequency is asked only of those who run now, the past
     * running habit only of those who don't (or skipped that question), and the first week only of
     * the "your first workout" test group.
     */
    private fun questionsFor(
        answers: Map<OnboardingQuestionnaireQuestion, OnboardingQuestionnaireAnswer>,
        isInYourFirstWeekTestGroup: Boolean
    ): List<OnboardingQuestionnaireQuestion> {
        val runsNow = (answers[OnboardingQuestionnaireQuestion.RUNNING_HABIT] as? OnboardingQuestionnaireAnswer.RunningHabit)
            ?.runningHabit == OnboardingQuestionnaireRunningHabit.YES
        return OnboardingQuestionnaireQuestion.values().filter { question ->
            when (question) {
                OnboardingQuestionnaireQuestion.RUNNING_FREQUENCY -> runsNow
                OnboardingQuestionnaireQuestion.RUNNING_PAST_HABIT -> !runsNow
                OnboardingQuestionnaireQuestion.FIRST_WEEK -> isInYourFirstWeekTestGroup
                else -> true
            }
        }
    }
}
