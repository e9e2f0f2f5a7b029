package com.ixmevel.callevel.goals.completetrip

import com.ixmevel.callevel.goals.type.DistanceGoal

/**
 * Interface for starting the goal update task.
 */
interface GoalUpdateTaskStarter {

    /**
     * Start the task to update the provided [goals]
     */
    fun start(goals: List<DistanceGoal>)
}
