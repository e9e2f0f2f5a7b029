/*
 * Renders a vertically scrollable gallery of HeaderCell variants separated by
 * HorizontalCellDivider rows. The same five text arrangements are shown twice: first with the
 * PRIMARY background mode, then with SECONDARY. This lets each pair be compared row for row. The
 * Column fills the width and scrolls because ten cells plus dividers can be taller than the
 * screen.
 */
package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum

import com.ixmevel.callevel.ui.compose.theme.DsColor

@Composable
fun HeaderCellSamples() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {

        // LoremIpsum(10) provides a ten-word sample text, and first() takes it as one string. It
        // is long enough to show how a cell lays out when one side's text is much longer than the
        // other.
        val longText = LoremIpsum(10).values.first()

        // The order within the PRIMARY block is: start text only, end text only, both texts, long
        // start text, long end text. The SECONDARY block below repeats this order exactly.
        HeaderCell(
            modifier = Modifier.fillMaxWidth(),
            backgroundMode = HeaderCellBackgroundMode.PRIMARY,
            primaryText = "Start Text"
        )
        HorizontalCellDivider()
        // Only this sample, the long-end-text sample and their SECONDARY counterparts pass
        // textAlign = END; the other samples rely on HeaderCell's default.
        HeaderCell(
            modifier = Modifier.fillMaxWidth(),
            backgroundMode = HeaderCellBackgroundMode.PRIMARY,
            textAlign = HeaderCellWeight.END,
            secondaryText = "End Text"
        )
        HorizontalCellDivider()
        HeaderCell(
            modifier = Modifier.fillMaxWidth(),
            backgroundMode = HeaderCellBackgroundMode.PRIMARY,
            primaryText = "Start Text",
            secondaryText = "End Text"
        )
        // Unlike every other divider in this gallery, this one is given an explicit full-width
        // modifier and DsColor.foundationLighter instead of the defaults.
        HorizontalCellDivider(modifier = Modifier.fillMaxWidth(), color = DsColor.foundationLighter)
        HeaderCell(
            modifier = Modifier.fillMaxWidth(),
            backgroundMode = HeaderCellBackgroundMode.PRIMARY,
            primaryText = longText,
            secondaryText = "End text"
        )
        HorizontalCellDivider()
        HeaderCell(
            modifier = Modifier.fillMaxWidth(),
            backgroundMode = HeaderCellBackgroundMode.PRIMARY,
            textAlign = HeaderCellWeight.END,
            primaryText = "Start text",
            secondaryText = longText
        )
        HorizontalCellDivider()

        // Second pass with the SECONDARY background; the five cases mirror the PRIMARY ones above,
        // so any visual difference comes from the background mode alone.
        HeaderCell(
            modifier = Modifier.fillMaxWidth(),
            backgroundMode = HeaderCellBackgroundMode.SECONDARY,
            primaryText = "Start Text"
        )
        HorizontalCellDivider()
        HeaderCell(
            modifier = Modifier.fillMaxWidth(),
            backgroundMode = HeaderCellBackgroundMode.SECONDARY,
            textAlign = HeaderCellWeight.END,
            secondaryText = "End Text"
        )
        HorizontalCellDivider()
        HeaderCell(
            modifier = Modifier.fillMaxWidth(),
            backgroundMode = HeaderCellBackgroundMode.SECONDARY,
            primaryText = "Start Text",
            secondaryText = "End Text"
        )
        HorizontalCellDivider()
        HeaderCell(
            modifier = Modifier.fillMaxWidth(),
            backgroundMode = HeaderCellBackgroundMode.SECONDARY,
            primaryText = longText,
            secondaryText = "End text"
        )
        HorizontalCellDivider()
        HeaderCell(
            modifier = Modifier.fillMaxWidth(),
            backgroundMode = HeaderCellBackgroundMode.SECONDARY,
            textAlign = HeaderCellWeight.END,
            primaryText = "Start text",
            secondaryText = longText
        )
        // A divider also follows the last cell, so the gallery ends on a separator.
        HorizontalCellDivider()
    }
}
