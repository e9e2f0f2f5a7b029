/*
 * Picks the insights strategy for a goal from its type, and recurring and non-recurring variants
 * of a type share one strategy. A new TripsHelper is made per call and passed to the two
 * strategies that take one. The race-distance strategy is given the current time when it is
 * created.
 */
package com.ixmevel.callevel.goals.me.strategy

import com.ixmevel.callevel.goals.me.GoalsMeTabSettings
import com.ixmevel.callevel.goals.me.TripsHelper
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import java.util.Date

class GoalInsightsStrategyFactory {
	fun <T> getStrategy(goal: Goal, goalsMeTabSettings: GoalsMeTabSettings): GoalInsightsStrategy<T> {
		val helper = TripsHelper()
		// The cast to GoalInsightsStrategy<T> is unchecked, so a wrong T is not caught here but
		// only when the returned values are used as T.
		return when (goal.type) {
			GoalType.WEIGHT_LOSS -> WeightLossGoalInsightsStrategy(goalsMeTabSettings)
			GoalType.FINISH_RACE -> FinishRaceGoalInsightsStrategy(goalsMeTabSettings)
			GoalType.RACE_DISTANCE,
			GoalType.RECURRING_RACE_DISTANCE -> RaceDistanceGoalInsightsStrategy(goalsMeTabSettings, Date())
			GoalType.ACTIVITY_FREQUENCY,
			GoalType.RECURRING_ACTIVITY_FREQUENCY -> ActivityFrequencyGoalInsightsStrategy(helper, goalsMeTabSettings)
			GoalType.TOTAL_DISTANCE,
			GoalType.RECURRING_TOTAL_DISTANCE -> TotalDistanceGoalInsightsStrategy(goalsMeTabSettings)
			GoalType.TOTAL_TIME_RECURRING,
			GoalType.TOTAL_TIME_NON_RECURRING -> TotalTimeGoalInsightsStrategy(goalsMeTabSettings)
			GoalType.RECURRING_ACTIVE_DAYS -> ActiveDaysGoalStrategy(helper, goalsMeTabSettings)
		} as GoalInsightsStrategy<T>
	}
}
