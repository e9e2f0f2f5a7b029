/*
 * Draws a marker over line layers: for each marked point it draws a vertical guideline from the
 * point down to the bottom of the layer area, then an indicator centered on the point.
 * drawOverLayers draws all guidelines before any indicator, so indicators end up on top.
 * Indicators come from the optional factory and are cached in the drawing context's cache store.
 * Targets that are not line-layer targets are skipped.
 */
package com.ixmevel.callevel.ui.compose.charts

import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.patrykandpatrick.vico.core.cartesian.CartesianDrawingContext
import com.patrykandpatrick.vico.core.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.core.cartesian.marker.LineCartesianLayerMarkerTarget
import com.patrykandpatrick.vico.core.common.component.Component
import com.patrykandpatrick.vico.core.common.component.LineComponent
import com.patrykandpatrick.vico.core.common.data.CacheStore

class CustomLineChartMarker(
    private val indicator: ((Int) -> Component)? = null,
    private val indicatorSizeDp: Float = DsSize.DP_16.value,
    private val guideline: LineComponent? = null,
) : CartesianMarker {

    /**
     * Draws one line per point, all at the target's x. With points at canvasY 40 and 120, both
     * lines share that x, so the visible line runs from 40 down to the bottom. Nothing is drawn
     * when guideline is null.
     */
    private fun drawGuideline(
        context: CartesianDrawingContext,
        targets: List<CartesianMarker.Target>,
    ) {
        targets.forEach { target ->
            if (target !is LineCartesianLayerMarkerTarget) return@forEach
            target.points.forEach { lineCartesianLayerMarkerTargets ->
                guideline?.drawVertical(
                    context = context,
                    top = lineCartesianLayerMarkerTargets.canvasY,
                    bottom = context.layerBounds.bottom,
                    centerX = target.canvasX,
                    thicknessScale = 1.5f
                )
            }
        }
    }

    private fun drawIndicator(
        context: CartesianDrawingContext,
        x: Float,
        y: Float,
        color: Int,
        halfIndicatorSize: Float,
    ) {
        // Without a factory there is nothing to draw, and the guideline alone remains.
        indicator ?: return

        // Indicator components are cached per indicator factory and point color.
        context.cacheStore
            .getOrSet(keyNamespace, indicator, color) { indicator.invoke(color) }
            .draw(
                context = context,
                left = x - halfIndicatorSize,
                top = y - halfIndicatorSize,
                right = x + halfIndicatorSize,
                bottom = y + halfIndicatorSize,
            )
    }

    override fun drawOverLayers(context: CartesianDrawingContext, targets: List<CartesianMarker.Target>) {
        drawGuideline(context, targets)
        // The size is converted from dp to pixels once per draw and reused for every point. With
        // indicatorSizeDp 20 and density 2, 10 dp becomes 20 px, so each indicator spans x−20 to
        // x+20 and y−20 to y+20.
        val halfIndicatorSize = context.getPixels(indicatorSizeDp / 2)
        targets.forEach { target ->
            when (target) {
                is LineCartesianLayerMarkerTarget -> {
                    target.points.forEach { lineCartesianLayerMarkerTargets ->
                        drawIndicator(
                            context = context,
                            x = target.canvasX,
                            y = lineCartesianLayerMarkerTargets.canvasY,
                            color = lineCartesianLayerMarkerTargets.color,
                            halfIndicatorSize = halfIndicatorSize,
                        )
                    }
                }
                else -> { /* not applicable */ }
            }
        }
    }

    companion object {
        /**
         * This namespace is shared by all instances. Cache keys also include the factory and the
         * color, so markers with different factories get separate entries.
         */
        val keyNamespace = CacheStore.KeyNamespace()
    }
}
