package com.ixmevel.callevel.ui.compose.charts.stackedBar

import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.common.data.ExtraStore

/**
 * For each x, the index of the topmost series of the stack: the last series whose value there is
 * not 0. The column provider rounds only that segment.
 */
internal val stackedBarChartTopSeriesIndexByXKey = ExtraStore.Key<Map<Double, Int>>()

/**
 * Stores the top series of every stack in the model's extras. [seriesValues] holds one list per
 * series, in stacking order, with the value at x = i at index i.
 */
fun CartesianChartModelProducer.Transaction.storeStackedBarTopSeriesByX(seriesValues: List<List<Number>>) {
    val topSeriesIndexByX = mutableMapOf<Double, Int>()
    seriesValues.forEachIndexed { seriesIndex, values ->
        values.forEachIndexed { x, value ->
            if (value.toDouble() != 0.0) topSeriesIndexByX[x.toDouble()] = seriesIndex
        }
    }
    extras { it.set(stackedBarChartTopSeriesIndexByXKey, topSeriesIndexByX) }
}
