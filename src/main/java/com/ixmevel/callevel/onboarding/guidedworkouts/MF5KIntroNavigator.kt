/*
 * Callbacks for the MF5K intro screen's lifecycle and the user's enrolment choice.
 */
package com.ixmevel.callevel.onboarding.guidedworkouts

interface MF5KIntroNavigator {
    fun viewCreated()
    fun userEnrolledInPlan()
    fun userDismissedPlan()
    fun planFetchError()
}
