package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Displays a date range content
 *
 * @param modifier the [Modifier] to be applied to the date range selector element
 * @param dateRange the date range which should be displayed
 * @param onStartClick call back to be invoked to show previous date range
 * @param onEndClick call back to be invoked to show next date range
 * @param showStartButton if the start button should be shown
 * @param showEndButton if the end button should be shown
 *
 */

@Composable
fun DateRangeSelector(
    modifier: Modifier = Modifier,
    dateRange: String,
    onStartClick: () -> Unit,
    onEndClick: () -> Unit,
    showStartButton: Boolean = true,
    showEndButton: Boolean = true
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showStartButton) {
            // The auto-mirrored arrows flip in right-to-left layouts, so "start" and "end" keep
            // pointing toward the previous and next range.
            IconButton(
                modifier = Modifier.size(DsSize.DP_20),
                onClick = onStartClick,
                content = {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Startbutton"
                    )
                }
            )
        } else {
            // Stands in for the hidden start button at the same 20dp size, so the date text keeps
            // its position when the button toggles.
            Spacer(Modifier.size(DsSize.DP_20))
        }
        // The text stays on one line within 152dp. It first shrinks in steps down to 80% of the
        // H5Title size (a 20sp title could drop to 16sp) and is ellipsized only if it still
        // doesn't fit.
        Text(
            text = dateRange,
            color = DsColor.foundationDarkMedium,
            style = DsTypography.h5Title,
            autoSize = TextAutoSize.StepBased(
                minFontSize = DsTypography.h5Title.fontSize * 0.8F,
                maxFontSize = DsTypography.h5Title.fontSize
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            textAlign = TextAlign.Center,
            modifier = Modifier.widthIn(max = DsSize.DP_152)
        )
        if (showEndButton) {
            IconButton(
                modifier = Modifier.size(DsSize.DP_20),
                onClick = onEndClick,
                content = {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = "Endbutton"
                    )
                }
            )
        } else {
            // Mirrors the start-side spacer so the row keeps the same total width whether or not
            // the end button is shown.
            Spacer(Modifier.size(DsSize.DP_20))
        }
    }
}

/**
 * Shows both buttons through their default visibility inside a 600dp box.
 */
@Preview(widthDp = 600)
@Composable
private fun preview_dateRangeSelector() {
    Box(
        modifier = Modifier.size(600.dp),
        contentAlignment = Alignment.TopStart
    ) {
        DateRangeSelector(
            dateRange = "Jan 1 - Jan 23",
            onStartClick = {},
            onEndClick = {},
        )
    }
}
