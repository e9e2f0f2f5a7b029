package com.ixmevel.callevel.training

/** The user's training plan state, as the profile and achievements screens read it. */
interface TrainingPlanUserSettings {
    val gender: String
    val enrolledInRxPlan: Boolean
    val enrolledInAdaptivePlan: Boolean
    val needsEducation: Boolean

    fun setAdaptiveInitiatorSource(value: String)
}
