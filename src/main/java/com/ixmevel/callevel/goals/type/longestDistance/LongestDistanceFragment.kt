/*
 * Screen for setting a goal to cover a given distance in a single activity, built on
 * DistanceFragment's shared form. The base class calls these overrides to build a new
 * LongestDistanceGoal or update the one being edited. It also uses them to pick the layout, title
 * and error text, and to turn a saved goal into its analytics event.
 */
package com.ixmevel.callevel.goals.type.longestDistance

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.DistanceFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties

class LongestDistanceFragment : DistanceFragment() {

    override fun generateGoal(): Goal {
        val goal = LongestDistanceGoal()
        goal.activityType = activityTypeVal
        // distanceVal must already be filled in by the form when this runs; if it is still null,
        // the !! throws.
        goal.distance = distanceVal!!
        // A new goal starts with zero progress, so the amount left equals the full target.
        goal.progressDistance = Distance(0.0, Distance.DistanceUnits.METERS)
        return goal
    }

    override fun getErrorMessage(): String {
        return getString(R.string.goals_longestActivityGoal)
    }

    override fun getExternalLoggingData(goal: Goal): EventNameAndProperties {
        // Only goals of this screen's own type may be passed in; any other Goal throws
        // ClassCastException here.
        val longestDistanceGoal = goal as LongestDistanceGoal
        return ActionEventNameAndProperties.LongestDistanceGoalSet(
            longestDistanceGoal.uuid.toString(),
            longestDistanceGoal.distance.getDistanceMagnitude(Distance.DistanceUnits.METERS),
            longestDistanceGoal.activityType?.getName(),
            longestDistanceGoal.targetDate
        )

    }

    override fun getGoalType(): GoalType {
        return GoalType.RACE_DISTANCE
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.longest_distance_goal
    }

    override val isRaceGoal: Boolean = false

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.goalInsights_SingleDist)
    }

    override fun updateGoal(): Goal {
        return updatedDistanceGoal(existingGoal as LongestDistanceGoal)
    }
}
