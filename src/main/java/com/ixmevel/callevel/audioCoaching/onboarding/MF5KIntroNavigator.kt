package com.ixmevel.callevel.audioCoaching.onboarding

/**
 * Outcomes of the intro screen that decide where onboarding goes next.
 */
interface MF5KIntroNavigator {

    /**
     * The MF5K Intro view has been created and the user is viewing it.
     */
    fun viewCreated()

    /**
     * The user accepted into My First 5K when viewing the introduction page.
     */
    fun userEnrolledInPlan()

    /**
     * The user explicitly said No Thanks to the My First 5K plan.
     */
    fun userDismissedPlan()

    /**
     * There was an error fetching the My First 5K plan.
     */
    fun planFetchError()
}
