/*
 * Draws a full-width text button whose colors all come from a CellButtonMode, plus a demo column
 * of the three modes and a preview of that column. CellButton remembers an interaction source and
 * reads its pressed state to pick the container color on each recomposition. It wraps the Material
 * Button in composition locals built from the mode's resting background. DemoCellButtons places
 * the samples inside RKTheme, and the preview only calls it.
 */
package com.ixmevel.callevel.ui.compose.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Full-width cell-style button with a centered text title.
 * The background color follows the given mode and changes while the button is pressed.
 */
@Composable
fun CellButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    mode: CellButtonMode,
    enabled: Boolean = true
) {
    // remember keeps the same source across recompositions, and passing it to Button makes the
    // pressed state below follow touches on this button.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    // Re-evaluated on every recomposition: pressing a PRIMARY button switches it from its
    // background to its pressed background, and releasing it switches back.
    val backgroundColor = if (isPressed.value) {
        mode.pressedBackgroundColor()
    } else {
        mode.backgroundColor()
    }
    // The ripple provider takes the resting background, not backgroundColor, so its input stays
    // the same while the pressed state flips.
    CompositionLocalProvider(RKButtonRippleThemeProvider(mode.backgroundColor()).config) {
        // Padding comes before fillMaxWidth, so the button fills the width left inside a 16 dp
        // margin. When enabled is false, the container takes the disabled background, but the text
        // keeps the enabled content color.
        Button(
            onClick = onClick,
            modifier = modifier
                .padding(DsSize.DP_16)
                .fillMaxWidth(),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = backgroundColor,
                contentColor = mode.contentColor(),
                disabledContainerColor = mode.disabledBackgroundColor(),
                disabledContentColor = mode.contentColor()
            ),
            contentPadding = RKButtonDefaults.ContentPadding.small,
            interactionSource = interactionSource
        ) {
            // The text color is set in the style as well as through the button colors, and both
            // use contentColor.
            Text(
                text = text,
                style = DsTypography.h4Title.copy(color = mode.contentColor()),
                modifier = Modifier
                    .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8)
                ,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun DemoCellButtons() {
    RKTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, alignment = Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CellButton(mode = CellButtonMode.PRIMARY, text = "Continue", onClick = {})
            CellButton(mode = CellButtonMode.SECONDARY, text = "Detail", onClick = {})
            CellButton(mode = CellButtonMode.TERTIARY, text = "Cancel", onClick = {})
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewDemoCellButtons() {
    DemoCellButtons()
}
