/*
 * Adapts the GoalUpdateTaskStarter interface by starting a LocalGoalUpdate with the given distance
 * goals and the context held at construction.
 */
package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import com.ixmevel.callevel.goals.io.sync.LocalGoalUpdate
import com.ixmevel.callevel.goals.type.DistanceGoal

/**
 * Wrapper class for invoking a [LocalGoalUpdate] task
 */
internal class LocalGoalUpdateWrapper(private val context: Context) : GoalUpdateTaskStarter {
    override fun start(goals: List<DistanceGoal>) {
        LocalGoalUpdate(goals).start(context)
    }
}
