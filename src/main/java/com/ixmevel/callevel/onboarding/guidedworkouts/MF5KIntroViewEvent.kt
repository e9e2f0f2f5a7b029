/*
 * Events the MF5K intro view sends: coming to the foreground, and accepting or discarding
 * enrolment.
 */
package com.ixmevel.callevel.onboarding.guidedworkouts

sealed class MF5KIntroViewEvent {
    object MF5KIntroViewInForeground : MF5KIntroViewEvent()
    data class AcceptMF5KEnrollment(val mf5k: MF5KViewData) : MF5KIntroViewEvent()
    data class DiscardMF5KEnrollment(val mf5k: MF5KViewData) : MF5KIntroViewEvent()
}
