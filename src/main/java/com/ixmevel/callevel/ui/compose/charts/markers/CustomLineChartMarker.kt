/*
 * Draws a marker for one chosen line series: a vertical guideline from each marked point down to
 * the bottom of the layer area, then an optional indicator centred on each point. drawOverLayers
 * picks the single target and draws the guidelines before the indicators so that the indicators
 * land on top. It also passes a pixel half-size to drawIndicator, which takes indicator components
 * from the chart's cache store, keyed by factory and color. The other marker hooks only defer to
 * super.
 */
package com.ixmevel.callevel.ui.compose.charts.markers

import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.patrykandpatrick.vico.compose.cartesian.CartesianDrawingContext
import com.patrykandpatrick.vico.compose.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModel
import com.patrykandpatrick.vico.compose.cartesian.layer.CartesianLayerDimensions
import com.patrykandpatrick.vico.compose.cartesian.layer.CartesianLayerMargins
import com.patrykandpatrick.vico.compose.cartesian.layer.HorizontalCartesianLayerMargins
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.marker.LineCartesianLayerMarkerTarget
import com.patrykandpatrick.vico.compose.common.component.Component
import com.patrykandpatrick.vico.compose.common.component.LineComponent
import com.patrykandpatrick.vico.compose.common.data.CacheStore

/**
 * indicator maps an ARGB color Int to a component, indicatorSizeDp is the full side length in dp,
 * and indexOfTargetLineSeries is a position in the targets list given to drawOverLayers.
 */
class CustomLineChartMarker(
    private val indicator: ((Int) -> Component)? = null,
    private val indicatorSizeDp: Float = DsSize.DP_16.value,
    private val guideline: LineComponent? = null,
    private val indexOfTargetLineSeries: Int = 0
) : CartesianMarker {

    private fun drawGuideline(
        drawingContext: CartesianDrawingContext,
        targets: List<CartesianMarker.Target>,
    ) {
        // Targets that are not line targets are skipped, and with a null guideline nothing is
        // drawn.
        targets.forEach { target ->
            if (target is LineCartesianLayerMarkerTarget) {
                // One line per point, each running from that point's y down to the layer bottom at
                // the target's shared x.
                target.points.forEach { point ->
                    guideline?.drawVertical(drawingContext, target.canvasX, point.canvasY, drawingContext.layerBounds.bottom, 1.5f)
                }
            }
        }
    }

    /**
     * The box is a square with sides of twice halfIndicatorSize, centred on (x, y); for example, a
     * half size of 16 px at (100, 50) gives left 84, top 34, right 116 and bottom 66.
     */
    private fun drawIndicator(drawingContext: CartesianDrawingContext, x: Float, y: Float, color: Int, halfIndicatorSize: Float) {
        val indicator = indicator ?: return
        // Indicator components are cached per indicator factory and color
        drawingContext.cacheStore.getOrSet(keyNamespace, indicator, color) { indicator(color) }
            .draw(
                drawingContext,
                left = x - halfIndicatorSize,
                top = y - halfIndicatorSize,
                right = x + halfIndicatorSize,
                bottom = y + halfIndicatorSize,
            )
    }

    /**
     * targets must hold an entry at indexOfTargetLineSeries or the indexing below throws; every
     * other target is ignored.
     */
    override fun drawOverLayers(context: CartesianDrawingContext, targets: List<CartesianMarker.Target>) {
        // Only the configured line series gets a guideline and indicator
        val targetsFiltered = listOf(targets[indexOfTargetLineSeries])
        drawGuideline(context, targetsFiltered)
        // Converted to pixels once per draw; 16 dp halves to 8 dp, which is 16 px at density 2.
        val halfIndicatorSize = with(context.density) { Dp(indicatorSizeDp / 2).toPx() }
        targetsFiltered.forEach { target ->
            if (target is LineCartesianLayerMarkerTarget) {
                target.points.forEach { point ->
                    drawIndicator(context, target.canvasX, point.canvasY, point.color.toArgb(), halfIndicatorSize)
                }
            }
        }
    }

    override fun drawUnderLayers(context: CartesianDrawingContext, targets: List<CartesianMarker.Target>) {
        super.drawUnderLayers(context, targets)
    }

    override fun updateHorizontalLayerMargins(
        context: CartesianMeasuringContext,
        layerMargins: HorizontalCartesianLayerMargins,
        fontScale: Float,
        model: CartesianChartModel
    ) {
        super.updateHorizontalLayerMargins(context, layerMargins, fontScale, model)
    }

    override fun updateLayerMargins(
        context: CartesianMeasuringContext,
        layerMargins: CartesianLayerMargins,
        layerDimensions: CartesianLayerDimensions,
        model: CartesianChartModel
    ) {
        super.updateLayerMargins(context, layerMargins, layerDimensions, model)
    }

    companion object {
        /**
         * Held in the companion, so every instance shares it and cached indicator components are
         * keyed by this namespace plus factory and color within each cache store.
         */
        val keyNamespace = CacheStore.KeyNamespace()
    }

}
