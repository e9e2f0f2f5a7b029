package com.ixmevel.callevel.guidedWorkouts.onboarding

/**
 * Callbacks from the MF5K intro screen; enrolling, dismissing and a fetch error each report one
 * outcome.
 */
interface MF5KIntroNavigator {
    /**
     * Called when that user has enrolled in the MF5K plan.
     */
    fun userEnrolledInPlan()

    /**
     * Called when the user dismissed, rather than enrolled, in the MF5K plan.
     */
    fun userDismissedPlan()

    /**
     * Called when there was an error fetching the MF5K plan data.
     */
    fun planFetchError()

    /**
     * Called when the view is created
     */
    fun viewCreated()
}
