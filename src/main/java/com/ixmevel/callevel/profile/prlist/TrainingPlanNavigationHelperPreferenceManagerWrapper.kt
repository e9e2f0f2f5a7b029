/*
 * Answers training plan questions by reading fields of the shared preference manager, which is
 * fetched once with the application context so the wrapper holds no activity.
 */
package com.ixmevel.callevel.profile.prlist

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager

/**
 * Wrapper around RKPreferenceManager.
 */
private class TrainingPlanNavigationHelperPreferenceManagerWrapper(context: Context): TrainingPlanNavigationHelper {
    private val preferenceManager: RKPreferenceManager = RKPreferenceManager.getInstance(context.applicationContext)

    /**
     * An empty adaptive plan id means the user is not enrolled.
     */
    override val enrolledInAdaptivePlan: Boolean
        get() = preferenceManager.adaptivePlanId.isNotEmpty()

    override val enrolledInRxPlan: Boolean
        get() = preferenceManager.rxWorkoutsResponseString != null

    /**
     * True if either elite or the finished adaptive first-time flow is missing.
     */
    override val needsEducation: Boolean
        get() = !(preferenceManager.hasElite() && preferenceManager.hasCompletedAdaptiveFteFlow())

    override val gender: String
        get() = preferenceManager.gender

    override fun setAdaptiveInitiatorSource(value: String) {
        preferenceManager.adaptiveWorkoutSurveyInitiatingActivity = value
    }
}
