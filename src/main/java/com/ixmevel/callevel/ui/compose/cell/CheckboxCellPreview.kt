/*
 * Builds a design-time preview of the checkbox cell in four variants: title only and title with
 * subtitle, each shown enabled and disabled. The cells are stacked in a full-width column that
 * scrolls vertically, with a divider after each one. Every cell has its own remembered Boolean
 * that starts false, and its onCheckedChange writes the new value back into that state. Because of
 * this, toggling one cell in an interactive preview leaves the other cells unchanged.
 */
package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun CheckboxCellPreview() {
    // Vertical scrolling backed by a remembered scroll state lets the stack grow taller than the
    // preview frame without clipping the lower variants.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // remember keeps this state across recompositions; without it, every recomposition would
        // recreate the state as false and a toggle would not persist.
        val checked1 = remember { mutableStateOf(false) }
        CheckboxCell(
            modifier = Modifier.fillMaxWidth(),
            checked = checked1.value,
            onCheckedChange = { checked1.value = it },
            title = "Checkbox Cell 1",
        )

        HorizontalCellDivider()

        // Same arguments as the cell above plus enabled = false, so that flag is the only
        // difference between the two.
        val checked1Disabled = remember { mutableStateOf(false) }
        CheckboxCell(
            modifier = Modifier.fillMaxWidth(),
            checked = checked1Disabled.value,
            onCheckedChange = { checked1Disabled.value = it },
            enabled = false,
            title = "Checkbox Cell 1 disabled",
        )

        HorizontalCellDivider()

        // Second pair: the same setup as the first pair plus a subtitle, so the two pairs differ
        // only in the extra text line.
        val checked2 = remember { mutableStateOf(false) }
        CheckboxCell(
            modifier = Modifier.fillMaxWidth(),
            checked = checked2.value,
            onCheckedChange = { checked2.value = it },
            title = "Checkbox Cell 2",
            subtitle = "Subtitle / Description",
        )

        HorizontalCellDivider()

        val checked2Disabled = remember { mutableStateOf(false) }
        CheckboxCell(
            modifier = Modifier.fillMaxWidth(),
            checked = checked2Disabled.value,
            onCheckedChange = { checked2Disabled.value = it },
            enabled = false,
            title = "Checkbox Cell 2 disabled",
            subtitle = "Subtitle / Description",
        )

        // The last cell also gets a divider, so every variant is followed by one.
        HorizontalCellDivider()
    }
}
