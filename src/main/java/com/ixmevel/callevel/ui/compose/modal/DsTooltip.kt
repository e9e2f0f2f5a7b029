/*
 * Renders a Material3 tooltip anchored to caller-supplied content, drawn as a dark rounded text
 * bubble with a tinted arrow image across its top. DsTooltip creates the tooltip state from the
 * visibility and persistence flags, then hands TooltipBox the bubble layout, that state and a
 * custom position provider. The provider's calculatePosition decides where the popup sits relative
 * to the anchor. A preview renders the tooltip visible and persistent around empty content.
 */
package com.ixmevel.callevel.ui.compose.modal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * @param text Text to display in the tooltip
 * @param isVisible initial visibility of the tooltip shown on top of the element
 * @param isPersistent whether the tooltip stays until the next press
 * @param content the element the tooltip is anchored to
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun DsTooltip(
    text: String,
    isVisible: Boolean,
    isPersistent: Boolean = false,
    content: @Composable () -> Unit,
) {
    // The state is remembered across recompositions, so isVisible and isPersistent are read when
    // the state is created rather than on every recomposition.
    val tooltipState = rememberTooltipState(isVisible, isPersistent)
    TooltipBox(
        positionProvider = rememberDsTooltipPositionProvider(),
        tooltip = {
            Box(
                modifier = Modifier
                    .width(DsSize.DP_200)
                    .semantics {
                        // The semantics description and the test tag use the same fixed "tooltip"
                        // string, so tests and accessibility tools can find the popup either way.
                        contentDescription = "tooltip"
                    }.testTag("tooltip"),
                contentAlignment = Alignment.TopStart,
            ) {
                // Both the Row and the Column start at the top of the same Box, so the arrow Row
                // is drawn over the top of the Column rather than above it.
                Row(
                    modifier = Modifier
                        .align(alignment = Alignment.TopEnd)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // This weighted spacer takes all free width, pushing the 16dp arrow toward the
                    // right edge with 12dp left after it.
                    Spacer(modifier = Modifier.weight(1f))
                    RKImage(
                        modifier = Modifier.size(DsSize.DP_16),
                        source = ImageSource.LocalFile(R.drawable.weight_date_arrow),
                        colorFilter = ColorFilter.tint(DsColor.foundationDarkest),
                    )
                    Spacer(modifier = Modifier.width(DsSize.DP_12))
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The bubble starts 12dp down while the arrow is 16dp tall, so the arrow
                    // overlaps the bubble's top by 4dp (16 − 12) and looks attached to it.
                    Spacer(modifier = Modifier.height(DsSize.DP_12))
                    // The background and its rounded shape come before padding in the chain, so
                    // the dark fill also covers the 8dp inset around the text.
                    Text(
                        text = text,
                        modifier = Modifier
                            .background(
                                color = DsColor.foundationDarkest,
                                shape = RoundedCornerShape(CornerSize(DsSize.DP_4)),
                            ).clip(RoundedCornerShape(CornerSize(DsSize.DP_4)))
                            .padding(DsSize.DP_8)
                            .width(DsSize.DP_200),
                        style = DsTypography.smallBody.copy(
                            color = DsColor.foundationLightest,
                        ),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        },
        state = tooltipState,
        content = content,
    )
}

/**
 * The preview uses persistent, visible settings, so the bubble stays shown even though there is no
 * anchor content to press.
 */
@Preview
@Composable
private fun PreviewTooltip() {
    DsTooltip(text = "Preview Tooltip", isVisible = true, isPersistent = true, content = {})
}

/**
 * The provider is remembered with the rounded pixel offset as its key, so a new one is built only
 * when the density or offset changes.
 */
@Composable
private fun rememberDsTooltipPositionProvider(offset: Dp = DsSize.DP_4): PopupPositionProvider {
    val density = LocalDensity.current
    val directionalOffsetPx = with(density) { offset.roundToPx() }

    return remember(directionalOffsetPx) {
        object : PopupPositionProvider {
            /**
             * The popup's left edge is the anchor's left minus the popup width plus 100 px, so the
             * popup's right edge ends 100 px to the right of the anchor's left edge. For example,
             * anchor left 400 and popup width 500 give x = 0, so the popup spans 0 to 500.
             * windowSize and layoutDirection are not read.
             */
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // Bias to the right by 100px
                val xOffset = (anchorBounds.left - popupContentSize.width) + 100

                // Setting y to the anchor's bottom puts the popup's top edge, where the arrow is
                // drawn, directly under the anchor.
                return IntOffset(
                    x = xOffset,
                    y = anchorBounds.bottom
                )
            }
        }
    }
}
