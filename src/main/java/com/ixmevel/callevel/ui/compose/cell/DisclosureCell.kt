/*
 * Builds a disclosure-style list row by wrapping the shared Cell composable and filling its start,
 * center and end slots with CellStartContent, CellCenterContent and CellEndContent. The enabled
 * flag drives both Cell and each slot's highlighted state, and colors goes to Cell and the center
 * content alike. A demo composable and its preview render three sample rows inside the theme.
 */
package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.core.extensions.getToTestId
import com.ixmevel.callevel.ui.compose.data.CellColorData
import com.ixmevel.callevel.ui.compose.data.CellStyleData
import com.ixmevel.callevel.ui.compose.data.CellTitleIconData
import com.ixmevel.callevel.ui.compose.data.IconData
import com.ixmevel.callevel.ui.compose.text.RKTextLabel
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.ixmevel.callevel.ui.compose.theme.RKTypography

/**
 * Cell with a center title row and an end icon; no start icon by default.
 * The test tag is derived from the title, or from `disclosure_cell` when the title is missing or empty.
 *
 * @param style Text style for the center content.
 */
@Composable
fun DisclosureCell(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    selected: Boolean = false,
    showDivider: Boolean = false,
    startIcon: IconData? = null,
    endIcon: IconData? = null,
    title: String? = null,
    subtitle: String? = null,
    detail: String? = null,
    titleIcon: CellTitleIconData? = null,
    style: CellStyleData = CellStyleData(),
    colors: CellColorData = CellColorData()
) {
    // takeIf maps an empty title to null, so null and "" take the same fallback, and the fallback
    // goes through the same getToTestId conversion as a real title.
    val testToken = title?.takeIf { it.isNotEmpty() }?.getToTestId() ?: "disclosure_cell".getToTestId()
    Cell(
        modifier = modifier.semantics(mergeDescendants = true) {
            // Exposes the test tag as a resource id so that view-based UI test tools can locate
            // the row.
            testTagsAsResourceId = true
            this.testTag = testToken
        },
        onClick = onClick,
        enabled = enabled,
        colors = colors,
        selected = selected,
        startContent = {
            CellStartContent(
                icon = startIcon,
                highlighted = enabled
            )
        },
        centerContent = {
            CellCenterContent(
                modifier = Modifier.weight(1f),
                title = title,
                icon = titleIcon,
                subtitle = subtitle,
                note = detail,
                highlighted = enabled,
                styles = style,
                colors = colors,
                showDivider = showDivider
            )
        },
        endContent = {
            CellEndContent(
                icon = endIcon,
                highlighted = enabled
            )
        }
    )
}

/**
 * Stacks three sample rows: one with a divider, one plain, and one with a click handler.
 */
@Composable
fun DemoDisclosureCell() {
    // The theme wrapper supplies the styles that the cells and the heading read.
    RKTheme {
        Column(modifier = Modifier.padding(20.dp)) {
            RKTextLabel(text = "DisclosureCell", style = RKTypography.h3Title)
            Spacer(modifier = Modifier.height(19.dp))
            DisclosureCell(
                title = "User ID",
                detail = "19283910",
                showDivider = true
            )
            Spacer(modifier = Modifier.height(19.dp))
            DisclosureCell(
                title = "Email",
                detail = "user@mail.example"
            )
            Spacer(modifier = Modifier.height(19.dp))
            // Only this row sets onClick; the other two keep the default no-op handler.
            DisclosureCell(
                title = "Device ID",
                detail = "aCD8rY",
                onClick = { print("ActionCellDisclosure - Card Edit Device") }
            )
        }
    }

}

/**
 * Renders the demo in the IDE preview over a background.
 */
@Composable
@Preview(showBackground = true)
fun PreviewDemoDisclosureCell() {
    DemoDisclosureCell()
}
