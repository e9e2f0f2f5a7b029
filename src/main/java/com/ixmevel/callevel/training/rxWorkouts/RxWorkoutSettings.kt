package com.ixmevel.callevel.training.rxWorkouts

interface RxWorkoutSettings {
    /** The class name of the activity that started the training survey. */
    var rxWorkoutSurveyInitiatingActivity: String
    val hasCompletedRxFteFlow: Boolean
    val isRxWorkoutsNeedsEndPlanPush: Boolean
    val isAwaitingRxWorkoutsPush: Boolean
    /**
     * Only the awaiting-push flag is writable through this interface.
     */
    fun setIsAwaitingRxWorkoutsPush(value: Boolean)
    val hasElite: Boolean
}
