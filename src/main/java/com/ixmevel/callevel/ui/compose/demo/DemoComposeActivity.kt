/*
 * Builds a demo screen for browsing design-system samples. DemoCompose creates one NavController
 * and a NavHost inside RKScreen's content slot. The start destination is a scrolling list of
 * clickable cards, and each card's callback navigates that same controller to one sample route.
 * Only the NavBar sample receives onNavBarModeChange, so it alone can send a mode back to whoever
 * hosts DemoCompose. The preview renders just the home list with no-op callbacks.
 */
package com.ixmevel.callevel.ui.compose.demo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.navbar.NavBarTransparentMode
import com.ixmevel.callevel.ui.compose.tag.DemoTags
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKScreen

@Composable
fun DemoCompose(
    onBack: () -> Unit,
    onNavBarModeChange: (NavBarTransparentMode) -> Unit,
) {
    // Remembered so the same controller and back stack survive recomposition; created above
    // NavHost so both the host and the home callbacks share it.
    val navController = rememberNavController()

    // The contentPadding handed to this lambda is applied to the Column, so every destination is
    // inset by whatever padding RKScreen reports.
    RKScreen(
        TextSource.ResourceId(R.string.demo_compose_title),
        onBack,
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each navigate call below must use a route registered by a composable entry here,
            // otherwise navigation throws IllegalArgumentException at click time.
            NavHost(navController = navController, startDestination = DemoNavigationOption.Home.route) {
                composable(DemoNavigationOption.Home.route) {
                    // Each callback pushes a new back stack entry on top of home, so system back
                    // pops it and returns to this list.
                    DemoComposeHome(
                        onColors = { navController.navigate(DemoNavigationOption.Colors.route) },
                        onTypographies = { navController.navigate(DemoNavigationOption.Typographies.route) },
                        onButtons = { navController.navigate(DemoNavigationOption.Buttons.route) },
                        onTags = { navController.navigate(DemoNavigationOption.Tags.route) },
                        onNavBar = { navController.navigate(DemoNavigationOption.NavBar.route) },
                        onCells = { navController.navigate(DemoNavigationOption.Cells.route) },
                        onModals = { navController.navigate(DemoNavigationOption.Modals.route) },
                    )
                }
                composable(DemoNavigationOption.Colors.route) {
                    DemoColors()
                }
                composable(DemoNavigationOption.Typographies.route) {
                    DemoTypographies()
                }
                composable(DemoNavigationOption.Buttons.route) {
                    DemoButtons()
                }
                composable(DemoNavigationOption.Tags.route) {
                    DemoTags()
                }
                composable(DemoNavigationOption.NavBar.route) {
                    // The one destination given a callback out of this screen; modes chosen there
                    // reach the caller of DemoCompose rather than staying inside the nav graph.
                    DemoNavBar(onNavBarModeChange)
                }
                composable(DemoNavigationOption.Cells.route) {
                    DemoCells()
                }
                composable(DemoNavigationOption.Modals.route) {
                    DemoModals()
                }
            }
        }
    }
}

@Composable
fun DemoComposeHome(
    onColors: () -> Unit,
    onTypographies: () -> Unit,
    onButtons: () -> Unit,
    onTags: () -> Unit,
    onNavBar: () -> Unit,
    onCells: () -> Unit,
    onModals: () -> Unit,
) {
    // verticalScroll comes before padding, so the padding scrolls with the cards; spacedBy puts
    // DP_16 gaps between the seven cards only, not before the first or after the last.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
        horizontalAlignment = Alignment.Start,
    ) {
        // Titles are literal strings rather than string resources, so they are never translated.
        DemoComposeHomeCard("Colors", onColors)
        DemoComposeHomeCard("Typographies", onTypographies)
        DemoComposeHomeCard("Buttons", onButtons)
        DemoComposeHomeCard("Tags", onTags)
        DemoComposeHomeCard("NavBar", onNavBar)
        DemoComposeHomeCard("Cells", onCells)
        DemoComposeHomeCard("Modals", onModals)
    }
}

@Composable
fun DemoComposeHomeCard(title: String, onClick: () -> Unit) {
    Card {
        // clickable is applied before padding, so the full card width including its padding is the
        // touch and ripple area, not just the text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                style = DsTypography.h3Title,
            )
        }
    }
}

@Preview
@Composable
fun PreviewDemoComposeHome() {
    // Empty lambdas mean tapping a card in the preview does nothing, since no NavController exists
    // here.
    DemoComposeHome(
        onColors = {},
        onTypographies = {},
        onButtons = {},
        onTags = {},
        onNavBar = {},
        onCells = {},
        onModals = {},
    )
}
