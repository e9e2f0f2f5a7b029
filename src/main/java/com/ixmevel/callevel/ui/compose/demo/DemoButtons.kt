/*
 * Builds a demo screen with four tappable cards, one for each button kind. DemoButtons wraps
 * DemoButtonsHome in RKTheme and passes empty click handlers. DemoButtonsHome stacks the cards and
 * gives each one its own callback. DemoButtonsCard makes the whole padded card area respond to a
 * tap.
 */
package com.ixmevel.callevel.ui.compose.demo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
fun DemoButtons() =
    RKTheme {
        // Every handler here is an empty lambda, so this entry point and its preview show layout
        // only and taps do nothing.
        DemoButtonsHome(
            onPrimaryClick = { },
            onSecondaryClick = { },
            onTertiaryClick = { },
            onCellClick = { },
        )
    }

@Composable
fun DemoButtonsHome(
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onTertiaryClick: () -> Unit,
    onCellClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(vertical = DsSize.DP_16, horizontal = DsSize.DP_16),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
    ) {
        // Call order sets the top-to-bottom order on screen, with 16dp gaps from spacedBy.
        DemoButtonsCard("Primary Button", onPrimaryClick)
        DemoButtonsCard("Secondary Button", onSecondaryClick)
        DemoButtonsCard("Tertiary Button", onTertiaryClick)
        DemoButtonsCard("Cell Button", onCellClick)
    }
}

@Composable
fun DemoButtonsCard(title: String, onClick: () -> Unit) {
    Card() {
        Column(
            modifier =
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(vertical = DsSize.DP_16, horizontal = DsSize.DP_16)) {
            Text(title)
        }
    }
}

@Preview
@Composable
internal fun PreviewDemoButtons() = DemoButtons()
