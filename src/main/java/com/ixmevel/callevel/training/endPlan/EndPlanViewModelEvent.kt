/*
 * Outcomes EndPlanViewModel emits: plan kept, plan deleted, or deletion failed.
 */
package com.ixmevel.callevel.training.endPlan

/** Events sent by the [EndPlanViewModel] */
sealed class EndPlanViewModelEvent {
    object KeepPlan : EndPlanViewModelEvent()
    object DeletePlanError : EndPlanViewModelEvent()
    object DeletePlanSuccess : EndPlanViewModelEvent()
}
