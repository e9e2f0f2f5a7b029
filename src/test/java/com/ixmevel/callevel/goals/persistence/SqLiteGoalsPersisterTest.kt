/*
 * Saves ActiveDaysGoal instances through the shared GoalsModule.goalsPersister and reads them
 * back. It checks the recurring-goal lookup and that a cleared target date overwrites a stored
 * one.
 */
package com.ixmevel.callevel.goals.persistence

import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.goals.GoalsModule
import com.ixmevel.callevel.goals.type.activeDays.ActiveDaysGoal
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Date

/** The phone's goal store: which goals the sync asks the server for, and what a saved edit keeps. */
@RunWith(AndroidHostRunner::class)
class SqLiteGoalsPersisterTest {

    @Test
    fun anActiveDaysGoalWithoutATargetDateIsAnActiveRecurringGoal() {
        val goal = ActiveDaysGoal().apply { activeDays = 3 }
        GoalsModule.goalsPersister.save(goal)

        // With no target date set, the saved goal's uuid is expected among
        // getActiveRecurringGoals.
        assertTrue(GoalsModule.goalsPersister.getActiveRecurringGoals().contains(goal.uuid))
    }

    @Test
    fun aTargetDateClearedOnAnExistingGoalStaysClearedOnReload() {
        val goal = ActiveDaysGoal().apply {
            activeDays = 3
            targetDate = Date(System.currentTimeMillis() + 14 * 86_400_000L)
        }
        GoalsModule.goalsPersister.save(goal)
        // The second save of the same goal, now with a null date, must overwrite the fourteen-day
        // date written by the first save.
        goal.targetDate = null
        GoalsModule.goalsPersister.save(goal)

        assertNull(GoalsModule.goalsPersister.getGoalByUuid(goal.uuid.toString())!!.targetDate)
    }
}
