package com.ixmevel.callevel.ui.compose.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/** How a tag is drawn: filled with its colour (white text) or outlined in it. */
enum class TagMode {
    SOLID,
    OUTLINE
}

/** A tag's colour: the primary utility near-black or the success utility green. */
enum class TagColor(internal val color: Color) {
    PRIMARY_UTILITY(DsColor.foundationDarkest),
    SUCCESS_UTILITY(DsColor.successDarker)
}

/**
 * A short label in a rounded box, on one line (cut with an ellipsis). A null mode or colour takes
 * SOLID / PRIMARY_UTILITY.
 */
@Composable
fun Tag(
    text: String,
    mode: TagMode?,
    color: TagColor?,
    modifier: Modifier = Modifier,
) {
    val tagColor = (color ?: TagColor.PRIMARY_UTILITY).color
    val shape = RoundedCornerShape(DsSize.DP_4)
    val solid = mode != TagMode.OUTLINE
    Text(
        text = text,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = DsTypography.microBody,
        color = if (solid) DsColor.foundationLightest else tagColor,
        modifier = modifier
            .then(if (solid) Modifier.background(tagColor, shape) else Modifier.border(DsSize.DP_1, tagColor, shape))
            .padding(horizontal = DsSize.DP_8, vertical = DsSize.DP_4),
    )
}

/** Every tag mode in every colour (the Compose demo's Tags page). */
@Composable
fun DemoTags() {
    RKTheme {
        Column(
            modifier = Modifier.padding(DsSize.DP_16),
            verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
        ) {
            TagMode.entries.forEach { mode ->
                TagColor.entries.forEach { color ->
                    Tag(text = mode.name + " " + color.name, mode = mode, color = color)
                }
            }
        }
    }
}
