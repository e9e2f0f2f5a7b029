package com.ixmevel.callevel.goals

import io.reactivex.Completable

/**
 * Work outside the goals part that a goal's creation sets off.
 */
interface GoalsModuleExternalWorkProvider {
    /**
     * Marks the "create a goal" milestone as completed.
     */
    fun setGoalCreationMilestoneCompleted(): Completable
}
