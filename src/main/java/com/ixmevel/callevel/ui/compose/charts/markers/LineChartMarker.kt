package com.ixmevel.callevel.ui.compose.charts.markers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisGuidelineComponent
import com.patrykandpatrick.vico.compose.common.dimensions
import com.patrykandpatrick.vico.compose.common.fill
import com.patrykandpatrick.vico.compose.common.component.rememberLayeredComponent
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent
import com.patrykandpatrick.vico.core.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.core.common.Fill
import com.patrykandpatrick.vico.core.common.LayeredComponent
import com.patrykandpatrick.vico.core.common.component.ShapeComponent
import com.patrykandpatrick.vico.core.common.shape.CorneredShape
import com.patrykandpatrick.vico.core.common.shape.DashedShape

/**
 * With show = false the marker keeps only the guideline and draws no point indicators.
 */
@Composable
fun rememberMarker(show: Boolean = true): CartesianMarker {
    val labelBackgroundShape = CorneredShape.Pill
    val labelBackground =
        rememberShapeComponent(
            fill = fill(DsColor.background),
            shape = labelBackgroundShape,
        )

    val label = rememberShapeComponent(shape = labelBackgroundShape)
    val tickBack = rememberShapeComponent(shape = labelBackgroundShape)

    val markerBody =
        rememberLayeredComponent(
            label,
            labelBackground,
            dimensions(DsSize.DP_0),
        )
    val tick =
        rememberLayeredComponent(
            tickBack,
            markerBody,
            dimensions(DsSize.DP_4),
        )

    // A zero gap length leaves no space between dashes, so the guideline draws as a solid line.
    val guideline = rememberAxisGuidelineComponent(fill = Fill(DsColor.accent.toArgb()), shape = DashedShape(gapLengthDp = 0f),)

    // The marker is rebuilt only when one of these keys changes.
    return remember(tick, show, guideline) {
        CustomLineChartMarker(
            indicator = if (show) { _ ->
                    LayeredComponent(
                            ShapeComponent(Fill(DsColor.accent.toArgb()), CorneredShape.Pill),
                            labelBackground,
                            dimensions(DsSize.DP_4),
                    )
            } else null,
            indicatorSizeDp = DsSize.DP_20.value,
            guideline = guideline
        )
    }
}
