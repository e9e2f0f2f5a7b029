/*
 * Turns one goal's precomputed insights into display strings and axis formatters and passes them
 * to GoalInsightsView. The insights map is looked up by goal, and a null map or a missing entry
 * renders nothing. The axis formatters are memoized across recompositions. The percent, average,
 * projection and target texts are formatted on each composition from the goal, locale and unit
 * setting.
 */
package com.ixmevel.callevel.goals.me.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

import com.ixmevel.callevel.core.R
import com.ixmevel.callevel.core.extensions.formatPercent
import com.ixmevel.callevel.goals.insights.graphs.createDateAxisFormatter
import com.ixmevel.callevel.goals.insights.graphs.createYAxisFormatter
import com.ixmevel.callevel.goals.me.GoalInsightsUiData
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.model.formatGoalStat
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.goals.type.totalTime.displaySubtitle

import java.time.LocalDate
import java.util.Locale

@Composable
fun GoalsMeTabCellInsightsView(
    insightsData: Map<Goal, GoalInsightsUiData>?,
    goal: Goal,
    locale: Locale,
    isMetric: Boolean
) {
    insightsData?.let { data ->
        val goalData = data[goal] ?: return@let
        // Rebuilt only when the x values, locale or time frame change; otherwise the same
        // formatter instance is reused.
        val bottomAxisValueFormatter = remember(goalData.xValues, locale, goal.timeFrame) {
            createDateAxisFormatter(dates = goalData.xValues, locale = locale, timeFrame = goal.timeFrame)
        }
        // Keyed on goal type, locale and unit system only, so other changes to the goal do not
        // rebuild this formatter.
        val startAxisValueFormatter = remember(goal.type, locale, isMetric) {
            createYAxisFormatter(goal = goal, locale = locale, isMetric = isMetric)
        }
        val timeFrameString = goal.timeFrame?.let { stringResource(it.displaySubtitle) } ?: ""
        val percentage = goal.completionPercent.formatPercent(locale)
        val weeklyAverage = goal.type.formatGoalStat(goalData.weeklyAverage, isMetric, locale)
        // Null when there is no projection; otherwise this is either an availability countdown or
        // the formatted projected stat.
        val projectedValue = goalData.projectedValue?.getProjectedValueOrMessage(goal, isMetric, locale)
        val weeklyTarget = goalData.weeklyTarget?.let {
            // A target of zero or below shows the on-track message instead of a number. A positive
            // target can still come back null for the goal types that formatWeeklyTarget excludes.
            if (it <= 0.0) { stringResource(R.string.goals_insightsTarget_OnTrack) }
            else { it.formatWeeklyTarget(goal.type, isMetric, locale) }
        }

        GoalInsightsView(
            goalType = goal.type,
            actualData = goalData.actualData,
            estimatedData = goalData.estimatedData,
            projectedData = goalData.projectedData,
            bottomAxisValueFormatter = bottomAxisValueFormatter,
            startAxisValueFormatter = startAxisValueFormatter,
            percentage = percentage,
            weeklyAverage = weeklyAverage,
            projectedValueText = projectedValue,
            weeklyTarget = weeklyTarget,
            timeFrameString = timeFrameString,
            todayAsIndex = goalData.todayAsIndex,
            isMetric = isMetric,
        )
    }
}

@Composable
private fun Double.formatWeeklyTarget(goalType: GoalType, isMetric: Boolean, locale: Locale): String? {
    return when (goalType) {
        // These goal types get no weekly target text, so the view receives null for them.
        GoalType.TOTAL_TIME_NON_RECURRING,
        GoalType.TOTAL_DISTANCE,
        GoalType.ACTIVITY_FREQUENCY,
        GoalType.FINISH_RACE,
        GoalType.RACE_DISTANCE,
        GoalType.WEIGHT_LOSS -> null
        else -> goalType.formatGoalStat(this, isMetric, locale)
    }
}

// Insights become available from the 8th day of the month or year.
@Composable
private fun Double.getProjectedValueOrMessage(
    goal: Goal,
    isMetric: Boolean,
    locale: Locale
): String {
    val today = LocalDate.now()
    val dayOfMonth = today.dayOfMonth
    // For a monthly goal on day 3, both the plural quantity and the format argument are 8 - 3 = 5;
    // from day 8 on, the formatted stat is returned.
    return if (goal.timeFrame == TimeFrame.MONTH && dayOfMonth < 8) {
        pluralStringResource(
            R.plurals.goals_insights_availability,
            8 - today.dayOfMonth,
            8 - today.dayOfMonth
        )
    } else if (goal.timeFrame == TimeFrame.YEAR && today.dayOfYear < 8) {
        // Yearly goals count by day of year, so on 2 January the countdown is 6.
        pluralStringResource(
            R.plurals.goals_insights_availability,
            8 - today.dayOfYear,
            8 - today.dayOfYear
        )
    } else {
        goal.type.formatGoalStat(this, isMetric, locale)
    }
}
