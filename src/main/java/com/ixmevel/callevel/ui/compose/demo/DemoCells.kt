/*
 * Builds a scrollable menu of tappable cards, one per cell demo, each showing a fixed title and
 * invoking a caller-supplied callback when tapped. DemoCellsHome pairs nine callbacks with nine
 * labels and lays out one DemoCellsCard per pair. The caller decides what each tap does. The
 * preview renders the menu with no-op callbacks.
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

import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
fun DemoCells() {
    RKTheme {

    }
}

/**
 * Clickable comes before padding in the chain, so taps register across the full card width and its
 * 16dp inset rather than only on the text; reordering them would shrink the tap target.
 */
@Composable
fun DemoCellsCard(title: String, onClick: () -> Unit) {

    Card {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onClick()
                }
                .padding(
                    horizontal = DsSize.DP_16,
                    vertical = DsSize.DP_16
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title
            )
        }
    }
}

/**
 * Holds no state of its own beyond the scroll position, and each callback is handed to its card
 * unchanged.
 */
@Composable
fun DemoCellsHome(
    onHeader: () -> Unit,
    onDisplay: () -> Unit,
    onDisclosure: () -> Unit,
    onInput: () -> Unit,
    onSwitch: () -> Unit,
    onCheckbox: () -> Unit,
    onCheckmark: () -> Unit,
    onButton: () -> Unit,
    onTag: () -> Unit,
) {
    // Scroll is applied before padding, so the 16dp inset scrolls with the cards. spacedBy adds
    // 16dp only between cards, not above the first or below the last.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                horizontal = DsSize.DP_16,
                vertical = DsSize.DP_16
            ),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
        horizontalAlignment = Alignment.Start
    ) {
        // Card order matches parameter order, Header first and Tag last.
        DemoCellsCard("Header Cell", onHeader)
        DemoCellsCard("Display Cell", onDisplay)
        DemoCellsCard("Disclosure Cell", onDisclosure)
        DemoCellsCard("Input Cell", onInput)
        DemoCellsCard("Switch Cell", onSwitch)
        DemoCellsCard("Checkbox Cell", onCheckbox)
        DemoCellsCard("Checkmark Cell", onCheckmark)
        DemoCellsCard("Button Cell", onButton)
        DemoCellsCard("Tag Cell", onTag)
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewDemoCellsHome() {
    // Nine empty lambdas fill the parameters positionally, so taps in the preview do nothing.
    DemoCellsHome({}, {}, {}, {}, {}, {}, {}, {}, {})
}
