package com.ixmevel.callevel.ui.compose.charts

import android.text.Layout
import android.text.TextUtils
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.patrykandpatrick.vico.compose.cartesian.VicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.rememberVicoScrollState
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisLabelComponent
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberBottom
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberStart
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.fill
import com.patrykandpatrick.vico.core.cartesian.AutoScrollCondition
import com.patrykandpatrick.vico.core.cartesian.Scroll
import com.patrykandpatrick.vico.core.cartesian.axis.Axis
import com.patrykandpatrick.vico.core.cartesian.axis.HorizontalAxis
import com.patrykandpatrick.vico.core.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.core.common.Insets
import com.patrykandpatrick.vico.core.common.data.ExtraStore

@Composable
fun InsightsBottomAxis(bottomAxisValueFormatter: CartesianValueFormatter): HorizontalAxis<Axis.Position.Horizontal.Bottom> {
    // This cached fill colors the axis line. No guideline or tick is drawn.
    val guidelineColor = remember { fill(DsColor.foundationLighter) }
    return HorizontalAxis.rememberBottom(
        line = rememberLineComponent(fill = guidelineColor),
        label = rememberAxisLabelComponent(
            color = DsColor.foundationMediumDark,
            textSize = DsTypography.microBody.fontSize,
        ),
        valueFormatter = bottomAxisValueFormatter,
        tick = null,
        guideline = null,
        itemPlacer = remember { HorizontalAxis.ItemPlacer.aligned() },
    )
}

@Composable
fun InsightsOffsetLabelsBottomAxis(bottomAxisValueFormatter: CartesianValueFormatter): HorizontalAxis<Axis.Position.Horizontal.Bottom> {
    val guidelineColor = remember { fill(DsColor.foundationLighter) }
    // Labels go on every second entry starting at index 1. Each label can take up to two centered
    // lines and ends in an ellipsis when longer.
    return HorizontalAxis.rememberBottom(
        line = rememberLineComponent(fill = guidelineColor),
        label = rememberAxisLabelComponent(
            color = DsColor.foundationMediumDark,
            textSize = DsTypography.microBody.fontSize,
            textAlignment = Layout.Alignment.ALIGN_CENTER,
            padding = Insets(horizontalDp = 4f, verticalDp = 2f),
            lineCount = 2,
            truncateAt = TextUtils.TruncateAt.END,
        ),
        valueFormatter = bottomAxisValueFormatter,
        tick = null,
        guideline = null,
        itemPlacer =
            remember { HorizontalAxis.ItemPlacer.aligned(spacing = { 2 }, offset = { 1 }) },
    )
}

@Composable
fun InsightsStartAxis(
    startAxisValueFormatter: CartesianValueFormatter,
    startAxisItemCount: Int,
): VerticalAxis<Axis.Position.Vertical.Start> {
    // Maps the number of start-axis items to a label count: 1 gives 2, 2 gives 3, 3 gives 4, 4
    // gives 3, and 0, negatives or 5 and up give 5.
    val startAxisTickCount = when (startAxisItemCount) {
        1 -> 2
        2 -> 3
        3 -> 4
        4 -> 3
        else -> 5
    }
    val guidelineColor = remember { fill(DsColor.foundationLighter) }
    // The count lambda is remembered with startAxisTickCount as its key, so a new item count
    // rebuilds the placer instead of keeping the old value.
    return VerticalAxis.rememberStart(
        line = null,
        tick = null,
        label = rememberAxisLabelComponent(
            color = DsColor.foundationMediumDark,
            textSize = DsTypography.microBody.fontSize,
        ),
        valueFormatter = startAxisValueFormatter,
        itemPlacer = VerticalAxis.ItemPlacer.count(remember(startAxisTickCount) { { _: ExtraStore -> startAxisTickCount } }),
        guideline = rememberLineComponent(fill = guidelineColor, margins = Insets(0f)),
    )
}

@Composable
fun MeGraphStartAxis(
    startAxisValueFormatter: CartesianValueFormatter,
    guidelineColorList: Color = DsColor.foundationLighter,
    labelColorList: Color = DsColor.foundationMediumDark,
): VerticalAxis<Axis.Position.Vertical.Start> {
    // The remember has no key, so it keeps the first guidelineColorList; a different color passed
    // later is not applied to the guideline.
    val guidelineColor = remember { fill(guidelineColorList) }
    return VerticalAxis.rememberStart(
        line = null,
        label = rememberAxisLabelComponent(
            color = labelColorList,
            textSize = DsTypography.microBody.fontSize,
        ),
        valueFormatter = startAxisValueFormatter,
        itemPlacer = VerticalAxis.ItemPlacer.count(remember { { _: ExtraStore -> 3 } }),
        tick = null,
        guideline = rememberLineComponent(fill = guidelineColor, margins = Insets(0f)),
    )
}

/**
 * Same size and padding as chartsModifier, but without a test tag.
 */
fun Modifier.chartsContainerModifier(): Modifier {
    return fillMaxWidth()
        .heightIn(min = DsSize.DP_268)
        .padding(horizontal = DsSize.DP_12)
}

/**
 * Spaces in chartName become underscores before toTestId, so "Weekly Distance" hands
 * chart_Weekly_Distance to toTestId.
 */
fun Modifier.chartsModifier(chartName: String = ""): Modifier {
    return fillMaxWidth()
        .heightIn(min = DsSize.DP_268)
        .testTag("chart_${chartName.replace(" ", "_")}".toTestId)
        .padding(horizontal = DsSize.DP_12)
}

/**
 * By default the chart opens scrolled to the end and scrolls again when the model grows.
 */
@Composable
fun rememberInsightsChartsScrollState(
    scrollEnabled: Boolean,
    initialScroll: Scroll.Absolute = Scroll.Absolute.End,
    autoScrollCondition: AutoScrollCondition = AutoScrollCondition.OnModelGrowth,
): VicoScrollState {
    return rememberVicoScrollState(
        scrollEnabled = scrollEnabled,
        initialScroll = initialScroll,
        autoScrollCondition = autoScrollCondition,
    )
}
