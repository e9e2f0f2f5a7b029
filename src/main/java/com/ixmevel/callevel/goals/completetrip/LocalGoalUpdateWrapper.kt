package com.ixmevel.callevel.goals.completetrip

import android.content.Context
import com.ixmevel.callevel.goals.io.sync.LocalGoalUpdate
import com.ixmevel.callevel.goals.type.DistanceGoal

/**
 * Wrapper around [LocalGoalUpdate], the task for updating local goals
 */
internal class LocalGoalUpdateWrapper(private val context: Context) : GoalUpdateTaskStarter {

    override fun start(goals: List<DistanceGoal>) {
        // Builds a new LocalGoalUpdate for every call, started with this wrapper's context.
        LocalGoalUpdate(goals).start(context)
    }
}
