/*
 * Renders a goal-insight panel of up to four labelled values. The completed percentage always
 * appears, and the average, projected and target values appear only when they are non-null. The
 * public entry counts the optional values that are present and picks one of two private layouts.
 * Both layouts build each cell through InsightStat, which stacks an icon and label, a subtitle and
 * a one-line value that resizes to fit. The previews at the end show panels with one to four
 * stats.
 */
package com.ixmevel.callevel.goals.me.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Stats component for the goal insights UI.
 * Renders up to 4 statistics.
 * Statistics:
 * - Completed: Percentage of goal completed
 * - Average: Weekly average value
 * - Projected: Estimated value at period end
 * - Target: This week's target value
 * Layout adapts based on available data:
 * - 2 or more of average, projected and target present: grid layout
 * - otherwise: single row with average (if present) and completed
 * @param modifier Modifier for the container
 * @param period Time period label (e.g., "This Month")
 * @param completedPercent Completion percentage (e.g., "75%")
 * @param averageValue Formatted average value (e.g., "5.2km")
 * @param projectedValue Formatted projected value (e.g., "22.5km")
 * @param targetValue Formatted target value (e.g., "10.5km")
 */
@Composable
fun GoalInsightStats(
    modifier: Modifier,
    period: String,
    completedPercent: String,
    averageValue: String?,
    projectedValue: String?,
    targetValue: String?
) {
    // Counts how many of the three optional values are non-null. completedPercent is left out
    // because every layout shows it. The number is a count of present stats, whatever the
    // variable's name suggests.
    val numOfDays = listOf(averageValue, projectedValue, targetValue).count { it != null }
    // Two or more present values select the grid. With average and target set and projected null,
    // the count is 2, so the grid is used. With only average set, the count is 1, so the single
    // row is used. The single-row branch receives neither projected nor target, so a lone
    // projected or target value is not rendered.
    if (numOfDays >= 2) {
        GridLayout(
            modifier = modifier,
            targetValue = targetValue,
            averageValue = averageValue,
            projectedValue = projectedValue,
            period = period,
            completedPercent = completedPercent
        )
    } else {
        SingleRowLayout(
            modifier = modifier,
            averageValue = averageValue,
            period = period,
            completedPercent = completedPercent
        )
    }
}

/**
 * Grid Layout: Top row shows Target and Avg, bottom row shows Projected and Completed.
 * */
@Composable
private fun GridLayout(
    modifier: Modifier,
    period: String,
    completedPercent: String,
    averageValue: String?,
    projectedValue: String?,
    targetValue: String?
) {
    // Min intrinsic height sizes the column to its content's minimum height, so a full-height
    // vertical divider in the top row matches the tallest stat instead of stretching.
    Column(
        modifier = modifier.height(IntrinsicSize.Min),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top row (Goal Target, Average)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Target takes the first cell of the top row when present. Each cell's weight(1f)
            // splits the row width evenly among the cells shown, so a cell that is alone spans the
            // whole row.
            if (targetValue != null) {
                InsightStat(
                    modifier = Modifier.weight(1f),
                    icon = ImageVector.vectorResource(id = R.drawable.target),
                    label = stringResource(R.string.goal_insights_target_label),
                    value = targetValue,
                    contentDescription = stringResource(id = R.string.goal_target_content_desc),
                    subtitle = stringResource(id = R.string.goal_insights_this_week_label),
                )
            }

            // The divider is drawn with average whether or not target exists, so with target null
            // the row starts with the divider and then average. Its top padding leaves a 16 dp gap
            // at the panel's top edge while it still reaches the row's bottom.
            if (averageValue != null) {
                VerticalDivider(
                    modifier = Modifier.padding(top = DsSize.DP_16),
                    thickness = DsSize.DP_1,
                    color = DsColor.foundationLight
                )
                // The plural call passes 6 twice. The count picks the plural form and the trailing
                // argument fills the format, so the subtitle always refers to six weeks whatever
                // the data.
                InsightStat(
                    modifier = Modifier.weight(1f),
                    icon = ImageVector.vectorResource(id = R.drawable.average_progress),
                    label = stringResource(R.string.goal_insights_avg_label),
                    value = averageValue,
                    contentDescription = stringResource(id = R.string.goal_weekly_avg_content_desc),
                    subtitle = pluralStringResource(id = R.plurals.last_N_weeks, count = 6, 6),
                )
            }
        }

        // The grid is chosen only when at least two of the three optional values exist, so
        // projected or target is non-null here. As a result, this divider is drawn in every grid
        // reached through GoalInsightStats.
        if (projectedValue != null || targetValue != null) {
            HorizontalDivider(
                thickness = DsSize.DP_1,
                color = DsColor.foundationLight
            )
        }

        // Bottom row (Projected Value, Completion %)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Projected uses the period label as its subtitle, like completed.
            if (projectedValue != null) {
                InsightStat(
                    modifier = Modifier.weight(1f),
                    icon = ImageVector.vectorResource(id = R.drawable.projection),
                    label = stringResource(R.string.goal_insights_projected_label),
                    value = projectedValue,
                    contentDescription = stringResource(id = R.string.goal_projected_value_content_desc),
                    subtitle = period
                )
            }

            // This divider depends on both projected and target rather than on the cells in this
            // row. With average and projected but no target, projected and completed sit side by
            // side without a divider. The bottom padding leaves a 16 dp gap at the panel's lower
            // edge.
            if(projectedValue != null && targetValue != null) {
                VerticalDivider(
                    modifier = Modifier.padding(bottom = DsSize.DP_16),
                    thickness = DsSize.DP_1,
                    color = DsColor.foundationLight
                )
            }

            // Completed is always the last cell, and when projected is absent it takes the full
            // row width alone.
            InsightStat(
                modifier = Modifier.weight(1f),
                icon = ImageVector.vectorResource(id = R.drawable.hour_glass),
                label = stringResource(R.string.goal_insights_completed_label),
                value = completedPercent,
                contentDescription = stringResource(id = R.string.goal_completion_percent_content_desc),
                subtitle = period,
            )
        }
    }
}

/**
 * Individual stat item in the stats display.
 * Shows an icon, label, supporting subtitle, and value.
 * @param contentDescription Accessibility description of the stat icon
 * @param icon [ImageVector] for the stat
 * @param modifier Modifier for the container
 * @param label Stat label (stat type)
 * @param value The actual stat, eg "5.2km"
 * @param subtitle Additional contextual information (e.g., "This Week")
 */
@Composable
private fun InsightStat(
    contentDescription: String,
    icon: ImageVector,
    modifier: Modifier,
    label: String,
    value: String,
    subtitle: String,
) {
    // The padding is chained after the caller's weighted modifier, so the 16 dp inset shrinks the
    // content area rather than the cell's share of the row.
    Column(
        modifier = modifier.padding(DsSize.DP_16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Icon and label row
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content description is set on the icon, so the icon is announced separately from
            // the label text beside it.
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(DsSize.DP_16)
            )

            // copy changes only the colour and keeps the rest of the body style.
            Text(
                text = label,
                modifier = Modifier.padding(start = DsSize.DP_4),
                style = DsTypography.body.copy(
                    color = DsColor.foundationDarkMedium
                )
            )
        }

        // Equal 4 dp gaps separate the label row, the subtitle and the value.
        Spacer(modifier = Modifier.height(DsSize.DP_4))

        // Subtitle
        Text(
            text = subtitle,
            style = DsTypography.microBody
        )

        // The value below is held to one line and sized step-wise. The largest size from 24 sp
        // down to 16 sp, in 1 sp steps, that fits the cell is used, so a value like 22.5 km in a
        // half-width grid cell shrinks rather than wraps.
        Spacer(modifier = Modifier.height(DsSize.DP_4))

        // Value display
        BasicText(
            text = value,
            style = DsTypography.h1Title,
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(
                minFontSize = 16.sp,
                maxFontSize = 24.sp,
                stepSize = 1.sp
            )
        )
    }
}

/**
 * Single row layout: Avg and % complete
 * */
@Composable
private fun SingleRowLayout(
    modifier: Modifier,
    period: String,
    completedPercent: String,
    averageValue: String?
) {
    // Uses the same intrinsic-height column as the grid, holding a single row.
    Column(
        modifier = modifier.height(IntrinsicSize.Min),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Intrinsic min height on the row keeps the vertical divider as tall as the taller stat.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            // Average and its six-week subtitle match the grid's average cell.
            if (averageValue != null) {
                InsightStat(
                    modifier = Modifier.weight(1f),
                    icon = ImageVector.vectorResource(id = R.drawable.average_progress),
                    label = stringResource(R.string.goal_insights_avg_label),
                    value = averageValue,
                    contentDescription = stringResource(id = R.string.goal_weekly_avg_content_desc),
                    subtitle = pluralStringResource(id = R.plurals.last_N_weeks, count = 6, 6),
                )
            }

            // The divider is drawn even when average is null, so with no optional values the row
            // shows the divider and then completed.
            VerticalDivider(
                modifier = Modifier.padding(top = DsSize.DP_16),
                thickness = DsSize.DP_1,
                color = DsColor.foundationLight
            )

            // With weight(1f), completed shares the width equally with average, or fills the rest
            // of the row when average is absent.
            InsightStat(
                modifier = Modifier.weight(1f),
                icon = ImageVector.vectorResource(id = R.drawable.hour_glass),
                label = stringResource(R.string.goal_insights_completed_label),
                value = completedPercent,
                contentDescription = stringResource(id = R.string.goal_completion_percent_content_desc),
                subtitle = period,
            )
        }
    }
}

// ========================================
// Previews
// =========================================

@Preview(showBackground = true)
@Composable
private fun InsightStat_Preview() {

    // Previews a single cell with literal strings. The plain Modifier adds no weight, so the cell
    // wraps its content plus its 16 dp padding.
    InsightStat(
        icon = ImageVector.vectorResource(id = R.drawable.hour_glass),
        label = "Weekly target",
        value = "10.5Km",
        contentDescription = "Projected Value",
        subtitle = "This Month",
        modifier = Modifier
    )
}

@Preview(showBackground = true)
@Composable
private fun GoalInsightsStats_1_stats_Preview() {
    // All optional values are null, so the count is 0 and the single row shows only the divider
    // and completed.
    GoalInsightStats(
        modifier = Modifier,
        period = "This Month",
        completedPercent = "75%",
        averageValue = null,
        projectedValue = null,
        targetValue = null,
    )
}

@Preview(showBackground = true)
@Composable
private fun GoalInsightsStats_2_stats_Preview() {
    // Only average is set, so the count is 1 and the single row shows average and completed side
    // by side.
    GoalInsightStats(
        modifier = Modifier,
        period = "This Month",
        completedPercent = "75%",
        averageValue = "5.2 km",
        projectedValue = null,
        targetValue = null,
    )
}

@Preview(showBackground = true)
@Composable
private fun GoalInsightsStats_3_stats_Preview() {
    // Average and target are set, so the count is 2. The grid shows target and average on top,
    // then a horizontal divider, then completed alone across the bottom row because projected is
    // null.
    GoalInsightStats(
        modifier = Modifier,
        period = "This Month",
        completedPercent = "75%",
        averageValue = "5.2 km",
        projectedValue = null,
        targetValue = "10.5 km",
    )
}

@Preview(showBackground = true)
@Composable
private fun GoalInsightsStats_4_stats_Preview() {
    // All values are set, so the count is 3. The grid shows target and average on top and
    // projected and completed below, with a vertical divider in each pair.
    GoalInsightStats(
        modifier = Modifier,
        period = "This Month",
        completedPercent = "75%",
        averageValue = "5.2 km",
        projectedValue = "22.5 km",
        targetValue = "10.5 km",
    )
}
