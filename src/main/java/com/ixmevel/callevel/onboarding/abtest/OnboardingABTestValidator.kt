/*
 * Decides from the onboarding questionnaire answers and the device locale whether a user qualifies
 * for one of two onboarding A/B tests, and records participation as a remote-value user property.
 * Each check reads the shared questionnaire in OnboardingQuestionnaireStateHolder, so the result
 * reflects whatever answers exist when shouldParticipateInABTest is called. Both tests require
 * running chosen as a purpose, a NO to the current running habit and an English locale. They
 * differ only in the past-habit condition, and an unanswered past-habit question passes for either
 * test.
 */
package com.ixmevel.callevel.onboarding.abTest

import com.ixmevel.callevel.abtest.model.ABTestValidator
import com.ixmevel.callevel.core.remotevalue.RemoteValueUserPropertySetter
import com.ixmevel.callevel.core.extensions.isEnglish
import com.ixmevel.callevel.onboarding.model.OnboardingQuestionnairePurposeActivityType
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireAnswer
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireQuestion
import com.ixmevel.callevel.onboarding.questionnaire.OnboardingQuestionnaireStateHolder
import com.ixmevel.callevel.onboarding.questionnaire.habit.OnboardingQuestionnaireRunningHabit
import com.ixmevel.callevel.onboarding.questionnaire.pastHabit.OnboardingQuestionnairePastRunningHabit

import java.util.Locale

class OnboardingABTestValidator(
    private val locale: Locale,
    private val onboardingQuestionnaireStateHolder: OnboardingQuestionnaireStateHolder,
    private val remoteValueUserPropertySetter: RemoteValueUserPropertySetter
) : ABTestValidator {

    /**
     * The variant strings are what callers pass to shouldParticipateInABTest to pick a branch.
     */
    enum class ABTESTS(val variant: String) {
        FIRST_RUN("first_run"),
        RETURN_RUN("return_run")
    }

    /**
     * Returns true only when the running-habit question was answered with NO, and an unanswered
     * question yields false. The cast assumes this key always maps to a RunningHabit answer, and
     * any other answer type throws ClassCastException.
     */
    private fun didUserAnswerNoToCurrentRunningRoutine(): Boolean {
        return if (onboardingQuestionnaireStateHolder.questionnaire.answers.containsKey(OnboardingQuestionnaireQuestion.RUNNING_HABIT)) {
            val runningHabitAnswer = onboardingQuestionnaireStateHolder.questionnaire.answers[OnboardingQuestionnaireQuestion.RUNNING_HABIT] as OnboardingQuestionnaireAnswer.RunningHabit
            val runningHabit = runningHabitAnswer.runningHabit
            runningHabit == OnboardingQuestionnaireRunningHabit.NO
        } else {
            false
        }
    }

    /**
     * Treats a missing past-habit answer as a match, so this returns true unless a stored answer
     * is something other than NO.
     */
    private fun didUserSkipOrAnswerNoToPastRunningRoutine(): Boolean {
        return if (onboardingQuestionnaireStateHolder.questionnaire.answers.containsKey(OnboardingQuestionnaireQuestion.RUNNING_PAST_HABIT)) {
            val pastRunningHabitAnswer = onboardingQuestionnaireStateHolder.questionnaire.answers[OnboardingQuestionnaireQuestion.RUNNING_PAST_HABIT] as OnboardingQuestionnaireAnswer.PastRunningHabit
            pastRunningHabitAnswer.pastRunningHabit == OnboardingQuestionnairePastRunningHabit.NO
        } else {
            true
        }
    }

    /**
     * Mirrors the NO check for YES. Because a skipped question also passes, a user who skipped
     * satisfies both this check and the NO check.
     */
    private fun didUserSkipOrAnswerYesToPastRunningRoutine(): Boolean {
        return if (onboardingQuestionnaireStateHolder.questionnaire.answers.containsKey(OnboardingQuestionnaireQuestion.RUNNING_PAST_HABIT)) {
            val pastRunningHabitAnswer = onboardingQuestionnaireStateHolder.questionnaire.answers[OnboardingQuestionnaireQuestion.RUNNING_PAST_HABIT] as OnboardingQuestionnaireAnswer.PastRunningHabit
            pastRunningHabitAnswer.pastRunningHabit == OnboardingQuestionnairePastRunningHabit.YES
        } else {
            true
        }
    }

    /**
     * Purposes may hold several entries, so RUNNING selected together with other activities still
     * passes. A missing purpose answer returns false.
     */
    private fun didUserSelectRunning(): Boolean {
        return if (onboardingQuestionnaireStateHolder.questionnaire.answers.containsKey(OnboardingQuestionnaireQuestion.RUNNING_PURPOSE)) {
            val purposeAnswer = onboardingQuestionnaireStateHolder.questionnaire.answers[OnboardingQuestionnaireQuestion.RUNNING_PURPOSE] as OnboardingQuestionnaireAnswer.Purpose
            val purpose = purposeAnswer.purposes
            purpose.contains(OnboardingQuestionnairePurposeActivityType.RUNNING)
        } else {
            false
        }
    }

    private fun isEnglishLocale(): Boolean {
        return locale.isEnglish()
    }

    /**
     * Writes the string "true" under the given key, and this class never writes a false value.
     */
    override fun setUserProperty(key: String) {
        remoteValueUserPropertySetter.set(key, true.toString())
    }

    /**
     * Any variant other than "first_run" falls into the return-run branch, including unknown
     * strings. Example: purposes {RUNNING}, habit NO, past habit unanswered and an English locale
     * give true for both variants. With past habit YES, only "return_run" passes. The && chain
     * stops at the first false check.
     */
    override fun shouldParticipateInABTest(variant: String): Boolean =
        if (variant == ABTESTS.FIRST_RUN.variant) {
            didUserSelectRunning()
            && didUserAnswerNoToCurrentRunningRoutine()
            && didUserSkipOrAnswerNoToPastRunningRoutine()
            && isEnglishLocale()
        } else {
            didUserSelectRunning()
            && didUserAnswerNoToCurrentRunningRoutine()
            && didUserSkipOrAnswerYesToPastRunningRoutine()
            && isEnglishLocale()
        }
}
