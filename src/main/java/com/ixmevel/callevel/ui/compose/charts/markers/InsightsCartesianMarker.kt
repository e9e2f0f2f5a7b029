/*
 * Subclasses the library's default marker with the same label, formatter, position, indicator and
 * guideline options. It changes only how layer margins are measured: space above the layers is
 * reserved only when the label sits at the top.
 */
package com.ixmevel.callevel.ui.compose.charts.markers

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.patrykandpatrick.vico.compose.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModel
import com.patrykandpatrick.vico.compose.cartesian.layer.CartesianLayerDimensions
import com.patrykandpatrick.vico.compose.cartesian.layer.CartesianLayerMargins
import com.patrykandpatrick.vico.compose.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.compose.common.component.Component
import com.patrykandpatrick.vico.compose.common.component.LineComponent
import com.patrykandpatrick.vico.compose.common.component.TextComponent

class InsightsCartesianMarker(
    label: TextComponent,
    valueFormatter: DefaultCartesianMarker.ValueFormatter = DefaultCartesianMarker.ValueFormatter.default(),
    labelPosition: DefaultCartesianMarker.LabelPosition = DefaultCartesianMarker.LabelPosition.Top,
    indicator: ((Color) -> Component)? = null,
    indicatorSizeDp: Dp = DsSize.DP_16,
    guideline: LineComponent? = null

) : DefaultCartesianMarker(label, valueFormatter, labelPosition, indicator, indicatorSizeDp, guideline) {

    /**
     * Replaces the inherited margin logic without calling super, so no margins other than the top
     * one are set here.
     */
    override fun updateLayerMargins(
        context: CartesianMeasuringContext,
        layerMargins: CartesianLayerMargins,
        layerDimensions: CartesianLayerDimensions,
        model: CartesianChartModel
    ) {
        // Only a label at the top needs extra space reserved above the layers
        when (labelPosition) {
            // ensureValuesAtLeast raises the top margin to the label's height but keeps any larger
            // value that is already set.
            LabelPosition.Top -> layerMargins.ensureValuesAtLeast(top = label.getHeight(context))
            // Point-relative and bottom positions reserve no margin.
            LabelPosition.AbovePoint,
            LabelPosition.Bottom,
            LabelPosition.BelowPoint,
            LabelPosition.AroundPoint -> {}
        }
    }

}
