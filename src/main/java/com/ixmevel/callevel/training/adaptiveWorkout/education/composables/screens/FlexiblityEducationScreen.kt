/*
 * Lays out the flexibility education page as one vertical column: a still cloud picture at the
 * top, a fixed gap, then a Box that layers a looping frame animation of a runner under a curved
 * line, and last the shared education text picked by `types`. The Box and the animation both carry
 * vertical offsets that together lift the runner into the gap above it. Offsets move drawing only,
 * so the column still measures every child at its unshifted size.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.common.EducationTextView
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationScreenTypes
import com.ixmevel.callevel.ui.compose.image.ImageFrameAnimation
import com.ixmevel.callevel.ui.compose.theme.DsSize

@Composable
fun FlexibilityEducationScreen(
    modifier: Modifier = Modifier,
    types: EducationScreenTypes = EducationScreenTypes.Flexibility
) {
    // Arrangement.Center splits any spare height from the caller's modifier evenly above and below
    // the children, and Alignment.Start pins them to the leading edge.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // FillHeight scales the drawable to exactly 220 dp tall, and wrapContentWidth lets the
        // width follow the picture's aspect ratio; the 16 dp start padding indents it from the
        // edge.
        Image(
            painter = painterResource(R.drawable.flexiblity_rainy_cloud),
            contentDescription = "",
            modifier = Modifier
                .wrapContentWidth()
                .height(DsSize.DP_220)
                .padding(start = DsSize.DP_16),
            contentScale = ContentScale.FillHeight
        )

        // The fixed 48 dp gap is the room the runner is lifted into by the offsets below.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(DsSize.DP_48)
        )

        // The Box moves down 16 dp while the animation inside moves up 72 dp, so the runner ends
        // 56 dp above the Box top (16 - 72 = -56), inside the spacer. The animation gets 17 frames
        // with frameDuration 50, which is 850 in the same units per full pass.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .offset(y = DsSize.DP_16),
            contentAlignment = Alignment.TopStart
        ) {
            // Using the ImageFrameAnimation component
            ImageFrameAnimation(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(DsSize.DP_220)
                    .padding(end = DsSize.DP_8)
                    .align(Alignment.TopEnd)
                    .offset(y = -DsSize.DP_72), // Move the image 72.dp up
                images = listOf(
                    R.drawable.run_1, R.drawable.run_2, R.drawable.run_3,
                    R.drawable.run_4, R.drawable.run_5, R.drawable.run_6,
                    R.drawable.run_7, R.drawable.run_8, R.drawable.run_9,
                    R.drawable.run_10, R.drawable.run_11, R.drawable.run_12,
                    R.drawable.run_13, R.drawable.run_14, R.drawable.run_15,
                    R.drawable.run_16, R.drawable.run_17
                ),
                frameDuration = 50L,
                contentScale = ContentScale.FillHeight // Set the content scale
            )

            // Declared after the animation, so this line is drawn over it. BottomCenter keeps it
            // on the Box floor, and FillWidth stretches it across the full width at 120 dp tall.
            Image(
                painter = painterResource(R.drawable.curvyline_flexibility),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(DsSize.DP_120)
                    .align(Alignment.BottomCenter),
                contentScale = ContentScale.FillWidth
            )
        }


        // The text comes from `types`, which defaults to Flexibility, so a caller can reuse this
        // layout with another screen's text.
        EducationTextView(currentScreen = types)
    }
}

/**
 * 320 by 568 dp shows how the offsets behave on a small screen.
 */
@Preview(widthDp = 320, heightDp = 568)
@Composable
private fun PreviewFlexibilityEducationScreen() {
    FlexibilityEducationScreen()
}
