/*
 * Outcomes the end-plan view model publishes for the screen to act on.
 */
package com.ixmevel.callevel.coaching.endPlan

sealed class EndPlanViewModelEvent {
    object KeepPlan : EndPlanViewModelEvent()
    object DeletePlanError : EndPlanViewModelEvent()
    object DeletePlanSuccess : EndPlanViewModelEvent()
}
