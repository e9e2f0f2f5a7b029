/*
 * Events the intro view sends its view model: accept a plan by id, decline, or return to the
 * foreground.
 */
package com.ixmevel.callevel.audioCoaching.onboarding

sealed class MF5KIntroViewEvent {
    data class AcceptMF5KEnrollment(val mf5kId: String) : MF5KIntroViewEvent()
    object DiscardMF5KEnrollment : MF5KIntroViewEvent()
    object MF5KIntroViewInForeground : MF5KIntroViewEvent()
}
