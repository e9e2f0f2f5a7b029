/*
 * Defines the view events sent to EndPlanViewModel; DeletePlanClicked carries the plan being
 * ended.
 */
package com.ixmevel.callevel.training.endPlan

import com.ixmevel.callevel.coaching.endPlan.TrainingPlanType

sealed class EndPlanViewEvent {
    object ViewCreated : EndPlanViewEvent()
    data class DeletePlanClicked(val trainingPlanType: TrainingPlanType) : EndPlanViewEvent()
    object KeepPlanClicked : EndPlanViewEvent()
}
