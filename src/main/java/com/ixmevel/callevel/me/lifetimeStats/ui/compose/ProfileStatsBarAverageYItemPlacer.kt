/*
 * Wraps another vertical-axis item placer so that the average Y value shows up as an extra label.
 * Each of the three label-value queries (height measurement, width measurement and drawing) takes
 * the inner placer's values and passes them through mergeYValuesWithAverageIfDistinct. The Y range
 * used for that call comes from the axis position being queried. Because every query goes through
 * the same merge, measuring and drawing see the same label set. Margins and top-line shifting are
 * forwarded unchanged, and line values come only from the inner placer, so guidelines stay at the
 * inner positions.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import com.patrykandpatrick.vico.compose.cartesian.CartesianDrawingContext
import com.patrykandpatrick.vico.compose.cartesian.CartesianMeasuringContext
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.common.Position

/**
 * Adds [averageY] to the Y-axis label values; delegates layout to [inner].
 */
internal class ProfileStatsBarAverageYItemPlacer(
    private val averageY: Double,
    private val inner: VerticalAxis.ItemPlacer
) : VerticalAxis.ItemPlacer {
    override fun getBottomLayerMargin(
        context: CartesianMeasuringContext,
        verticalLabelPosition: Position.Vertical,
        maxLabelHeight: Float,
        maxLineThickness: Float
    ) = inner.getBottomLayerMargin(context, verticalLabelPosition, maxLabelHeight, maxLineThickness)

    override fun getHeightMeasurementLabelValues(
        context: CartesianMeasuringContext,
        position: Axis.Position.Vertical
    ): List<Double> {
        val base = inner.getHeightMeasurementLabelValues(context, position)
        // This range bounds the average and sets the merge tolerance. For example, averageY 12
        // with a range of 0..10 returns only the inner values, sorted.
        val yRange = context.ranges.getYRange(position)
        return mergeYValuesWithAverageIfDistinct(base, averageY, yRange.minY, yRange.maxY)
    }

    override fun getLabelValues(
        context: CartesianDrawingContext,
        axisHeight: Float,
        maxLabelHeight: Float,
        position: Axis.Position.Vertical
    ): List<Double> {
        val base = inner.getLabelValues(context, axisHeight, maxLabelHeight, position)
        val yRange = context.ranges.getYRange(position)
        return mergeYValuesWithAverageIfDistinct(base, averageY, yRange.minY, yRange.maxY)
    }

    /**
     * The result never contains the average added by this class. Both branches ask the inner
     * placer, so guidelines are not drawn at the average.
     */
    override fun getLineValues(
        context: CartesianDrawingContext,
        axisHeight: Float,
        maxLabelHeight: Float,
        position: Axis.Position.Vertical
    ) = inner.getLineValues(context, axisHeight, maxLabelHeight, position)
        ?: inner.getLabelValues(context, axisHeight, maxLabelHeight, position)

    override fun getShiftTopLines(context: CartesianDrawingContext) =
        inner.getShiftTopLines(context)

    override fun getTopLayerMargin(
        context: CartesianMeasuringContext,
        verticalLabelPosition: Position.Vertical,
        maxLabelHeight: Float,
        maxLineThickness: Float
    ) = inner.getTopLayerMargin(context, verticalLabelPosition, maxLabelHeight, maxLineThickness)

    /**
     * The average is included here as well, so the axis width is measured with the average's label
     * among the others.
     */
    override fun getWidthMeasurementLabelValues(
        context: CartesianMeasuringContext,
        axisHeight: Float,
        maxLabelHeight: Float,
        position: Axis.Position.Vertical
    ): List<Double> {
        val base = inner.getWidthMeasurementLabelValues(context, axisHeight, maxLabelHeight, position)
        val yRange = context.ranges.getYRange(position)
        return mergeYValuesWithAverageIfDistinct(base, averageY, yRange.minY, yRange.maxY)
    }
}
