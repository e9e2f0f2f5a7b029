/*
 * Provides a rounded, bordered container whose background darkens while it is pressed, plus a
 * preview of it. Pressed state comes from one MutableInteractionSource that is both handed to
 * clickable and observed by the tile. So the colour only changes when onClick is given; without it
 * the tile stays static and is not clickable.
 */
package com.ixmevel.callevel.ui.compose.others

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme

@Preview
@Composable
private fun PreviewTile() {
    RKTheme {
        Tile(
            modifier = Modifier.width(100.dp),
            color = DsColor.foundationMediumLight,
            onClick = { },
        ) {
            Text(text = "Actually please go run")
        }
    }
}

/**
 * The color parameter sets only the border, and the fill is chosen by press state alone.
 */
@Composable
fun Tile(
    modifier: Modifier = Modifier,
    color: Color = DsColor.foundationMediumLight,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    val shape = RoundedCornerShape(DsSize.DP_12)

    // interaction state
    val interactionSource = remember { MutableInteractionSource() }
    // This recomposes the tile whenever a press starts or ends on the shared interaction source.
    val isPressed by interactionSource.collectIsPressedAsState()

    // Modifier order matters here. Clipping first keeps the fill and the click ripple inside the
    // rounded corners, and the border is drawn over the fill. Padding comes last so it insets only
    // the content while the whole tile stays tappable.
    Box(
        modifier = modifier
            .clip(shape)
            .background(
                color = if (isPressed) DsColor.foundationLighter else DsColor.foundationLightest,
                shape = shape
            )
            .then(
                if (onClick != null) { // add `then` to not add empty `clickable`
                    Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = LocalIndication.current,
                        onClick = onClick
                    )
                } else Modifier
            )
            .border(DsSize.DP_1, color, shape)
            .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_12),
        content = content,
        contentAlignment = Alignment.TopStart
    )
}
