/*
 * Renders a design-preview gallery of SecondaryButton variants in one vertically scrollable,
 * centered column, with DP_16 spacing between entries. The default, WHITE and SMALL modes each
 * appear once enabled and once with enabled = false. WHITE buttons sit inside a nested
 * accent-colored column. The last two entries skip the text parameter and pass a custom content
 * lambda. That lambda delegates to the private helpers, which lay out a lock icon next to a label.
 */
package com.ixmevel.callevel.ui.compose.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Builds the slot content for the enabled icon button: a lock icon, a DP_16 gap and an
 * accent-colored label, wrapped in its own Row that sizes to its children and centers them
 * horizontally.
 */
@Composable
private fun iconButtonContent(scope: RowScope) {
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(imageVector = Icons.Filled.Lock, contentDescription = "Lock")
        Spacer(modifier = Modifier.width(DsSize.DP_16))
        Text(
            "Icon Button",
            textAlign = TextAlign.Center,
            color = DsColor.asicsAccent,
            modifier = Modifier
                .wrapContentWidth()
        )
    }
}

/**
 * Uses the same layout as iconButtonContent but with an uppercased label and no explicit color.
 * Text therefore resolves its color from the surrounding content rather than using the accent
 * color of the enabled version.
 */
@Composable
private fun iconButtonDisabledContent(scope: RowScope) {
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier.wrapContentWidth(),
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(imageVector = Icons.Filled.Lock, contentDescription = "Lock")
        Spacer(modifier = Modifier.width(DsSize.DP_16))
        Text(
            "Icon Button Disabled".uppercase(),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .wrapContentWidth()
        )
    }
}

@Preview
@Composable
internal fun SecondaryButtonShowcase() {

    // verticalScroll comes before padding, so the DP_16 inset is part of the scrolled content and
    // moves with it. fillMaxSize bounds the viewport that the scroll state measures against.
    Column(
        modifier = Modifier
            .fillMaxSize()
            // Allow scrolling
            .verticalScroll(rememberScrollState())
            .padding(DsSize.DP_16, DsSize.DP_16),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Default
        Text("These are the basic implementations for a SecondaryButton. This version shows the text as it was provided, it does not force capitalization.")
        // The uppercase() call is applied here at the call site, matching the note above that the
        // button itself does not change the text's case.
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {},
            text = "Secondary Button".uppercase()
        )
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {},
            enabled = false,
            text = "Secondary Button Disabled".uppercase()
        )

        // WHITE-mode buttons are grouped inside an accent-filled column so they are drawn over a
        // colored backdrop. The vertical padding keeps the first and last buttons off that
        // backdrop's edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(DsColor.asicsAccent)
                .padding(vertical = DsSize.DP_16),
            verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // White
            SecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                mode = SecondaryButtonMode.WHITE,
                onClick = {},
                text = "Secondary Button White".uppercase()
            )
            SecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                mode = SecondaryButtonMode.WHITE,
                onClick = {},
                enabled = false,
                text = "Secondary Button White Disabled".uppercase()
            )
        }

        // Small
        SecondaryButton(
            modifier = Modifier.wrapContentWidth(),
            mode = SecondaryButtonMode.SMALL,
            onClick = {},
            text = "Secondary Button Small"
        )
        // SMALL mode uses wrapContentWidth rather than fillMaxWidth, so these buttons take only
        // the width of their mixed-case labels.
        SecondaryButton(
            modifier = Modifier.wrapContentWidth(),
            mode = SecondaryButtonMode.SMALL,
            onClick = {},
            enabled = false,
            text = "Secondary Button Small Disabled"
        )

        // Icon Button
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {},
            content = { iconButtonContent(scope = this) }
        )
        // The content lambda's receiver is passed on as the RowScope argument, which shows the
        // button invokes its content slot within a RowScope.
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {},
            enabled = false,
            content = { iconButtonDisabledContent(scope = this) }
        )
    }
}
