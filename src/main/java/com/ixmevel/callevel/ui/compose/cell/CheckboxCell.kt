/*
 * Shows a tappable row with a checkbox at the start and a title and subtitle in the middle, built
 * on Cell, with a demo and a preview. The checked value is hoisted: the caller must store whatever
 * onCheckedChange reports, or the box never changes.
 */
package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
fun CheckboxCell(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
    title: String? = null,
    subtitle: String? = null
) {
    // Tapping anywhere on the row reports the negation of the current value, which matches what
    // the box itself reports. Enabled goes to both the row and the box, and the text is
    // highlighted only while enabled.
    Cell(
        modifier = modifier,
        onClick = { onCheckedChange(!checked) },
        enabled = enabled,
        startContent = {
            Checkbox(
                checked = checked,
                onCheckedChange = onCheckedChange,
                enabled = enabled,
                modifier = Modifier.padding(end = DsSize.DP_8)
            )
        },
        centerContent = {
            CellCenterContent(
                title = title,
                subtitle = subtitle,
                highlighted = enabled,
                modifier = Modifier
                    .weight(1f)
            )
        }
    )
}

@Composable
fun DemoCheckboxCell() {
    RKTheme {
        // One saved boolean drives the first two cells, and rememberSaveable keeps it across
        // activity recreation.
        var checked by rememberSaveable { mutableStateOf(false) }
        Column {
            HorizontalCellDivider()
            CheckboxCell(
                checked = checked,
                onCheckedChange = { checked = it },
                title = "Maybe",
                subtitle = "I am thinking about it"
            )
            HorizontalCellDivider()
            // This cell shows and stores the inverse, so the two act as a pair. Starting from
            // false, Maybe is unchecked and Definitely checked; tapping Definitely reports false,
            // which stores true and swaps both.
            CheckboxCell(
                checked = !checked,
                onCheckedChange = { checked = !it },
                title = "Definitely",
                subtitle = "I definitely want to",
            )
            HorizontalCellDivider()
            // A fixed false value with a no-op callback shows the disabled look.
            CheckboxCell(
                checked = false,
                onCheckedChange = {},
                enabled = false,
                title = "No way",
                subtitle = "No way I want to do this"
            )
            HorizontalCellDivider()
        }
    }
}

/**
 * Renders the demo in the IDE preview.
 */
@Preview
@Composable
fun PreviewDemoCheckboxCell() {
    DemoCheckboxCell()
}
