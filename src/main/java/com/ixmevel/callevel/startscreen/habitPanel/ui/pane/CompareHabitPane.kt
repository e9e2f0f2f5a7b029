/*
 * Shows a card that compares last week's and this week's figures for distance, average pace, total
 * time and activity count. CompareHabitPane takes already formatted strings from
 * CompareHabitPaneData and only lays them out. It puts HeaderTitles on top, then one HabitStatsRow
 * per metric, with a gradient divider between rows. The header row and every stat row split their
 * width with the same 1.5 : 1 : 1 weights. That keeps the two week columns lined up under their
 * titles. The data's isMetric flag only picks kilometre or mile label text and never converts any
 * value.
 */
package com.ixmevel.callevel.startscreen.habitPanel.ui.pane

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.startscreen.habitPanel.data.model.CompareHabitFormattedStats
import com.ixmevel.callevel.startscreen.habitPanel.data.model.CompareHabitPaneData
import com.ixmevel.callevel.startscreen.habitPanel.ui.paneRoundedCornerShape
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.cell.GradientHorizontalDivider
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun CompareHabitPane(data: CompareHabitPaneData) {
    // The card is 90% of the parent's width and as tall as its content, so the height grows with
    // the font scale.
    Card(
        modifier = Modifier
            .fillMaxWidth(0.9f)
            .wrapContentHeight(),
        shape = paneRoundedCornerShape,
        colors = CardDefaults.cardColors(
            containerColor = DsColor.foundationLightest
        ),
        elevation = CardDefaults.elevatedCardElevation(),
        border = null
    ) {
        // The padding arguments run start, top, end, bottom: 12dp on each side and 16dp above and
        // below.
        Column(
            modifier = Modifier.padding(DsSize.DP_12, DsSize.DP_16, DsSize.DP_12, DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeaderTitles()
            Spacer(modifier = Modifier.height(DsSize.DP_4))
            // Dividers go under the header and between stat rows, so the last row has none below
            // it.
            GradientHorizontalDivider()

            // Only the label changes with the unit; data.lastWeek and data.thisWeek must already
            // be formatted in the matching unit.
            val distanceLabel = if (data.isMetric) { stringResource(R.string.habit_panel_compare_distance_label_km) } else { stringResource(R.string.habit_panel_compare_distance_label_mi) }

            // Each row puts the last-week value before the this-week value, in the same order as
            // the header titles.
            HabitStatsRow(data.lastWeek.totalDistance, data.thisWeek.totalDistance, distanceLabel)
            GradientHorizontalDivider()

            val avgPaceLabel = if (data.isMetric) { stringResource(R.string.habit_panel_compare_avg_pace_label_km) } else { stringResource(R.string.habit_panel_compare_avg_pace_label_mi) }

            HabitStatsRow(data.lastWeek.avgPace, data.thisWeek.avgPace, avgPaceLabel)
            GradientHorizontalDivider()
            // The time and activity-count labels do not depend on isMetric.
            HabitStatsRow(data.lastWeek.totalTime, data.thisWeek.totalTime, stringResource(R.string.me_timeSpent))
            GradientHorizontalDivider()
            HabitStatsRow(data.lastWeek.activityCount, data.thisWeek.activityCount, stringResource(R.string.me_activities))
        }
    }
}

/**
 * Both previews use the same sample data, with last week in the first slot and this week in the
 * second.
 */
@Composable
@Preview
private fun CompareHabitPanePreview() {
    CompareHabitPane(
        CompareHabitPaneData(CompareHabitFormattedStats(totalDistance = "5.0", avgPace = "8:17", totalTime = "38:45", activityCount = "1"),
            CompareHabitFormattedStats(totalDistance = "6.5", avgPace = "7:31", totalTime = "48:51", activityCount = "2"),
            isMetric = true
        )
    )
}

/**
 * At font scale 1.8 the single-line texts have to fall back on auto-sizing, which this preview
 * shows.
 */
@Composable
@Preview(fontScale = 1.8f)
private fun CompareHabitPanePreview_large() {
    CompareHabitPane(
        CompareHabitPaneData(CompareHabitFormattedStats(totalDistance = "5.0", avgPace = "8:17", totalTime = "38:45", activityCount = "1"),
            CompareHabitFormattedStats(totalDistance = "6.5", avgPace = "7:31", totalTime = "48:51", activityCount = "2"),
            isMetric = true
        )
    )
}

/**
 * The label gets 1.5 of 3.5 weight units, about 43% of the width, and each value gets 1 unit,
 * about 29%. These weights must match HeaderTitles, or the values drift out from under their
 * titles.
 */
@Composable
private fun HabitStatsRow(lastWeekVal: String, thisWeekVal: String, label: String) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // maxLines = 1 with StepBased auto-sizing shrinks long text in steps, down to half the
        // style's font size. For example, a base size of 12sp has a floor of 6sp.
        BasicText(
            text = label,
            modifier = Modifier.weight(1.5f),
            style = DsTypography.microBody.copy(
                color = colorResource(id = com.ixmevel.callevel.api.R.color.foundationMediumDark),
                textAlign = TextAlign.Start),
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(
                minFontSize = (DsTypography.microBody.fontSize * 0.5f),
                maxFontSize = DsTypography.microBody.fontSize)
        )

        // Both value cells share one style and one weight, so they are the same width however long
        // each string is.
        BasicText(
            text = lastWeekVal,
            modifier = Modifier.weight(1f),
            style = DsTypography.highlightH2.copy(
                color = colorResource(id = com.ixmevel.callevel.api.R.color.asicsAccent),
                textAlign = TextAlign.Start),
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(
                minFontSize = (DsTypography.highlightH2.fontSize * 0.5f),
                maxFontSize = DsTypography.highlightH2.fontSize)
        )

        BasicText(
            text = thisWeekVal,
            modifier = Modifier.weight(1f),
            style = DsTypography.highlightH2.copy(
                color = colorResource(id = com.ixmevel.callevel.api.R.color.asicsAccent),
                textAlign = TextAlign.Start),
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(
                minFontSize = (DsTypography.highlightH2.fontSize * 0.5f),
                maxFontSize = DsTypography.highlightH2.fontSize
            )
        )
    }
}

/**
 * The first weighted slot is left empty so that the two titles sit above the value columns and not
 * above the labels.
 */
@Composable
private fun HeaderTitles() {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This 1.5 weight stands in for the label column of HabitStatsRow.
        Spacer(modifier = Modifier.weight(1.5f))
        // The titles use the same half-size auto-size floor as the stat rows, so long localized
        // text stays on a single line.
        BasicText(
            text = stringResource(R.string.me_lastWeek),
            modifier = Modifier.weight(1f),
            style = DsTypography.smallBody.copy(
                color = colorResource(id = com.ixmevel.callevel.api.R.color.foundationDarkest),
                textAlign = TextAlign.Start),
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(
                minFontSize = (DsTypography.smallBody.fontSize * 0.5f),
                maxFontSize = DsTypography.smallBody.fontSize)
        )

        BasicText(
            text = stringResource(R.string.me_thisWeek),
            modifier = Modifier.weight(1f),
            style = DsTypography.smallBody.copy(
                color = colorResource(id = com.ixmevel.callevel.api.R.color.foundationDarkest),
                textAlign = TextAlign.Start),
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(
                minFontSize = (DsTypography.smallBody.fontSize * 0.5f),
                maxFontSize = DsTypography.smallBody.fontSize
            )
        )
    }
}
