/*
 * Shows a full-screen loading state: a box that fills its parent with a background color and
 * centers a rounded square. The square holds a looping runner animation and, optionally, a line or
 * circle progress indicator. Every setting comes from LoadingRunnerViewData. LoadingRunnerView
 * unpacks those settings and passes them to RunnerWithSquareBackgroundView, which picks the
 * indicator from trackToShow and progressType. The private previews render the default look, each
 * track and progress combination, and a custom color set.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.compose.image.ImageVectorFrameAnimation
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner1
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner2
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner3
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner4
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner5
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner6
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner7
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner8
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner9
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner10
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner11
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner12
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner13
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner14
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner15
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner16
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.Runner17
import com.ixmevel.callevel.ui.compose.progress.loadingRunnerView.vectors.RunnerIcons
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * The caller's modifier is applied before fillMaxSize, background and the test tag, so the
 * caller's modifiers take effect first and the full-size background is layered inside them.
 */
@Composable
fun LoadingRunnerView(
    modifier: Modifier = Modifier,
    data: LoadingRunnerViewData = LoadingRunnerViewData()
) {
    // contentAlignment is TopStart, but the only child aligns itself to Center, so the square
    // stays centered whatever this default says.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(data.backgroundColor)
            .testTag("full_screen_loading_icon".toTestId),
        contentAlignment = Alignment.TopStart

    ) {
        // loadingContentDescription is treated as a string resource id and resolved here during
        // composition, so the inner composables receive only plain text.
        RunnerWithSquareBackgroundView(
            modifier = Modifier.align(Alignment.Center),
            backgroundColor = data.progressBackgroundColor,
            contentDescription = stringResource(data.loadingContentDescription),
            progressColor = data.progressColor,
            trackToShow = data.trackToShow,
            progressType = data.progressType,
            trackColor = data.trackColor
        )
    }
}


/**
 * Uses all defaults from LoadingRunnerViewData to show the view as most callers get it.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewRkLoadingRunnerView() {
    LoadingRunnerView()
}

@Preview(showBackground = true)
@Composable
private fun PreviewLoadingRunnerView_Line_Indeterminate() {
    LoadingRunnerView(
        data = LoadingRunnerViewData(
            trackToShow = LoadingRunnerViewData.TrackToShow.Line
        )
    )
}

/**
 * A Finite value of 0.4f fills 40 percent of the line track.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewLoadingRunnerView_Line_Finite() {
    LoadingRunnerView(
        data = LoadingRunnerViewData(
            trackToShow = LoadingRunnerViewData.TrackToShow.Line,
            progressType = LoadingRunnerViewData.ProgressType.Finite(0.4f)
        )
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewLoadingRunnerView_Circle_Indeterminate() {
    LoadingRunnerView(
        data = LoadingRunnerViewData(
            trackToShow = LoadingRunnerViewData.TrackToShow.Circle

        )
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewLoadingRunnerView_Circle_Finite() {
    LoadingRunnerView(
        data = LoadingRunnerViewData(
            trackToShow = LoadingRunnerViewData.TrackToShow.Circle,
            progressType = LoadingRunnerViewData.ProgressType.Finite(0.6f)

        )
    )
}

/**
 * Uses the same color for the square background and the progress indicator, so the indicator
 * stands out against the track color rather than the square.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewLoadingRunnerView_CustomColors() {
    LoadingRunnerView(
        data = LoadingRunnerViewData(
            backgroundColor = DsColor.asicsAccent,
            progressBackgroundColor = DsColor.rkAccentBright,
            progressColor = DsColor.rkAccentBright,
            trackToShow = LoadingRunnerViewData.TrackToShow.Circle,
            progressType = LoadingRunnerViewData.ProgressType.Finite(0.8f)

        )
    )
}

/**
 * Draws the runner by passing the vectors Runner1 to Runner17 to ImageVectorFrameAnimation, fit
 * inside the given bounds. The frames are tinted with progressColor, and frameDuration is set to
 * 60.
 */
@Composable
private fun RunnerAnimation(
    modifier: Modifier = Modifier,
    contentDescription: String,
    progressColor: Color
) {
    // The frame list is built again on each recomposition of this function. Its order is the order
    // in which the frames are handed to the animation.
    val vectors = listOf(
        RunnerIcons.Runner1,
        RunnerIcons.Runner2,
        RunnerIcons.Runner3,
        RunnerIcons.Runner4,
        RunnerIcons.Runner5,
        RunnerIcons.Runner6,
        RunnerIcons.Runner7,
        RunnerIcons.Runner8,
        RunnerIcons.Runner9,
        RunnerIcons.Runner10,
        RunnerIcons.Runner11,
        RunnerIcons.Runner12,
        RunnerIcons.Runner13,
        RunnerIcons.Runner14,
        RunnerIcons.Runner15,
        RunnerIcons.Runner16,
        RunnerIcons.Runner17
    )

    ImageVectorFrameAnimation(
        modifier = modifier,
        vectors = vectors,
        contentDescription = contentDescription,
        contentScale = ContentScale.Fit,
        frameDuration = 60L,
        color = progressColor
    )
}

/**
 * Draws a 152 dp square with 8 dp rounded corners. The runner is centered inside it, and the
 * chosen indicator is drawn on top because it is emitted after the runner.
 */
@Composable
private fun RunnerWithSquareBackgroundView(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    contentDescription: String,
    progressColor: Color,
    trackToShow: LoadingRunnerViewData.TrackToShow,
    progressType: LoadingRunnerViewData.ProgressType,
    trackColor: Color
) {
    // clip comes before background, so the background is painted inside the rounded shape; with
    // the order reversed, the corners would stay square.
    Box(
        modifier = modifier
            .size(DsSize.DP_152)
            .clip(RoundedCornerShape(DsSize.DP_8))
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // The runner is 76 dp, half of the 152 dp square, and centered. The semantics block
        // attaches the description to this node, and the same text is also passed to the
        // animation.
        val runnerModifier = Modifier
            .size(DsSize.DP_76)
            .semantics {
                this.contentDescription = contentDescription
            }
            .align(Alignment.Center)

        RunnerAnimation(
            modifier = runnerModifier,
            contentDescription = contentDescription,
            progressColor = progressColor,
        )

        // The when covers every TrackToShow value; None adds nothing, so only the runner appears.
        when (trackToShow) {
            LoadingRunnerViewData.TrackToShow.None -> Unit
            LoadingRunnerViewData.TrackToShow.Line -> {
                // The bar is 100 dp wide and aligned to the bottom center. The bottom padding is
                // applied after the alignment, so the visible bar sits 20 dp above the square's
                // bottom edge.
                val lineModifier = Modifier
                    .width(DsSize.DP_100)
                    .align(Alignment.BottomCenter)
                    .padding(bottom = DsSize.DP_20)
                when (progressType) {
                    LoadingRunnerViewData.ProgressType.Indeterminate -> {
                        // Flipped horizontally so the indeterminate bar runs the other way
                        LinearProgressIndicator(
                            modifier = lineModifier.graphicsLayer { scaleX = -1f },
                            color = progressColor,
                            trackColor = trackColor
                        )
                    }
                    is LoadingRunnerViewData.ProgressType.Finite -> {
                        // coerceIn keeps progress within 0 to 1, so 1.3 draws a full bar and -0.2
                        // an empty one. The lambda reads the value when the indicator draws.
                        LinearProgressIndicator(
                            progress = { progressType.value.coerceIn(0f, 1f) },
                            modifier = lineModifier,
                            color = progressColor,
                            trackColor = trackColor
                        )
                    }
                }
            }

            LoadingRunnerViewData.TrackToShow.Circle -> {
                // The 100 dp circle is centered over the 76 dp runner, leaving (100 − 76) / 2 = 12
                // dp between the runner's bounds and the circle's bounds on each side.
                val circleModifier = Modifier
                    .size(DsSize.DP_100)
                    .align(Alignment.Center)
                when (progressType) {
                    LoadingRunnerViewData.ProgressType.Indeterminate -> {
                        // Without a progress value the circle spins indefinitely, with a 4 dp
                        // stroke in progressColor over trackColor.
                        CircularProgressIndicator(
                            modifier = circleModifier,
                            color = progressColor,
                            strokeWidth = DsSize.DP_4,
                            trackColor = trackColor
                        )
                    }
                    is LoadingRunnerViewData.ProgressType.Finite -> {
                        // The value is clamped the same way as for the line, so Finite(0.6f) draws
                        // an arc covering 60 percent of the circle.
                        CircularProgressIndicator(
                            progress = { progressType.value.coerceIn(0f, 1f) },
                            modifier = circleModifier,
                            color = progressColor,
                            strokeWidth = DsSize.DP_4,
                            trackColor = trackColor
                        )
                    }
                }
            }
        }
    }
}
