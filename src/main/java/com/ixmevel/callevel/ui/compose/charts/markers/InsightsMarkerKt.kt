/*
 * Builds the styled insights marker: a rounded, accent-stroked, shadowed box behind a centred
 * label at the top, an accent guideline and, only when asked, a layered circular indicator. The
 * rounded shape is shared by the label background, the indicator's front component and the
 * guideline. The result goes through rememberInsightsCartesianMarker with a 36 dp indicator size.
 */
@file:JvmName("InsightsMarkerKt")

package com.ixmevel.callevel.ui.compose.charts.markers

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.patrykandpatrick.vico.compose.cartesian.axis.rememberAxisGuidelineComponent
import com.patrykandpatrick.vico.compose.cartesian.marker.DefaultCartesianMarker
import com.patrykandpatrick.vico.compose.common.Fill
import com.patrykandpatrick.vico.compose.common.Insets
import com.patrykandpatrick.vico.compose.common.LayeredComponent
import com.patrykandpatrick.vico.compose.common.component.ShapeComponent
import com.patrykandpatrick.vico.compose.common.component.rememberShapeComponent
import com.patrykandpatrick.vico.compose.common.component.rememberTextComponent

@Composable
fun rememberInsightsMarker(
    valueFormatter: DefaultCartesianMarker.ValueFormatter = DefaultCartesianMarker.ValueFormatter.default(),
    addIndicator: Boolean = false
):InsightsCartesianMarker {

    // A single black shadow at a quarter alpha with no offset, reused by both shape components.
    val shadows = listOf(
        Shadow(
            radius = DsSize.DP_4,
            color = Color.Black,
            offset = DpOffset.Zero,
            alpha = .25f,
        )
    )
    val shape = RoundedCornerShape(DsSize.DP_4)

    val background =
        rememberShapeComponent(
            Fill(DsColor.foundationLightest),
            shape,
            strokeFill = Fill(DsColor.asicsAccent),
            strokeThickness = DsSize.DP_2,
            shadows = shadows,
        )

    val markerLabel =
        rememberTextComponent(
            TextStyle(
                color = DsColor.foundationDarkest,
                fontSize = DsTypography.h3Title.fontSize,
                textAlign = TextAlign.Center,
            ),
            padding = Insets(DsSize.DP_16, DsSize.DP_8),
            background = background,
        )

    // Has the same styling as the label background but is a separate instance, drawn as the
    // innermost indicator layer.
    val indicatorFrontComponent =
        rememberShapeComponent(
            Fill(DsColor.foundationLightest),
            shape,
            strokeFill = Fill(DsColor.asicsAccent),
            strokeThickness = DsSize.DP_2,
            shadows = shadows,
        )
    val guideline =
        rememberAxisGuidelineComponent(
            Fill(DsColor.asicsAccent),
            DsSize.DP_2,
            shape,
        )
    // Indicator: translucent halo around a solid dot with the front component on top
    val indicator = if (addIndicator) {
        // The lambda is remembered on the front component so it keeps its identity, which stops
        // rememberInsightsCartesianMarker from rebuilding the marker on each recomposition.
        // Padding applies on every side: at 36 dp the halo spans 36 dp, the solid dot 36 − 2×12 =
        // 12 dp and the front component 12 − 2×4 = 4 dp.
        remember(indicatorFrontComponent) {
            { color: Color ->
                LayeredComponent(
                    back = ShapeComponent(Fill(color.copy(alpha = 0.15f)), CircleShape),
                    front =
                    LayeredComponent(
                        back = ShapeComponent(Fill(color), CircleShape),
                        front = indicatorFrontComponent,
                        padding = Insets(DsSize.DP_4),
                    ),
                    padding = Insets(DsSize.DP_12),
                )
            }
        }
    } else {
        // Without an indicator, no indicator component is drawn at the points.
        null
    }
    // The label position is fixed at Top, so the subclass reserves the label height above the
    // layers.
    return rememberInsightsCartesianMarker(
        markerLabel,
        valueFormatter,
        DefaultCartesianMarker.LabelPosition.Top,
        indicator,
        DsSize.DP_36,
        guideline
    )

}
