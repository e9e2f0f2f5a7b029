/*
 * Renders a scrollable gallery of DisplayCell variants, each adding a slot to the one before:
 * title, start icon, subtitle, then end text or end icon, and finally a disabled copy. No sample
 * passes a click handler or reads a Context. The gallery holds no state beyond the Column's scroll
 * position. A HorizontalCellDivider follows each cell.
 */
package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.data.ImageData

/**
 * painterResource has to run inside composition, so each ImageData is built inline in the sample
 * that uses it.
 */
@Composable
fun DisplayCellSamples() {
    // verticalScroll lets the Column grow past the screen height. rememberScrollState keeps its
    // offset across recompositions.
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
        DisplayCell(
            modifier = Modifier.fillMaxWidth(),
            title = "Display Cell"
        )
        HorizontalCellDivider()
        /**
         * Start Icon
         */
        DisplayCell(
            modifier = Modifier.fillMaxWidth(),
            title = "Display Cell (start icon)",
            startIcon = ImageData(painterResource(R.drawable.ic_activity_running))
        )
        HorizontalCellDivider()
        /**
         * Start Icon, Subtitle
         */
        DisplayCell(
            modifier = Modifier.fillMaxWidth(),
            title = "Display Cell (start icon, subtitle)",
            startIcon = ImageData(painterResource(R.drawable.ic_activity_running)),
            subtitle = "Subtitle / Description"
        )
        // The next two samples differ only in the end slot: endText versus an endIcon. That icon
        // comes from a different drawable than the start icon, so the two rows can be compared
        // side by side.
        HorizontalCellDivider()
        /**
         * Start Icon, Subtitle, EndText
         */
        DisplayCell(
            modifier = Modifier.fillMaxWidth(),
            title = "Display Cell (start icon, subtitle, endtext)",
            startIcon = ImageData(painterResource(R.drawable.ic_activity_running)),
            subtitle = "Subtitle / Description",
            endText = "EndText"
        )
        HorizontalCellDivider()
        /**
         * Start Icon, Subtitle, EndImage
         */
        DisplayCell(
            modifier = Modifier.fillMaxWidth(),
            title = "Display Cell (start icon, subtitle, endImage)",
            startIcon = ImageData(painterResource(R.drawable.ic_activity_running)),
            subtitle = "Subtitle / Description",
            endIcon = ImageData(painterResource(R.drawable.ic_shoe))
        )
        // The final sample repeats the end-icon cell with enabled = false, so the disabled look
        // sits directly under its enabled twin.
        HorizontalCellDivider()
        /**
         * Start Icon, Subtitle, EndImage, disabled
         */
        DisplayCell(
            modifier = Modifier.fillMaxWidth(),
            title = "Disabled Display Cell (start icon, subtitle, endImage)",
            startIcon = ImageData(painterResource(R.drawable.ic_activity_running)),
            subtitle = "Subtitle / Description",
            endIcon = ImageData(painterResource(R.drawable.ic_shoe)),
            enabled = false
        )
        // As with every row above, a divider closes the last cell too.
        HorizontalCellDivider()
    }
}
