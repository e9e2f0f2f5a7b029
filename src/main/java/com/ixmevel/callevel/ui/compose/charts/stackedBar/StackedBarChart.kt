/*
 * Draws a stacked column chart with Vico inside the app theme and can show a legend row of colored
 * dots or of icons under it. The caller gives a model producer whose column series share x values,
 * and series index i takes colors[i]. Four component sets (bright or dimmed, flat or rounded top)
 * are built from the colors and passed to a column provider. For each segment, that provider dims
 * columns whose x is not selected and rounds the segment it treats as the top of its stack, read
 * from the model's extra store. Two previews load sample data in a blocking transaction and show
 * each legend style.
 */
package com.ixmevel.callevel.ui.compose.charts.stackedBar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

import com.ixmevel.callevel.resources.R as ResourcesR
import com.ixmevel.callevel.ui.compose.charts.InsightsBottomAxis
import com.ixmevel.callevel.ui.compose.charts.InsightsEndAxis
import com.ixmevel.callevel.ui.compose.charts.columnBarRoundedTopShape
import com.ixmevel.callevel.ui.compose.charts.rememberInsightsChartsScrollState
import com.ixmevel.callevel.ui.compose.charts.stackedBar.model.StackedBarChartLegendUiData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.patrykandpatrick.vico.compose.cartesian.CartesianChartHost
import com.patrykandpatrick.vico.compose.cartesian.axis.Axis
import com.patrykandpatrick.vico.compose.cartesian.axis.VerticalAxis
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianChartModelProducer
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.data.ColumnCartesianLayerModel
import com.patrykandpatrick.vico.compose.cartesian.data.columnSeries
import com.patrykandpatrick.vico.compose.cartesian.decoration.Decoration
import com.patrykandpatrick.vico.compose.cartesian.layer.CartesianLayerPadding
import com.patrykandpatrick.vico.compose.cartesian.layer.ColumnCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.layer.rememberColumnCartesianLayer
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.component.LineComponent
import com.patrykandpatrick.vico.compose.common.component.rememberLineComponent
import com.patrykandpatrick.vico.compose.common.data.ExtraStore
import com.patrykandpatrick.vico.compose.cartesian.rememberCartesianChart

import kotlinx.coroutines.runBlocking

/**
 * Sample legend for the regular preview. Its item colors are mapped in order to the chart colors,
 * so item i describes series i.
 */
private val previewLegendGeneric = StackedBarChartLegendUiData.Generic(
    items = listOf(
        StackedBarChartLegendUiData.Generic.ItemData(
            color = DsColor.rkAccentDark,
            labelRes = ResourcesR.string.global_activityType_run,
        ),
        StackedBarChartLegendUiData.Generic.ItemData(
            color = DsColor.rkAccent,
            labelRes = ResourcesR.string.global_activityType_walk,
        ),
        StackedBarChartLegendUiData.Generic.ItemData(
            color = DsColor.rkAccentSubtle,
            labelRes = ResourcesR.string.global_activityType_bike,
        ),
        StackedBarChartLegendUiData.Generic.ItemData(
            color = DsColor.warningBright,
            labelRes = ResourcesR.string.global_activityType_strength_training,
        ),
        StackedBarChartLegendUiData.Generic.ItemData(
            color = DsColor.rkAccentBright,
            labelRes = ResourcesR.string.global_activityType_other,
        ),
    ),
)

/**
 * Sample icon legend whose five colors are the same, in the same order, as the chart's default
 * colors list.
 */
private val previewLegendIcons = StackedBarChartLegendUiData.Icons(
    items = listOf(
        StackedBarChartLegendUiData.Icons.ItemData(
            color = DsColor.foundationLight,
            iconRes = ResourcesR.drawable.ic_face_injured,
            labelRes = ResourcesR.string.insights_activity_feedback_poor,
        ),
        StackedBarChartLegendUiData.Icons.ItemData(
            color = DsColor.foundationLighter,
            iconRes = ResourcesR.drawable.ic_face_frown,
            labelRes = ResourcesR.string.insights_activity_feedback_bad,
        ),
        StackedBarChartLegendUiData.Icons.ItemData(
            color = DsColor.warningMedium,
            iconRes = ResourcesR.drawable.ic_face_smile,
            labelRes = ResourcesR.string.insights_activity_feedback_ok,
        ),
        StackedBarChartLegendUiData.Icons.ItemData(
            color = DsColor.rkAccentBright,
            iconRes = ResourcesR.drawable.ic_face_happy,
            labelRes = ResourcesR.string.insights_activity_feedback_good,
        ),
        StackedBarChartLegendUiData.Icons.ItemData(
            color = DsColor.rkAccent,
            iconRes = ResourcesR.drawable.ic_face_woo,
            labelRes = ResourcesR.string.insights_activity_feedback_great,
        ),
    ),
)

/**
 * Draws the chart and, when legendData is present, the legend beneath it. The modifier goes to the
 * chart host with weight(1f), not to the outer Column, so the chart fills the height the legend
 * leaves. Series index picks the color, and a series past the end of colors reuses the last one. A
 * selectedIndex of -1 means nothing is selected. Any other value is compared with each entry's x
 * truncated to Int, and columns at other x values are drawn dimmed.
 */
@Composable
fun StackedBarChart(
    modifier: Modifier = Modifier,
    modelProducer: CartesianChartModelProducer,
    scrollEnabled: Boolean = false,
    rangeProvider: CartesianLayerRangeProvider = CartesianLayerRangeProvider.auto(),
    endAxis: VerticalAxis<Axis.Position.Vertical.End>,
    bottomAxisFormatter: CartesianValueFormatter,
    marker: CartesianMarker? = null,
    markerVisibilityListener: CartesianMarkerVisibilityListener? = null,
    decorations: List<Decoration> = emptyList(),
    barWidth: Dp = DsSize.DP_52,
    layerPadding: CartesianLayerPadding = CartesianLayerPadding(),
    colors: List<Color> = listOf(
        DsColor.foundationLight,
        DsColor.foundationLighter,
        DsColor.warningMedium,
        DsColor.rkAccentBright,
        DsColor.rkAccent,
    ),
    legendData: StackedBarChartLegendUiData? = null,
    selectedIndex: Int = -1,
) {
    // An empty list would make lastIndex -1, so the coerceIn(0, lastIndex) calls in the provider
    // would fail at draw time. This check throws IllegalArgumentException at the start instead.
    require(colors.isNotEmpty()) { "StackedBarChart requires a non-empty colorList" }

    // One flat, opaque segment per color, index-aligned with colors. All four sets use barWidth as
    // thickness, so a column keeps the same width whichever set is picked.
    val brightRectangular = colors.map { color ->
        rememberLineComponent(fill = Fill(color), thickness = barWidth, shape = RectangleShape)
    }
    // Same colors with the rounded-top shape, used only for the segment the provider treats as the
    // top of a stack.
    val brightRoundedTop = colors.map { color ->
        rememberLineComponent(fill = Fill(color), thickness = barWidth, shape = columnBarRoundedTopShape)
    }
    // The 0.4 alpha fades columns that are not at the selected x.
    val dimmedRectangular = colors.map { color ->
        rememberLineComponent(
            fill = Fill(color.copy(alpha = 0.4f)),
            thickness = barWidth,
            shape = RectangleShape,
        )
    }
    val dimmedRoundedTop = colors.map { color ->
        rememberLineComponent(
            fill = Fill(color.copy(alpha = 0.4f)),
            thickness = barWidth,
            shape = columnBarRoundedTopShape,
        )
    }

    // selectedIndex is a key, so changing the selection builds a new provider and the chart
    // redraws with the new dimming.
    val columnProvider = remember(
        brightRectangular, brightRoundedTop,
        dimmedRectangular, dimmedRoundedTop,
        selectedIndex,
    ) {
        getColumnProvider(
            brightRectangular = brightRectangular,
            brightRoundedTop = brightRoundedTop,
            dimmedRectangular = dimmedRectangular,
            dimmedRoundedTop = dimmedRoundedTop,
            selectedIndex = selectedIndex,
        )
    }

    RKTheme {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Stacked merge mode puts every series with the same x into one column.
            // columnCollectionSpacing sets a 16 dp gap between neighboring x positions.
            CartesianChartHost(
                chart = rememberCartesianChart(
                    rememberColumnCartesianLayer(
                        columnProvider = columnProvider,
                        columnCollectionSpacing = DsSize.DP_16,
                        mergeMode = { ColumnCartesianLayer.MergeMode.Stacked },
                        rangeProvider = rangeProvider,
                    ),
                    endAxis = endAxis,
                    bottomAxis = InsightsBottomAxis(bottomAxisFormatter),
                    marker = marker,
                    markerVisibilityListener = markerVisibilityListener,
                    layerPadding = { layerPadding },
                    decorations = decorations,
                ),
                modelProducer = modelProducer,
                modifier = modifier
                    .weight(1f)
                    .fillMaxWidth(),
                scrollState = rememberInsightsChartsScrollState(scrollEnabled),
            )

            // With no legend data, the chart takes the whole column height.
            if (legendData != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
                    horizontalArrangement = Arrangement.spacedBy(
                        space = DsSize.DP_16,
                        alignment = Alignment.CenterHorizontally,
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Icons items are shown as an icon above a label; Generic items are shown as a
                    // dot beside a title-cased label.
                    when (legendData) {
                        is StackedBarChartLegendUiData.Icons -> legendData.items.forEach {
                            LegendIconItem(it)
                        }

                        is StackedBarChartLegendUiData.Generic -> legendData.items.forEach {
                            LegendItem(it)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Preview with five yearly columns, five feedback series and the icon legend.
 */
@Composable
private fun StackedBarChartIconLegendPreview() {
    val labels = listOf("2021", "2022", "2023", "2024", "2025")
    val modelProducer = remember { CartesianChartModelProducer() }

    val stackedValues = mapOf(
        "Poor" to listOf(1, 1, 0, 0, 2),
        "Bad" to listOf(2, 3, 6, 2, 3),
        "OK" to listOf(3, 5, 2, 7, 8),
        "Good" to listOf(4, 3, 2, 5, 3),
        "Great" to listOf(6, 5, 9, 7, 5),
    )

    val bottomAxisFormatter = remember {
        // Taking x modulo the label count keeps the index in range, so x = 6 would show "2022".
        CartesianValueFormatter { _, x, _ ->
            labels[x.toInt() % labels.size]
        }
    }

    val endAxisFormatter = remember {
        // Shows end-axis values as whole numbers, so 7.0 becomes "7".
        CartesianValueFormatter { _, x, _ -> x.toInt().toString() }
    }

    // Blocks composition until the transaction finishes, so the model is filled before the chart
    // first reads it. It runs again on each recomposition of the preview.
    runBlocking {
        modelProducer.runTransaction {
            columnSeries {
                // Every series uses x = 0..4, so the five values at one x stack into one column.
                val xValues = labels.indices.toList()
                // mapOf keeps insertion order, so "Poor" becomes series 0 and "Great" series 4, in
                // line with the legend colors.
                stackedValues.values.forEach { values ->
                    series(x = xValues, y = values)
                }
            }
            // Called inside the same transaction as the series, with the value lists in series
            // order, so what it stores goes along with this model's extras.
            storeStackedBarTopSeriesByX(stackedValues.values.toList())
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .padding(start = DsSize.DP_16, end = DsSize.DP_16),
    ) {
        // The second argument is the largest single entry across all series, here 9 ("Great" in
        // 2023).
        val endAxis = InsightsEndAxis(
            endAxisFormatter,
            stackedValues.maxOf { it.value.max() },
        )

        StackedBarChart(
            modelProducer = modelProducer,
            endAxis = endAxis,
            bottomAxisFormatter = bottomAxisFormatter,
            colors = previewLegendIcons.items.map { it.color },
            legendData = previewLegendIcons,
        )
    }
}

/**
 * Same data and layout as the icon preview, but with activity-type names and the generic dot
 * legend.
 */
@Composable
private fun StackedBarChartRegularLegendPreview() {
    val labels = listOf("2021", "2022", "2023", "2024", "2025")
    val modelProducer = remember { CartesianChartModelProducer() }

    val stackedValues = mapOf(
        "Run" to listOf(1, 1, 0, 0, 2),
        "Walk" to listOf(2, 3, 6, 2, 3),
        "Bike" to listOf(3, 5, 2, 7, 8),
        "Strength Training" to listOf(4, 3, 2, 5, 3),
        "Other" to listOf(6, 5, 9, 7, 5),
    )

    val bottomAxisFormatter = remember {
        CartesianValueFormatter { _, x, _ ->
            labels[x.toInt() % labels.size]
        }
    }

    val endAxisFormatter = remember {
        CartesianValueFormatter { _, x, _ -> x.toInt().toString() }
    }

    runBlocking {
        modelProducer.runTransaction {
            columnSeries {
                val xValues = labels.indices.toList()
                stackedValues.values.forEach { values ->
                    series(x = xValues, y = values)
                }
            }
            storeStackedBarTopSeriesByX(stackedValues.values.toList())
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .padding(start = DsSize.DP_16, end = DsSize.DP_16),
    ) {
        val endAxis = InsightsEndAxis(
            endAxisFormatter,
            stackedValues.maxOf { it.value.max() },
        )

        StackedBarChart(
            modelProducer = modelProducer,
            endAxis = endAxis,
            bottomAxisFormatter = bottomAxisFormatter,
            colors = previewLegendGeneric.items.map { it.color },
            legendData = previewLegendGeneric,
        )
    }
}

// Dims columns outside the selected x and rounds only the top segment of each stack.
private fun getColumnProvider(
    brightRectangular: List<LineComponent>,
    brightRoundedTop: List<LineComponent>,
    dimmedRectangular: List<LineComponent>,
    dimmedRoundedTop: List<LineComponent>,
    selectedIndex: Int,
) = object : ColumnCartesianLayer.ColumnProvider {
    // Picks one of the four component sets for a segment from two tests: is its column selected,
    // and is it the top of its stack. It then returns that set's entry for the clamped series
    // index.
    override fun getColumn(
        entry: ColumnCartesianLayerModel.Entry,
        seriesIndex: Int,
        extraStore: ExtraStore,
    ): LineComponent {
        // Series beyond the color list reuse the last component; with three colors, series 5 maps
        // to index 2.
        val index = seriesIndex.coerceIn(0, brightRectangular.lastIndex)
        // Dims only when a selection exists and this entry's x, truncated to Int, differs from it;
        // with selectedIndex 2, an entry at x = 2.0 stays bright.
        val isDimmed = selectedIndex != -1 && selectedIndex != entry.x.toInt()
        // Reads the top-series index stored for this x. If the key or the x is missing, the last
        // color's index is used, and a stored value is clamped into the color range.
        val topSeriesIndex = extraStore.getOrNull(stackedBarChartTopSeriesIndexByXKey)
            ?.get(entry.x)
            ?.coerceIn(0, brightRectangular.lastIndex)
            ?: brightRectangular.lastIndex
        // With five colors and no stored data, only series 4 is rounded. Lower segments stay flat
        // so stacked segments meet without gaps.
        val isTop = index == topSeriesIndex
        val components = if (isDimmed) {
            if (isTop) dimmedRoundedTop else dimmedRectangular
        } else {
            if (isTop) brightRoundedTop else brightRectangular
        }
        // Indexes the chosen set with the same clamped index, so a segment's color never changes
        // with its dimmed or top state, only its alpha and shape.
        return components[index]
    }

    // Returns the bright flat component for the clamped series index. Because every set shares
    // barWidth, this width matches whatever getColumn returns.
    override fun getWidestSeriesColumn(seriesIndex: Int, extraStore: ExtraStore) =
        brightRectangular[seriesIndex.coerceIn(0, brightRectangular.lastIndex)]
}

/**
 * Legend entry drawn as an 8 dp colored dot, a 4 dp gap and the label.
 */
@Composable
private fun LegendItem(data: StackedBarChartLegendUiData.Generic.ItemData) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(DsSize.DP_8)
                .clip(CircleShape)
                .background(data.color),
        )

        Spacer(Modifier.width(DsSize.DP_4))

        Text(
            text = stringResource(data.labelRes).toTitleCase(),
            style = DsTypography.microBody.copy(color = DsColor.foundationMediumDark),
        )
    }
}

/**
 * Changes only the first character, and only when it is lowercase, using the current locale. So
 * "walk" becomes "Walk", "Run" is unchanged and an empty string stays empty.
 */
private fun String.toTitleCase(): String {
    return this.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(
            Locale.current.platformLocale,
        ) else it.toString()
    }
}

/**
 * Legend entry drawn as an icon on a 32 dp-wide circle in the series color, with the label
 * centered beneath it. The same label string is the icon's content description.
 */
@Composable
private fun LegendIconItem(data: StackedBarChartLegendUiData.Icons.ItemData) {
    Column(
        modifier = Modifier.padding(DsSize.DP_4),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(data.iconRes),
            contentDescription = stringResource(data.labelRes),
            modifier = Modifier
                .width(DsSize.DP_32)
                .clip(CircleShape)
                .background(data.color),
        )

        Text(
            text = stringResource(data.labelRes),
            style = DsTypography.microBody.copy(color = DsColor.foundationMediumDark),
            textAlign = TextAlign.Center,
        )
    }
}
