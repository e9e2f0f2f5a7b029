/*
 * Renders a scrollable gallery of DisclosureCell variants, from a bare title up to every slot
 * filled, followed by a disabled copy of the full cell. Each cell is followed by a
 * HorizontalCellDivider. Every clickable sample shows the same short Toast through one Context
 * read at the top. The samples share no state, and their order in the Column is their order on
 * screen.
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
import com.ixmevel.callevel.ui.compose.data.CellTitleIconData
import com.ixmevel.callevel.ui.compose.data.ImageData

/**
 * Takes no parameters; painterResource is called inline in each sample because it has to run
 * inside composition.
 */
@Composable
fun DisclosureCellSamples() {
    // LocalContext can only be read during composition, while the onClick lambdas run later
    // outside it, so the Context is captured once here for every Toast.
    val context = LocalContext.current
    // rememberScrollState keeps the scroll offset across recompositions instead of resetting it to
    // the top.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        /**
         * title
         */
        DisclosureCell(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                Toast.makeText(context, "Disclosure Cell clicked", Toast.LENGTH_SHORT).show()
            },
            title = "Disclosure Cell (title)"
        )
        // A divider follows every cell, including the last.
        HorizontalCellDivider()
        /**
         * title, end icon
         */
        DisclosureCell(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                Toast.makeText(context, "Disclosure Cell clicked", Toast.LENGTH_SHORT).show()
            },
            endIcon = ImageData(painterResource(R.drawable.ic_activity_running)),
            title = "Disclosure Cell (title, endIcon)"
        )
        HorizontalCellDivider()

        /**
         * title w/ icon
         */
        DisclosureCell(
            modifier = Modifier.fillMaxWidth(),
            title = "Disclosure Cell (title w/ icon)",
            titleIcon = CellTitleIconData(R.drawable.rkgobadge_fullcolor)
        )
        // The sample above passes no onClick, so it gets DisclosureCell's default for that
        // parameter. Its titleIcon takes a raw drawable id through CellTitleIconData, not a
        // painter as ImageData does.
        HorizontalCellDivider()

        /**
         * start icon, title
         */
        DisclosureCell(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                Toast.makeText(context, "Disclosure Cell clicked", Toast.LENGTH_SHORT).show()
            },
            startIcon = ImageData(painterResource(R.drawable.ic_activity_running)),
            title = "Disclosure Cell (startIcon, title)"
        )
        // Next comes a subtitle, then titleIcon, detail and endIcon together.
        HorizontalCellDivider()

        /**
         * start icon, title, subTitle
         */
        DisclosureCell(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                Toast.makeText(context, "Disclosure Cell clicked", Toast.LENGTH_SHORT).show()
            },
            startIcon = ImageData(painterResource(R.drawable.ic_activity_running)),
            title = "Disclosure Cell (startIcon, title, subtitle)",
            subtitle = "Subtitle / Description"
        )
        // The next sample fills every slot; detail holds the text its heading calls the note.
        HorizontalCellDivider()

        /**
         * start icon, title w/ icon, subTitle, note, end icon
         */
        DisclosureCell(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                Toast.makeText(context, "Disclosure Cell clicked", Toast.LENGTH_SHORT).show()
            },
            title = "Disclosure Cell (startIcon, title w/ icon, subtitle, note, endIcon)",
            subtitle = "Subtitle / Description",
            detail = "note",
            startIcon = ImageData(painterResource(R.drawable.ic_activity_running)),
            titleIcon = CellTitleIconData(R.drawable.rkgobadge_fullcolor),
            endIcon = ImageData(painterResource(R.drawable.ic_activity_running))
        )
        // The last sample repeats the full cell with enabled = false and the same onClick, so the
        // disabled look sits directly under its enabled twin.
        HorizontalCellDivider()

        /**
         * title w/ icon, subTitle, note, end icon, disabled
         */
        DisclosureCell(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                Toast.makeText(context, "Disclosure Cell clicked", Toast.LENGTH_SHORT).show()
            },
            title = "Disabled Disclosure Cell (startIcon, title w/ icon, subtitle, note, endIcon)",
            subtitle = "Subtitle / Description",
            detail = "note",
            startIcon = ImageData(painterResource(R.drawable.ic_activity_running)),
            titleIcon = CellTitleIconData(R.drawable.rkgobadge_fullcolor),
            endIcon = ImageData(painterResource(R.drawable.ic_activity_running)),
            enabled = false
        )
        HorizontalCellDivider()
    }
}
