package com.ixmevel.callevel.onboarding.questionnaire

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ixmevel.callevel.onboarding.R

/**
 * The questions of the onboarding questionnaire, in the order they are asked. Each names the
 * questionnaire destination that shows it; the questionnaire stores and restores them by name.
 */
enum class OnboardingQuestionnaireQuestion(private val destinationId: Int) {
    RUNNING_PURPOSE(R.id.onboardingQuestionnairePurpose),
    FITNESS_MOTIVATION(R.id.onboardingQuestionnaireFitnessMotivation),
    RUNNING_HABIT(R.id.onboardingQuestionnaireRunningHabit),
    RUNNING_PAST_HABIT(R.id.onboardingQuestionnaireRunningPastHabit),
    RUNNING_FREQUENCY(R.id.onboardingQuestionnaireRunningFrequency),
    RUNNING_GOAL(R.id.onboardingQuestionnaireRunningGoal),
    WANT_HELP(R.id.onboardingQuestionnaireWantHelp),
    FIRST_WEEK(R.id.onboardingQuestionnaireFirstWeek),
    MF5K(R.id.onboardingQuestionnaireMf5k);

    /**
     * Where the questionnaire goes to ask this question.
     */
    val navDirections: NavDirections
        get() = ActionOnlyNavDirections(destinationId)
}
