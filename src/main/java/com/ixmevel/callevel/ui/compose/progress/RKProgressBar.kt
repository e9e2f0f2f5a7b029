/*
 * Wraps the Material 3 LinearProgressIndicator in a full-width bar with rounded ends, a set height
 * and theme colours, and adds a preview at half progress.
 */
package com.ixmevel.callevel.ui.compose.progress

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

@Preview
@Composable
private fun PreviewRKProgressbar() {
    // At 0.5 the preview shows the indicator covering half the track, using the default colours.
    RKProgressbar(progress = 0.5F)
}

@Composable
fun RKProgressbar(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = DsColor.rkAccent,
    trackColor: Color = DsColor.foundationLighter,
    @Suppress("MagicNumber") height: Dp = DsSize.DP_8,
) {
    // Progress goes in as a lambda, so it is read when the bar is drawn. The 16 dp corner radius
    // is more than half of the default 8 dp height, so both ends are fully rounded. A negative
    // gapSize and an empty drawStopIndicator drop the track gap and the end dot that the indicator
    // draws by default.
    LinearProgressIndicator(
        progress = { progress },
        modifier =
            modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(DsSize.DP_16))
                .height(height),
        color = color,
        trackColor = trackColor,
        gapSize = (-4).dp,
        drawStopIndicator = {},
    )
}
