package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.data.IconData
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.tag.TagColor
import com.ixmevel.callevel.ui.compose.tag.Tag
import com.ixmevel.callevel.ui.compose.tag.TagMode
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * Convenience helper for a Tag Cell.
 *
 * @param modifier Modifier
 * @param onClick optional onClick for this Cell. If no onClick provided, Cell doesn't react to touch events. If onClick provided, standard haptic feedback occurs on Cell touch + TalkBack.
 * @param data optionally the IconData that can be for a drawable resourceId or a a remote image url string or an ImageBitmap
 * @param title optional Cell title (will be truncated with ellipsis at end if won't fit in 1 line)
 * @param subtitle optional Cell subtitle (shortened with ellipsis at end for accessibility)
 * @param tagText text for a Tag. Required to show the Cell. Will be truncated with ellipsis if it won't fit in 1 line
 * @param mode optional drawing mode for the Tag view
 * @param color optional TagColor for the Tag
 */

@Composable
fun TagCell(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    data: IconData? = null,
    title: String? = null,
    subtitle: String? = null,
    tagText: String,
    mode: TagMode? = TagMode.SOLID,
    color: TagColor? = TagColor.PRIMARY_UTILITY
) {
    // Modifier.weight(1f) is only available inside a Row or Column scope, so centerContent must
    // run in one. The weight gives the title and subtitle the space left after the icon and the
    // Tag, which keeps the Tag at the end.
    Cell(
        modifier = modifier,
        onClick = onClick,
        startContent = {
            CellStartContent(
                icon = data
            )
        },
        centerContent = {
            CellCenterContent(
                modifier = Modifier.weight(1f),
                title = title,
                subtitle = subtitle
            )
        },
        endContent = {
            Tag(
                text = tagText,
                mode = mode,
                color = color
            )
        }
    )
}

/**
 * Each sample passes an empty, non-null onClick, so per the TagCell docs every cell reacts to
 * touch with haptic feedback, even though the tap does nothing.
 */
@Composable
fun DemoTagCell() {
    RKTheme {
        Column(
            horizontalAlignment = CenterHorizontally
        ) {
            // Title only, with the default SOLID mode and PRIMARY_UTILITY color.
            TagCell(
                onClick = {  },
                data = ImageData(image = painterResource(R.drawable.ic_bell)),
                title = "Long Distance",
                tagText = "Personal Best"
            )
            // Adds a subtitle under the title and keeps the default Tag styling.
            TagCell(
                onClick = {  },
                data = ImageData(image = painterResource(R.drawable.ic_bell)),
                title = "Swift Stride 2.0",
                subtitle = "Stats 4.6",
                tagText = "0.4mi to goal"
            )
            // Overrides both mode and color to show the OUTLINE and SUCCESS_UTILITY styling.
            TagCell(
                onClick = {  },
                data = ImageData(image = painterResource(R.drawable.ic_bell)),
                title = "Garmin Fenix 7 Solar",
                tagText = "Connected",
                mode = TagMode.OUTLINE,
                color = TagColor.SUCCESS_UTILITY
            )
            // Only this sample passes fillMaxWidth, so it shows the cell stretched across the
            // Column.
            TagCell(
                modifier = Modifier.fillMaxWidth(),
                onClick = {  },
                data = ImageData(image = painterResource(R.drawable.ic_bell)),
                title = "Garmin Venu SQ 2",
                subtitle = "Track daily activity and",
                tagText = "Connected",
                mode = TagMode.OUTLINE,
                color = TagColor.SUCCESS_UTILITY
            )
        }
    }
}

@Preview
@Composable
fun PreviewDemoTagCell() {
    DemoTagCell()
}
