/*
 * Builds a top navigation bar from composable slots. The first overload lays out a leading region,
 * a title and actions in a row, then passes that row to the second overload. The second overload
 * draws the Surface and a fixed-height Row padded by the top app bar window insets. The leading
 * region is either a 56dp icon box or a 16dp spacer. Every slot gets DsColor.foundationDarkest as
 * LocalContentColor, which replaces the contentColor argument inside them.
 */
package com.ixmevel.callevel.ui.compose.navbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Navigation bar with a title, an optional navigation icon and actions.
 *
 * Tonal elevation is not used for this navbar, so only the shadow elevation can be specified.
 */

@Composable
fun NavBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    containerColor: Color = DsColor.asicsAccent,
    contentColor: Color = contentColorFor(containerColor),
    shadowElevation: Dp = DsSize.DP_8,
) {
    // The window insets are turned into padding with the current density, and the shape is always
    // a rectangle.
    NavBar(
        containerColor = containerColor,
        contentColor = contentColor,
        shadowElevation = shadowElevation,
        values = TopAppBarDefaults.windowInsets.asPaddingValues(LocalDensity.current),
        shape = RectangleShape,
        modifier = modifier,
    ) {
        // Without an icon, a 16dp spacer keeps the title off the start edge.
        if (navigationIcon == null) {
            // Add title left inset when there is no navigation icon
            Spacer(TitleInsetWithoutIcon)
        } else {
            // The icon sits in a full-height 56dp box, centered vertically at its start, so the
            // title starts at the same x whatever the icon's size.
            Row(
                modifier = TitleIconModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CompositionLocalProvider(LocalContentColor provides DsColor.foundationDarkest) {
                    navigationIcon()
                }
            }
        }
        // weight(1f) gives the title all the width left after the leading box and the actions row.
        // For example, a 360dp bar with an icon and one 48dp action gives the title 360 - 56 - 48
        // = 256dp.
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title text defaults to the headlineSmall style.
            ProvideTextStyle(MaterialTheme.typography.headlineSmall) {
                CompositionLocalProvider(LocalContentColor provides DsColor.foundationDarkest) { title() }
            }
        }
        CompositionLocalProvider(LocalContentColor provides DsColor.foundationDarkest) {
            // The actions row is only as wide as its content and is pushed to the end by the
            // weighted title.
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                actions()
            }
        }
    }
}

@Composable
fun NavBar(
    containerColor: Color,
    contentColor: Color,
    shadowElevation: Dp,
    values: PaddingValues,
    shape: Shape,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // Tonal elevation is fixed at 0dp so the container color is not tinted, and only the shadow
    // shows depth.
    Surface(
        modifier = modifier,
        shape = shape,
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = 0.dp, // Unused in nav bar
        shadowElevation = shadowElevation,
    ) {
        // Padding is applied before height, so the bar's total height is the insets plus 56dp. For
        // example, a 24dp top inset gives an 80dp bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(values)
                .height(AppBarHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

// Height of the navbar
private val AppBarHeight = DsSize.DP_56

// Width of one side of the navbar (margin + icon)
private val TitleIconModifier =
    Modifier
        .fillMaxHeight()
        .width(DsSize.DP_56)

// Title inset used when there is no navigation icon
private val TitleInsetWithoutIcon =
    Modifier
        .width(DsSize.DP_16)

/**
 * An empty RowScope content lambda, visible within the module.
 */
internal val navBarRowLambda: @Composable RowScope.() -> Unit = {}
