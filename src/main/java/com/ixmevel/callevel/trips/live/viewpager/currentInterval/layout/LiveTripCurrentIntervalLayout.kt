/*
 * Chooses between a landscape and a portrait layout for the live trip current-interval screen,
 * based on the device orientation. The state, actions and colors pass through unchanged to
 * whichever layout is chosen.
 */
package com.ixmevel.callevel.trips.live.viewpager.currentInterval.layout

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.live.viewpager.currentInterval.LiveTripCurrentIntervalScreenActions
import com.ixmevel.callevel.trips.live.viewpager.currentInterval.LiveTripCurrentIntervalUiState
import com.ixmevel.callevel.ui.compose.theme.ThemeUtils

/**
 * Each color parameter defaults to a theme attribute resolved during composition, so callers only
 * pass colors they want to override.
 */
@Composable
fun LiveTripCurrentSplitLayout(
    state: LiveTripCurrentIntervalUiState,
    actions: LiveTripCurrentIntervalScreenActions,
    backgroundColor: Color = ThemeUtils.themedColor(R.attr.liveTripBackgroundColor),
    accentTextColor: Color = ThemeUtils.themedColor(R.attr.liveTripAccentTextColor),
    primaryTextColor: Color = ThemeUtils.themedColor(R.attr.liveTripPrimaryTextColor),
    secondaryTextColor: Color = ThemeUtils.themedColor(R.attr.liveTripSecondaryTextColor),
    inactiveToggleTextColor: Color = ThemeUtils.themedColor(R.attr.liveTripInactiveToggleTextColor),
    dividerColor: Color = ThemeUtils.themedColor(R.attr.liveTripDividerColor)
) {
    // Reading the configuration through a CompositionLocal makes this composable recompose when
    // the configuration changes, so a rotation swaps the layout.
    val configuration = LocalConfiguration.current

    // Only landscape is matched exactly; portrait, square or undefined orientations all take the
    // else branch.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        LiveTripCurrentSplitLayoutLandscape(
            state = state,
            actions = actions,
            backgroundColor = backgroundColor,
            accentTextColor = accentTextColor,
            primaryTextColor = primaryTextColor,
            secondaryTextColor = secondaryTextColor,
            inactiveToggleTextColor = inactiveToggleTextColor,
            dividerColor = dividerColor
        )
    } else {
        // Portrait is the fallback for every orientation other than landscape.
        LiveTripCurrentSplitLayoutPortrait(
            state = state,
            actions = actions,
            backgroundColor = backgroundColor,
            accentTextColor = accentTextColor,
            primaryTextColor = primaryTextColor,
            secondaryTextColor = secondaryTextColor,
            inactiveToggleTextColor = inactiveToggleTextColor,
            dividerColor = dividerColor
        )
    }
}
