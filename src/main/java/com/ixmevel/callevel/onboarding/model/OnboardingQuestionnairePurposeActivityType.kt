package com.ixmevel.callevel.onboarding.model

import com.ixmevel.callevel.onboarding.R

/**
 * The activities a user can say they want to do, on the questionnaire's first question.
 */
enum class OnboardingQuestionnairePurposeActivityType {
    RUNNING,
    WALKING,
    CYCLING,
    HIKING,
    OTHER;

    fun description(): Int {
        return when (this) {
            RUNNING -> R.string.onboarding_purpose_running
            WALKING -> R.string.onboarding_purpose_walking
            CYCLING -> R.string.onboarding_purpose_cycling
            HIKING -> R.string.onboarding_purpose_hiking
            OTHER -> R.string.onboarding_purpose_other
        }
    }

    /**
     * Fixed English labels reported to analytics, independent of the device locale.
     */
    fun descriptionForAnalytics(): String {
        return when (this) {
            RUNNING -> "Running"
            WALKING -> "Walking"
            CYCLING -> "Cycling"
            HIKING -> "Hiking"
            OTHER -> "Other"
        }
    }
}
