/*
 * Builds a design-time preview of the checkmark cell in seven variants. Three layouts (title only,
 * title with subtitle, and title with subtitle and leading icon) each appear enabled and disabled,
 * plus one enabled cell that starts checked. The cells sit in a full-width column that scrolls
 * vertically, with a divider after each one. Each variant owns a separate remembered Boolean whose
 * onCheckedChange stores the value it receives. That value feeds back as checked on the next
 * composition, so the cells toggle independently of one another.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.data.ImageData

@Preview
@Composable
private fun CheckmarkCellPreview() {
    // Scrolling keeps all seven variants reachable when their combined height exceeds the preview
    // frame.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Although the state is named "selected", it is passed through the cell's checked
        // parameter and updated from onCheckedChange.
        val selected1 = remember { mutableStateOf(false) }
        CheckmarkCell(
            modifier = Modifier.fillMaxWidth(),
            checked = selected1.value,
            onCheckedChange = { selected1.value = it },
            title = "Checkmark Cell 1",
        )

        HorizontalCellDivider()

        val selected1Disabled = remember { mutableStateOf(false) }
        // Same arguments as the cell above plus enabled = false, so any rendering difference
        // comes from that flag alone.
        CheckmarkCell(
            modifier = Modifier.fillMaxWidth(),
            checked = selected1Disabled.value,
            onCheckedChange = { selected1Disabled.value = it },
            enabled = false,
            title = "Checkmark Cell 1 disabled",
        )

        HorizontalCellDivider()

        // Second pair: the first pair's arguments plus a subtitle.
        val selected2 = remember { mutableStateOf(false) }
        CheckmarkCell(
            modifier = Modifier.fillMaxWidth(),
            checked = selected2.value,
            onCheckedChange = { selected2.value = it },
            title = "Checkmark Cell 2",
            subtitle = "Subtitle / Description",
        )

        HorizontalCellDivider()

        val selected2Disabled = remember { mutableStateOf(false) }
        CheckmarkCell(
            modifier = Modifier.fillMaxWidth(),
            checked = selected2Disabled.value,
            onCheckedChange = { selected2Disabled.value = it },
            enabled = false,
            title = "Checkmark Cell 2 disabled",
            subtitle = "Subtitle / Description",
        )

        HorizontalCellDivider()

        // Third pair: a subtitle plus a leading icon, wrapped in ImageData with only its image
        // argument set. painterResource is a composable call, so the drawable is loaded during
        // composition inside this preview.
        val selected3 = remember { mutableStateOf(false) }
        CheckmarkCell(
            modifier = Modifier.fillMaxWidth(),
            checked = selected3.value,
            onCheckedChange = { selected3.value = it },
            icon = ImageData(
                image = painterResource(R.drawable.ic_activity_running),
            ),
            title = "Checkmark Cell 3",
            subtitle = "Subtitle / Description",
        )

        HorizontalCellDivider()

        // Matches the cell above in icon, subtitle and callback, and differs only in enabled =
        // false and its title.
        val selected3Disabled = remember { mutableStateOf(false) }
        CheckmarkCell(
            modifier = Modifier.fillMaxWidth(),
            checked = selected3Disabled.value,
            onCheckedChange = { selected3Disabled.value = it },
            enabled = false,
            icon = ImageData(
                image = painterResource(R.drawable.ic_activity_running),
            ),
            title = "Checkmark Cell 3 disabled",
            subtitle = "Subtitle / Description",
        )

        HorizontalCellDivider()

        // Only this state starts true, so the static preview shows one selected cell; every other
        // variant renders unselected (the kit's CheckmarkCell shows no value text).
        val selected4 = remember { mutableStateOf(true) }
        // This cell is enabled, so in an interactive preview its callback can clear the initial
        // true value like any other cell.
        CheckmarkCell(
            modifier = Modifier.fillMaxWidth(),
            checked = selected4.value,
            onCheckedChange = { selected4.value = it },
            title = "Checkmark Cell 4",
            subtitle = "Subtitle / Description",
        )

        // The closing divider follows the pattern of a divider after every cell.
        HorizontalCellDivider()
    }
}
