/*
 * Draws thin separators for cell lists. It offers vertical and horizontal wrappers around the
 * Material 3 dividers, which default to the design-system lighter foundation color. It also offers
 * a full-width line one DP tall whose color fades from transparent at both edges to solid in the
 * middle.
 */
package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

@Composable
fun VerticalCellDivider(
    modifier: Modifier = Modifier,
    color: Color = DsColor.foundationLighter
) {
    VerticalDivider(modifier = modifier, color = color)
}

@Composable
fun HorizontalCellDivider(
    modifier: Modifier = Modifier,
    color: Color = DsColor.foundationLighter
) {
    HorizontalDivider(modifier = modifier, color = color)
}

/**
 * The default colors are read from resources, so they resolve during composition. The brush
 * spreads the list evenly across the width, so these three stops put full color only at the
 * center.
 */
@Composable
fun GradientHorizontalDivider(
    colors: List<Color> = listOf(
        colorResource(id = R.color.foundationLight).copy(alpha = 0f),
        colorResource(id = R.color.foundationLight),
        colorResource(id = R.color.foundationLight).copy(alpha = 0f)
    )
) = Box(
    modifier = Modifier
        .fillMaxWidth()
        .height(DsSize.DP_1)
        .background(
            brush = Brush.horizontalGradient(colors)
        )
)
