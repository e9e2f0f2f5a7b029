/*
 * Builds a single composable gallery that stacks 27 ButtonCell samples, separated by
 * HorizontalCellDivider, in one vertically scrolling column. The samples follow a fixed order.
 * There are three button modes (PRIMARY, SECONDARY, TERTIARY). Each mode has three content
 * layouts: headline only, headline with subtitle, and headline with subtitle and leading icon.
 * Each layout appears in three states: button click only, button plus whole-cell click, and
 * disabled. Every click handler shows a short Toast built from one Context read at the top, and
 * its text names the cell number and which target was tapped.
 */
package com.ixmevel.callevel.ui.compose.cell

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.button.CellButtonMode
import com.ixmevel.callevel.ui.compose.data.ImageData

/**
 * A scrolling list of ButtonCell samples for each button mode.
 */
@Composable
fun ButtonCellSamples() {
    // LocalContext.current is a composition local and can only be read during composition, not
    // inside the plain click lambdas below. It is therefore captured once here, and every Toast
    // lambda closes over this value.
    val context = LocalContext.current

    // The column fills the width and scrolls vertically. Its scroll state comes from
    // rememberScrollState, which keeps the offset across recompositions; without the scroll
    // modifier the lower cells of the 27 could not be reached on a short screen. Top arrangement
    // and Start alignment stack the rows from the top-left with no added spacing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Headline-only PRIMARY layout, plain state: only onButtonClick is wired, so onCellClick
        // and enabled stay at ButtonCell's defaults. Every sample passes Modifier.fillMaxWidth so
        // the cell spans the full-width column.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            headline = "Button Cell 1",
            buttonLabel = "Primary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 1 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.PRIMARY
        )

        // A divider follows every cell, including the last, so each row is separated from the
        // next.
        HorizontalCellDivider()

        // Same content as the row above plus onCellClick, so two handlers are wired. The cell
        // Toast reads "Button Cell 1 clicked" while the button Toast adds "Button in", letting a
        // tester see which target received the tap.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 1 clicked", Toast.LENGTH_SHORT).show() },
            headline = "Button Cell 1 - clickable cell",
            buttonLabel = "Primary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 1 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.PRIMARY
        )

        HorizontalCellDivider()

        // Disabled state: enabled and buttonEnabled are both false, because the cell flag and the
        // button flag are separate parameters. The lambdas are still passed, so this row differs
        // from the clickable one only in the two flags; whether taps here still produce Toasts is
        // decided inside ButtonCell.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 1 clicked", Toast.LENGTH_SHORT).show() },
            enabled = false,
            headline = "Button Cell 1 disabled",
            buttonLabel = "Primary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 1 clicked", Toast.LENGTH_SHORT).show() },
            buttonEnabled = false,
            buttonMode = CellButtonMode.PRIMARY
        )

        HorizontalCellDivider()

        // Second PRIMARY layout adds a subtitle under the headline. The Toast text switches to
        // cell 2, and since numbers 1 to 9 cover the nine mode and layout pairs, every message
        // names exactly one pair.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            headline = "Button Cell 2",
            subtitle = "Subtitle / Description",
            buttonLabel = "Primary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 2 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.PRIMARY
        )

        HorizontalCellDivider()

        // Clickable-cell variant of the subtitle layout, wiring both the cell handler and the
        // button handler.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 2 clicked", Toast.LENGTH_SHORT).show() },
            headline = "Button Cell 2 - clickable cell",
            subtitle = "Subtitle / Description",
            buttonLabel = "Primary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 2 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.PRIMARY
        )

        HorizontalCellDivider()

        // Disabled variant of the subtitle layout; as with cell 1, both enabled flags are false
        // while the handlers remain attached.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 2 clicked", Toast.LENGTH_SHORT).show() },
            enabled = false,
            headline = "Button Cell 2 disabled",
            subtitle = "Subtitle / Description",
            buttonLabel = "Primary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 2 clicked", Toast.LENGTH_SHORT).show() },
            buttonEnabled = false,
            buttonMode = CellButtonMode.PRIMARY
        )

        HorizontalCellDivider()

        // Third layout adds a leading icon. painterResource is a composable call, so the drawable
        // is resolved here during composition and wrapped in ImageData before ButtonCell receives
        // it. Every icon sample uses this same drawable.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            headline = "Button Cell 3",
            subtitle = "Subtitle / Description",
            buttonLabel = "Primary Cell Button",
            leadingIcon = ImageData(image = painterResource(id = R.drawable.ic_activity_running)),
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 3 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.PRIMARY
        )

        HorizontalCellDivider()

        // Clickable-cell variant with icon; the painter is resolved again for this call rather
        // than shared with the row above.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 3 clicked", Toast.LENGTH_SHORT).show() },
            headline = "Button Cell 3 - clickable cell",
            subtitle = "Subtitle / Description",
            buttonLabel = "Primary Cell Button",
            leadingIcon = ImageData(image = painterResource(id = R.drawable.ic_activity_running)),
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 3 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.PRIMARY
        )

        HorizontalCellDivider()

        // Disabled variant with icon, closing the PRIMARY block after nine rows.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 3 clicked", Toast.LENGTH_SHORT).show() },
            enabled = false,
            headline = "Button Cell 3 disabled",
            subtitle = "Subtitle / Description",
            buttonLabel = "Primary Cell Button",
            leadingIcon = ImageData(image = painterResource(id = R.drawable.ic_activity_running)),
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 3 clicked", Toast.LENGTH_SHORT).show() },
            buttonEnabled = false,
            buttonMode = CellButtonMode.PRIMARY
        )

        HorizontalCellDivider()

        // The SECONDARY block repeats the PRIMARY pattern with only buttonMode and the button
        // label changed. Numbering continues at 4, so cell N here uses the same layout as cell N
        // minus 3; for example, cell 4 matches cell 1 with headline only.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            headline = "Button Cell 4",
            buttonLabel = "Secondary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 4 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.SECONDARY
        )

        HorizontalCellDivider()

        // Clickable-cell variant of cell 4, again pairing a cell Toast with a button Toast.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 4 clicked", Toast.LENGTH_SHORT).show() },
            headline = "Button Cell 4 - clickable cell",
            buttonLabel = "Secondary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 4 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.SECONDARY
        )

        HorizontalCellDivider()

        // Disabled variant of cell 4, with both enabled flags false.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 4 clicked", Toast.LENGTH_SHORT).show() },
            enabled = false,
            headline = "Button Cell 4 disabled",
            buttonLabel = "Secondary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 4 clicked", Toast.LENGTH_SHORT).show() },
            buttonEnabled = false,
            buttonMode = CellButtonMode.SECONDARY
        )

        HorizontalCellDivider()

        // Subtitle layout in SECONDARY mode, matching cell 2.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            headline = "Button Cell 5",
            subtitle = "Subtitle / Description",
            buttonLabel = "Secondary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 5 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.SECONDARY
        )

        HorizontalCellDivider()

        // Clickable-cell variant of cell 5.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 5 clicked", Toast.LENGTH_SHORT).show() },
            headline = "Button Cell 5 - clickable cell",
            subtitle = "Subtitle / Description",
            buttonLabel = "Secondary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 5 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.SECONDARY
        )

        HorizontalCellDivider()

        // Disabled variant of cell 5.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 5 clicked", Toast.LENGTH_SHORT).show() },
            enabled = false,
            headline = "Button Cell 5 disabled",
            subtitle = "Subtitle / Description",
            buttonLabel = "Secondary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 5 clicked", Toast.LENGTH_SHORT).show() },
            buttonEnabled = false,
            buttonMode = CellButtonMode.SECONDARY
        )

        HorizontalCellDivider()

        // Icon layout in SECONDARY mode, matching cell 3; the painter is resolved during
        // composition as before.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            headline = "Button Cell 6",
            subtitle = "Subtitle / Description",
            buttonLabel = "Secondary Cell Button",
            leadingIcon = ImageData(image = painterResource(id = R.drawable.ic_activity_running)),
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 6 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.SECONDARY
        )

        HorizontalCellDivider()

        // Clickable-cell variant of cell 6 with icon.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 6 clicked", Toast.LENGTH_SHORT).show() },
            headline = "Button Cell 6 - clickable cell",
            subtitle = "Subtitle / Description",
            buttonLabel = "Secondary Cell Button",
            leadingIcon = ImageData(image = painterResource(id = R.drawable.ic_activity_running)),
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 6 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.SECONDARY
        )

        HorizontalCellDivider()

        // Disabled variant of cell 6, closing the SECONDARY block.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 6 clicked", Toast.LENGTH_SHORT).show() },
            enabled = false,
            headline = "Button Cell 6 disabled",
            subtitle = "Subtitle / Description",
            buttonLabel = "Secondary Cell Button",
            leadingIcon = ImageData(image = painterResource(id = R.drawable.ic_activity_running)),
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 6 clicked", Toast.LENGTH_SHORT).show() },
            buttonEnabled = false,
            buttonMode = CellButtonMode.SECONDARY
        )

        HorizontalCellDivider()

        // The TERTIARY block follows the same pattern with numbers 7 to 9, so cell N here matches
        // the layout of cell N minus 6. For example, cell 8 has a headline and subtitle, like
        // cells 2 and 5.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            headline = "Button Cell 7",
            buttonLabel = "Tertiary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 7 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.TERTIARY
        )

        HorizontalCellDivider()

        // Clickable-cell variant of cell 7.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 7 clicked", Toast.LENGTH_SHORT).show() },
            headline = "Button Cell 7 - clickable cell",
            buttonLabel = "Tertiary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 7 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.TERTIARY
        )

        HorizontalCellDivider()

        // Disabled variant of cell 7.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 7 clicked", Toast.LENGTH_SHORT).show() },
            enabled = false,
            headline = "Button Cell 7 disabled",
            buttonLabel = "Tertiary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 7 clicked", Toast.LENGTH_SHORT).show() },
            buttonEnabled = false,
            buttonMode = CellButtonMode.TERTIARY
        )

        HorizontalCellDivider()

        // Subtitle layout in TERTIARY mode.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            headline = "Button Cell 8",
            subtitle = "Subtitle / Description",
            buttonLabel = "Tertiary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 8 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.TERTIARY
        )

        HorizontalCellDivider()

        // Clickable-cell variant of cell 8.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 8 clicked", Toast.LENGTH_SHORT).show() },
            headline = "Button Cell 8 - clickable cell",
            subtitle = "Subtitle / Description",
            buttonLabel = "Tertiary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 8 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.TERTIARY
        )

        HorizontalCellDivider()

        // Disabled variant of cell 8.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 8 clicked", Toast.LENGTH_SHORT).show() },
            enabled = false,
            headline = "Button Cell 8 disabled",
            subtitle = "Subtitle / Description",
            buttonLabel = "Tertiary Cell Button",
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 8 clicked", Toast.LENGTH_SHORT).show() },
            buttonEnabled = false,
            buttonMode = CellButtonMode.TERTIARY
        )

        HorizontalCellDivider()

        // Icon layout in TERTIARY mode, the last content layout in the gallery.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            headline = "Button Cell 9",
            subtitle = "Subtitle / Description",
            buttonLabel = "Tertiary Cell Button",
            leadingIcon = ImageData(image = painterResource(id = R.drawable.ic_activity_running)),
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 9 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.TERTIARY
        )

        HorizontalCellDivider()

        // Clickable-cell variant of cell 9 with icon.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 9 clicked", Toast.LENGTH_SHORT).show() },
            headline = "Button Cell 9 - clickable cell",
            subtitle = "Subtitle / Description",
            buttonLabel = "Tertiary Cell Button",
            leadingIcon = ImageData(image = painterResource(id = R.drawable.ic_activity_running)),
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 9 clicked", Toast.LENGTH_SHORT).show() },
            buttonMode = CellButtonMode.TERTIARY
        )

        HorizontalCellDivider()

        // Disabled variant of cell 9, the final sample. It sets both enabled flags to false like
        // the other disabled rows.
        ButtonCell(
            modifier = Modifier.fillMaxWidth(),
            onCellClick = { Toast.makeText(context, "Button Cell 9 clicked", Toast.LENGTH_SHORT).show() },
            enabled = false,
            headline = "Button Cell 9 disabled",
            subtitle = "Subtitle / Description",
            buttonLabel = "Tertiary Cell Button",
            leadingIcon = ImageData(image = painterResource(id = R.drawable.ic_activity_running)),
            onButtonClick = { Toast.makeText(context, "Button in Button Cell 9 clicked", Toast.LENGTH_SHORT).show() },
            buttonEnabled = false,
            buttonMode = CellButtonMode.TERTIARY
        )

        // The trailing divider after the last disabled row ends the list. Removing it would leave
        // cell 9 as the only row without a rule beneath it.
        HorizontalCellDivider()
    }
}
