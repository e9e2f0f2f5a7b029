/*
 * Renders a read-only list row by filling the start, center and end slots of Cell, passing the
 * same enabled flag to each slot as its highlighted state. The previews show the cell in light and
 * dark themes with different sets of the optional texts.
 */
package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.ixmevel.callevel.ui.compose.data.IconData
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
fun DisplayCell(
    modifier: Modifier = Modifier,
    startIcon: IconData? = null,
    title: String? = null,
    subtitle: String? = null,
    endText: String? = null,
    endIcon: IconData? = null,
    enabled: Boolean = true
) {
    // The enabled flag goes both to Cell and to every slot, so one flag switches all three slots
    // out of their highlighted state together.
    Cell(
        modifier = modifier,
        enabled = enabled,
        startContent = {
            CellStartContent(highlighted = enabled, icon = startIcon)
        },
        centerContent = {
            CellCenterContent(
                modifier = Modifier.weight(1f),
                title = title,
                subtitle = subtitle,
                highlighted = enabled
            )
        },
        endContent = {
            CellEndContent(
                highlighted = enabled,
                text = endText,
                icon = endIcon
            )
        },
    )
}

@PreviewLightDark
@Composable
internal fun DemoDisplayCell() {
    RKTheme {
        Column {
            DisplayCell(
                title = "Title",
                endText = "End Text"
            )
            DisplayCell(
                title = "Title",
                subtitle = "Subtitle"
            )
            DisplayCell(
                subtitle = "Subtitle",
                endText = "End Text"
            )
            // The last sample passes enabled = false to show the disabled state.
            DisplayCell(
                subtitle = "Subtitle",
                enabled = false
            )
        }
    }
}

@Preview
@Composable
internal fun PreviewDemoDisplayCell() {
    DemoDisplayCell()
}
