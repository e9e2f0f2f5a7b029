/*
 * A composable factory that keeps one InsightsCartesianMarker across recompositions and builds a
 * new one only when an argument changes by equality.
 */
@file:JvmName("InsightsCartesianMarkerKt")

package com.ixmevel.callevel.ui.compose.charts.markers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.patrykandpatrick.vico.compose.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.compose.common.component.Component
import com.patrykandpatrick.vico.compose.common.component.LineComponent
import com.patrykandpatrick.vico.compose.common.component.TextComponent

/**
 * The default formatter is remembered so that the same key reaches remember each time. indicator
 * is a key too, so callers should pass a stable lambda, or the marker is rebuilt on every
 * recomposition.
 */
@Composable
fun rememberInsightsCartesianMarker(
    label: TextComponent,
    valueFormatter: DefaultCartesianMarker.ValueFormatter = remember { DefaultCartesianMarker.ValueFormatter.default() },
    labelPosition: DefaultCartesianMarker.LabelPosition = DefaultCartesianMarker.LabelPosition.Top,
    indicator: ((Color) -> Component)? = null,
    indicatorSizeDp: Dp = DsSize.DP_16,
    guideline: LineComponent? = null,
): InsightsCartesianMarker =
    remember(
        label,
        valueFormatter,
        labelPosition,
        indicator,
        indicatorSizeDp,
        guideline,
    ) {
        // The indicator is rewrapped in a lambda that forwards the color unchanged, and null stays
        // null.
        InsightsCartesianMarker(
            label,
            valueFormatter,
            labelPosition,
            indicator?.let { { color: Color -> it(color) } },
            indicatorSizeDp,
            guideline,
        )
    }
