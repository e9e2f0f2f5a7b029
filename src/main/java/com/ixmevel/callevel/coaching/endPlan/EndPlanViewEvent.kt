/*
 * Actions the end-plan screen sends to its view model through initialize.
 */
package com.ixmevel.callevel.coaching.endPlan

sealed class EndPlanViewEvent {
    object ViewCreated : EndPlanViewEvent()
    object KeepPlanClicked : EndPlanViewEvent()
    data class DeletePlanClicked(val trainingPlanType: TrainingPlanType) : EndPlanViewEvent()
}
