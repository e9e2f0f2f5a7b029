/*
 * Builds a demo of navigation-bar styling: one screen lists the three NavBarTransparentMode values
 * as clickable cards, and another renders a full page whose top bar takes its colours from a
 * chosen mode. The two screens connect only through callbacks. A card click hands its mode to
 * onModeClick, and the back icon calls onClick, so the host decides how to move between them.
 */
package com.ixmevel.callevel.ui.compose.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum

import com.ixmevel.callevel.ui.compose.navbar.NavBar
import com.ixmevel.callevel.ui.compose.navbar.NavBarTransparentMode
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.ixmevel.callevel.ui.compose.theme.RKThemeTransparentBackground

/**
 * Wraps everything in RKTheme, so this screen keeps the default NavBar styling that its intro text
 * describes.
 */
@Composable
fun DemoNavBar(
    onModeClick: (NavBarTransparentMode) -> Unit,
) {
    RKTheme {
        // verticalScroll comes before padding, so the 16 dp inset sits inside the scrolling
        // content and scrolls with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16),
            verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "By default, RKTheme uses a NavBar with Primary color for the background, and Foreground color for the content, like the one in this screen.\n" +
                    "There are 3 additional modes that use a NavBar with Transparent color for the foreground, and Foreground / Primary Utility / Primary color for the content. " +
                    "Each one of those options will open a new screen to show how it looks like."
            )
            // Adds one card per mode, in FOREGROUND, PRIMARY_UTILITY, PRIMARY order, all sharing
            // one callback, so the caller tells them apart only by the mode argument.
            DemoNavBarTransparentOption(
                mode = NavBarTransparentMode.FOREGROUND,
                onModeClick = onModeClick
            )
            DemoNavBarTransparentOption(
                mode = NavBarTransparentMode.PRIMARY_UTILITY,
                onModeClick = onModeClick
            )
            DemoNavBarTransparentOption(
                mode = NavBarTransparentMode.PRIMARY,
                onModeClick = onModeClick
            )
        }
    }
}

/**
 * Shows the enum constant's name as a label with its description below; a tap anywhere on the card
 * reports this mode.
 */
@Composable
fun DemoNavBarTransparentOption(
    mode: NavBarTransparentMode,
    onModeClick: (NavBarTransparentMode) -> Unit,
) {
    Card {
        // clickable is applied before padding, so the padded margin is part of the touch target.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onModeClick(mode) }
                .padding(DsSize.DP_16),
            verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = mode.name,
                style = MaterialTheme.typography.labelLarge,
            )
            Text(
                text = mode.description
            )
        }
    }
}

/**
 * Uses RKThemeTransparentBackground instead of RKTheme. The mode supplies the Scaffold background
 * and the NavBar's container and content colours, with FOREGROUND as the default mode.
 */
@Composable
internal fun DemoRKThemeTransparentBackground(
    mode: NavBarTransparentMode = NavBarTransparentMode.FOREGROUND,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    RKThemeTransparentBackground {
        // The content column applies the Scaffold's paddingValues first so its text starts below
        // the top bar, then adds its own 16 dp inset. The NavBar has zero shadow elevation, and
        // the back icon forwards straight to onClick.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    mode.preferredBackgroundColorForScaffold()
                ),
            topBar = {
                NavBar(
                    title = { Text("Demo Nav Bar") },
                    navigationIcon = {
                        IconButton(
                            onClick = onClick,
                            content = {
                                Icon(
                                    imageVector = Icons.Default.ArrowBack,
                                    contentDescription = null
                                )
                            }
                        )
                    },
                    containerColor = mode.backgroundColor(),
                    contentColor = mode.contentColor(),
                    shadowElevation = DsSize.DP_0
                )
            }
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(DsSize.DP_16)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
                horizontalAlignment = Alignment.Start,
            ) {
                Text("Demo screen with a transparent toolbar with mode ${mode.name}")
                // LoremIpsum(100) supplies a single 100-word placeholder text, and first() takes
                // it so the column has enough content to scroll.
                Text(LoremIpsum(100).values.first())
            }
        }
    }
}


/**
 * Passes an empty lambda, so taps do nothing in the preview pane.
 */
@Preview
@Composable
fun PreviewDemoNavBar() {
    DemoNavBar(onModeClick = {})
}

/**
 * Gives each mode its own preview so the three top-bar colourings can be compared side by side.
 */
@Preview
@Composable
fun PreviewDemoRKThemeTransparentBackgroundForeground() {
    DemoRKThemeTransparentBackground(mode = NavBarTransparentMode.FOREGROUND, onClick = {})
}

@Preview
@Composable
fun PreviewDemoRKThemeTransparentBackgroundPrimary() {
    DemoRKThemeTransparentBackground(mode = NavBarTransparentMode.PRIMARY, onClick = {})
}

@Preview
@Composable
fun PreviewDemoRKThemeTransparentBackgroundPrimaryUtility() {
    DemoRKThemeTransparentBackground(mode = NavBarTransparentMode.PRIMARY_UTILITY, onClick = {})
}
