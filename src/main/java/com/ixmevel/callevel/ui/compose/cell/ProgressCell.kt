/*
 * Renders a progress row from one ProgressCellDto: an optional icon at the start, then a column
 * holding the title and percentage text, an animated progress bar, and an optional subtitle. The
 * dto carries progress as a fraction; the label scales it by 100 and formats it with the dto's
 * pattern, while the bar gets the raw fraction plus a starting value. Two previews show one cell
 * with no previous value and one animating from an earlier value.
 */
package com.ixmevel.callevel.ui.compose.cell

import android.icu.text.DecimalFormat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.progress.DsAnimatedProgressBar
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Composable
fun ProgressCell(
    dto: ProgressCellDto
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.foundationLightest)
            .padding(top = DsSize.DP_16, bottom = DsSize.DP_16),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no iconImage, nothing is drawn here, and the text column begins at the row's start,
        // keeping only its own 16dp start padding.
        dto.iconImage?.let {
            RKImage(
                modifier = Modifier
                    .size(DsSize.DP_64, DsSize.DP_64),
                source = it,
                placeholderId =  R.drawable.ic_challenges_outline,
            )
        }

        // weight(1f) gives this column all row width left after the 64dp icon, so long titles wrap
        // instead of pushing past the edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = DsSize.DP_16, end = DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = dto.title,
                    style = DsTypography.h4Title.copy(
                        color = DsColor.foundationDarkest,
                        fontWeight = FontWeight.Bold
                    )
                )

                // The weighted spacer takes the leftover width in this row, pushing the percentage
                // text to the column's end edge.
                Spacer(modifier = Modifier.weight(1f))

                // percentage is a fraction, so it is multiplied by 100 before formatting: 0.68f
                // gives about 68, shown by the dto's pattern, then "%" is appended. A new
                // DecimalFormat is built from the pattern on each composition.
                Text(
                    text = "${DecimalFormat(dto.percentageFormat.pattern).format(dto.percentage * 100)}%",
                    style = DsTypography.smallBody.copy(
                        color = DsColor.foundationMediumDark
                    )
                )
            }
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // A null previousPercentage starts the bar from 0f, so the first preview fills
                // from empty to 0.7; the second starts at 0.37 and moves to 0.68.
                DsAnimatedProgressBar(
                    progressPercentage = dto.percentage,
                    initialProgress = dto.previousPercentage ?: 0f,
                    color = dto.color,
                    trackColor = dto.trackColor
                )
            }

            // The subtitle line is only composed when the dto has one; otherwise the column ends
            // at the bar.
            dto.subtitle?.let {
                Text(
                    text = it,
                    style = DsTypography.smallBody.copy(
                        color = DsColor.foundationMediumDark
                    )
                )
            }

        }
    }
}

/**
 * Preview with the INTEGER format and no previousPercentage, on a Pixel 3 frame.
 */
@Preview(
    showBackground = true,
    device = Devices.PIXEL_3
)
@Composable
private fun PreviewProgressCell() {
    RKTheme {
        ProgressCell(
            dto = ProgressCellDto(
                title = "7 of 15",
                percentage = 0.7f,
                percentageFormat = PercentageFormat.INTEGER,
                color = DsColor.brandAccentAltPrimary,
                trackColor = DsColor.brandAccentAltPrimaryFaded,
                iconImage = ImageSource.RemoteFile(
                    url = "https://images.example/preview.jpg"
                ),
                subtitle = "8 remaining"
            )
        )
    }
}

/**
 * Preview with a DECIMAL format built with its default arguments and a previousPercentage, so the
 * bar animates from 0.37 to 0.68.
 */
@Preview(
    showBackground = true,
    device = Devices.PIXEL_3
)
@Composable
private fun PreviewProgressCellCustomPattern() {
    RKTheme {
        ProgressCell(
            dto = ProgressCellDto(
                title = "Progress Title",
                percentage = 0.68f,
                previousPercentage = 0.37f,
                percentageFormat = PercentageFormat.DECIMAL(),
                color = DsColor.brandAccentAltPrimary,
                trackColor = DsColor.brandAccentAltPrimaryFaded,
                iconImage = ImageSource.RemoteFile(
                    url = "https://images.example/preview.jpg"
                ),
                subtitle = "X remaining"
            )
        )
    }
}
