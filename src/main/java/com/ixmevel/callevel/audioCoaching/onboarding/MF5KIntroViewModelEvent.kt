/*
 * Carries a loaded plan's view data from the view model to its observer.
 */
package com.ixmevel.callevel.audioCoaching.onboarding

sealed class MF5KIntroViewModelEvent {
    data class FetchedMF5KPlan(val mf5kPlan: MF5KViewData) : MF5KIntroViewModelEvent()
}
