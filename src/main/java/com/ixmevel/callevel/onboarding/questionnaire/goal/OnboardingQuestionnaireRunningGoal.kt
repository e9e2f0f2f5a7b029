/*
 * Lists the running goals a user can pick in the onboarding questionnaire and gives each one two
 * labels: a string resource id for display and fixed English text for analytics. Both are
 * exhaustive `when` expressions, so a new constant will not compile until both have a branch.
 */
package com.ixmevel.callevel.onboarding.questionnaire.goal

import com.ixmevel.callevel.onboarding.R

enum class OnboardingQuestionnaireRunningGoal {
    PROGRESS_WALKING_TO_RUNNING,
    INCREASE_MY_MILEAGE,
    MAINTAIN_MY_CURRENT_ABILITY,
    TRAIN_FOR_A_RACE,
    GET_FASTER,
    OTHER;

    /**
     * Returns a resource id, not text; the adapter turns it into text with Context.getString.
     */
    fun description(): Int {
        return when (this) {
            PROGRESS_WALKING_TO_RUNNING -> R.string.onboarding_running_goal_progress
            INCREASE_MY_MILEAGE -> R.string.onboarding_running_goal_increase_mileage
            MAINTAIN_MY_CURRENT_ABILITY -> R.string.onboarding_running_goal_maintain_ability
            TRAIN_FOR_A_RACE -> R.string.onboarding_running_goal_race
            GET_FASTER -> R.string.onboarding_running_goal_faster
            OTHER -> R.string.onboarding_running_goal_none
        }
    }

    /**
     * Literal text that does not go through resources, so it stays the same in any device
     * language.
     */
    fun descriptionForAnalytics(): String {
        return when (this) {
            PROGRESS_WALKING_TO_RUNNING -> "Progress from walking to running"
            INCREASE_MY_MILEAGE -> "Increase my mileage"
            MAINTAIN_MY_CURRENT_ABILITY -> "Maintain my current ability"
            TRAIN_FOR_A_RACE -> "Train for a race"
            GET_FASTER -> "Get faster"
            OTHER -> "None of these"
        }
    }
}
