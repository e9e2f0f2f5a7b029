/*
 * Builds and remembers the app's line-chart marker: an accent-filled, unbroken guideline and,
 * unless indicators are turned off, a ringed circular indicator drawn at 20 dp. Its shape
 * components are created through remember-backed helpers so they survive recomposition. The final
 * CustomLineChartMarker is rebuilt only when one of its remember keys changes.
 */
package com.ixmevel.callevel.ui.compose.charts.markers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.shape.CircleShape

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisGuidelineComponent
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.compose.common.DashedShape
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.Insets
import com.patrykandpatrick.vico.compose.common.LayeredComponent
import com.patrykandpatrick.vico.compose.common.component.ShapeComponent
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent

/**
 * With showIndicator = false the marker keeps only the guideline and draws no point indicators.
 */
@Composable
fun rememberMarker(showIndicator: Boolean = true): CartesianMarker {
    val labelBackgroundShape = CircleShape
    val labelBackground =
        rememberShapeComponent(
            fill = Fill(DsColor.background),
            shape = labelBackgroundShape,
        )

    val label = rememberShapeComponent(shape = labelBackgroundShape)
    val tickBack = rememberShapeComponent(shape = labelBackgroundShape)

    val markerBody =
        remember(label, labelBackground) {
            LayeredComponent(
                label,
                labelBackground,
                Insets(DsSize.DP_0),
            )
        }
    val tick =
        remember(tickBack, markerBody) {
            LayeredComponent(
                tickBack,
                markerBody,
                Insets(DsSize.DP_4),
            )
        }

    // A dashed shape with a zero gap leaves no space between dashes, so the guideline renders as a
    // continuous line.
    val guideline = rememberAxisGuidelineComponent(fill = Fill(DsColor.accent), shape = DashedShape(gapLength = DsSize.DP_0),)

    return remember(tick, showIndicator, guideline) {
        CustomLineChartMarker(
            indicator = if (showIndicator) { _ ->
                    LayeredComponent(
                            ShapeComponent(Fill(DsColor.accent), CircleShape),
                            labelBackground,
                            Insets(DsSize.DP_4),
                    )
            } else null,
            indicatorSizeDp = DsSize.DP_20.value,
            guideline = guideline
        )
    }
}
