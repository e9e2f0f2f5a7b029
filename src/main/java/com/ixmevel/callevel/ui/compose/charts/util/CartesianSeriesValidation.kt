/*
 * Guards Vico chart updates: series checks reject empty or mismatched data, transactions that
 * throw IllegalArgumentException are logged and skipped, and non-finite values become zero.
 */
package com.ixmevel.callevel.ui.compose.charts.util

import android.util.Log
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer

private const val LOG_TAG = "Vico Charts - CartesianSeriesValidation"

fun isValidSeries(y: Collection<*>): Boolean = y.isNotEmpty()

/**
 * Both series must be non-empty and equal in length; for example, 3 x values with 2 y values
 * fails.
 */
fun isValidSeries(x: Collection<*>, y: Collection<*>): Boolean =
    x.isNotEmpty() &&
        y.isNotEmpty() &&
        x.size == y.size

suspend fun CartesianChartModelProducer.safeRunTransaction(
    block: CartesianChartModelProducer.Transaction.() -> Unit
) {
    try {
        runTransaction(block)
    } catch (e: IllegalArgumentException) {
        Log.w(LOG_TAG, "Skipped invalid Vico chart transaction", e)
    }
}

// Replaces NaN and infinite values with 0.0
fun List<Double>.sanitizedForChart(): List<Double> = map { value ->
    value.takeIf { it.isFinite() } ?: 0.0
}
