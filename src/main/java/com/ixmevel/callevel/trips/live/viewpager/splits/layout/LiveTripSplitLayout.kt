/*
 * Picks the landscape or portrait splits page from the current screen orientation. It passes the
 * same state, actions and six colors unchanged to whichever layout it picks.
 */
package com.ixmevel.callevel.trips.live.viewpager.splits.layout

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration

import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.live.viewpager.splits.LiveTripSplitsScreenActions
import com.ixmevel.callevel.trips.live.viewpager.splits.LiveTripSplitsUiState
import com.ixmevel.callevel.ui.compose.theme.ThemeUtils

/**
 * Each color defaults to a theme attribute resolved during composition, so callers override only
 * the colors they need.
 */
@Composable
fun LiveSplitsPageLayout(
    state: LiveTripSplitsUiState,
    actions: LiveTripSplitsScreenActions,
    backgroundColor: Color = ThemeUtils.themedColor(R.attr.liveTripBackgroundColor),
    accentTextColor: Color = ThemeUtils.themedColor(R.attr.liveTripAccentTextColor),
    primaryTextColor: Color = ThemeUtils.themedColor(R.attr.liveTripPrimaryTextColor),
    secondaryTextColor: Color = ThemeUtils.themedColor(R.attr.liveTripSecondaryTextColor),
    inactiveToggleTextColor: Color = ThemeUtils.themedColor(R.attr.liveTripInactiveToggleTextColor),
    dividerColor: Color = ThemeUtils.themedColor(R.attr.liveTripDividerColor),
) {
    // Reading this composition local makes a configuration change, such as a rotation, recompose
    // this function and reselect the branch.
    val configuration = LocalConfiguration.current

    // Only an explicit landscape value takes this branch. Portrait, square or undefined
    // orientations all fall through to the portrait layout.
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        LiveSplitsPageLayoutLandscape(
            state,
            actions,
            backgroundColor,
            accentTextColor,
            primaryTextColor,
            secondaryTextColor,
            inactiveToggleTextColor,
            dividerColor,
        )
    } else {
        // Arguments are positional, so this order must match the callee's parameter order.
        LiveSplitsPageLayoutPortrait(
            state,
            actions,
            backgroundColor,
            accentTextColor,
            primaryTextColor,
            secondaryTextColor,
            inactiveToggleTextColor,
            dividerColor,
        )
    }
}
