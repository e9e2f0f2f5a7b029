package com.ixmevel.callevel.goals.io.sync

import android.content.Context
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.type.DistanceGoal
import java.util.Date

/**
 * Stores the distance goals that a completed trip moved on (GoalManager.getUpdatedGoalsForCompletedTrip
 * set their progress), marked as changed on the device so the next goal push sends them.
 */
class LocalGoalUpdate(private val goals: List<DistanceGoal>) : BaseLongRunningIOTask<Any?>() {

    override fun doInBackground(context: Context): CompletedStatus {
        val now = Date()
        goals.forEach { it.deviceLastUpdate = now }
        GoalsModule.goalsPersister.save(goals)
        return CompletedStatus.COMPLETED
    }
}
