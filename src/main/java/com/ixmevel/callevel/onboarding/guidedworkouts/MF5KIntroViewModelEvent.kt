/*
 * Events the view model sends to the view, where FetchedMF5KPlan carries the loaded plan.
 */
package com.ixmevel.callevel.onboarding.guidedworkouts

sealed class MF5KIntroViewModelEvent {
    data class FetchedMF5KPlan(val mf5kPlan: MF5KViewData) : MF5KIntroViewModelEvent()
}
