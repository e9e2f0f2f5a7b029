/*
 * Renders a static illustration of interval guidance for an education screen: a tinted target
 * panel between dashed lines, a countdown with a progress bar and two time labels, a decorative
 * curve image, and the screen's explanatory text. Every number shown is a fixed literal passed
 * through RKDisplayUtils or a string resource. Only the unit varies: isKilometers picks both the
 * unit abbreviation and which sample distance value is formatted. IntervalGuidanceEducationScreen
 * resolves the unit string once and passes it, with the flag, into TopTargetView.
 * ProgressCountdownView and DashedLine take no inputs.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.common.EducationTextView
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationScreenTypes
import com.ixmevel.callevel.ui.compose.progress.RKProgressbar
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.util.RKDisplayUtils

@Composable
fun IntervalGuidanceEducationScreen(
    modifier: Modifier = Modifier,
    types: EducationScreenTypes = EducationScreenTypes.IntervalGuidance,
    isKilometers: Boolean = true
) {
    // The abbreviation is resolved here and passed down, so the unit label and the distance value
    // in TopTargetView both follow the same isKilometers decision.
    val distanceUnit = if (isKilometers)
        stringResource(R.string.global_kilometersAbbrev)
    else
        stringResource(R.string.global_milesAbbrev)

    // SpaceEvenly spaces every direct child of this Column, including each element
    // ProgressCountdownView emits.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.SpaceEvenly
    ) {
        TopTargetView(isKilometers, distanceUnit)
        ProgressCountdownView()
        // FillWidth scales the drawable to the full width while keeping its aspect ratio, inside a
        // fixed DP_120 height.
        Image(
            painter = painterResource(R.drawable.curvyline_interval_guidance),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(DsSize.DP_120),
            contentScale = ContentScale.FillWidth
        )
        // The text shown depends on the types value passed in, which defaults to IntervalGuidance.
        EducationTextView(currentScreen = types)
    }
}

/**
 * This emits its two texts, progress bar and row straight into the caller's Column without a
 * wrapper, so each one is spaced as a separate child there.
 */
@Composable
private fun ProgressCountdownView() {
    Text(
        text = remember {
            RKDisplayUtils.formatElapsedTimeInMinutes(10.0)
        },
        modifier = Modifier.wrapContentSize(),
        style = DsTypography.oversize3.copy(color = DsColor.inversePrimaryText)
    )
    Text(
        text = stringResource(R.string.adaptive_training_education_interval_guidance_time_left_label),
        modifier = Modifier.wrapContentSize(),
        style = DsTypography.h4Title.copy(color = DsColor.inactiveElement)
    )
    // Progress is fixed at 0.9f, so the bar always shows the same fill.
    RKProgressbar(
        progress = 0.9f,
        modifier = Modifier
            .padding(
                horizontal = DsSize.DP_16,
                vertical = DsSize.DP_8
            )
            .fillMaxWidth()
    )
    // SpaceBetween pins the two labels to opposite edges, inside the same DP_16 horizontal inset
    // as the progress bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                horizontal = DsSize.DP_16,
                vertical = DsSize.DP_8
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = remember {
                RKDisplayUtils.formatElapsedTimeInMinutes(350.0)
            },
            style = DsTypography.h3Title.copy(color = DsColor.inactiveElement)
        )
        Text(
            text = remember {
                // This label uses formatElapsedTime with false as its second argument, not the
                // minutes formatter used for the left label.
                RKDisplayUtils.formatElapsedTime(360.0, false)
            },
            style = DsTypography.h3Title.copy(color = DsColor.inactiveElement)
        )
    }
}

@Composable
private fun TopTargetView(isKilometers: Boolean, distanceUnit: String) {
    // Modifiers apply in order, and padding comes before background, so the DP_40 bottom gap is
    // left outside the tinted area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = DsSize.DP_40)
            .background(DsColor.positiveBorder.copy(alpha = 0.3f)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DashedLine()
        Text(
            text = stringResource(R.string.adaptive_training_education_interval_guidance_target_label),
            modifier = Modifier
                .wrapContentSize()
                .padding(vertical = DsSize.DP_8),
            style = DsTypography.h3Title.copy(color = DsColor.inversePrimaryText)
        )
        // Keying remember on isKilometers makes a unit switch recompute the value; without the
        // key, the first unit's value would be kept.
        val distance = remember(isKilometers) {
            if (isKilometers)
                RKDisplayUtils.formatElapsedTimeInMinutes(245.0)
            else
                RKDisplayUtils.formatElapsedTimeInMinutes(532.0)
        }
        Text(
            text = stringResource(
                R.string.adaptive_training_education_interval_guidance_target_value_unit,
                distance,
                distanceUnit
            ),
            modifier = Modifier.wrapContentSize(),
            style = DsTypography.h1Title.copy(color = DsColor.inversePrimaryText)
        )
        // The literal 6 fills the format argument of the target-time string resource.
        Text(
            text = stringResource(
                R.string.adaptive_training_education_interval_guidance_target_time,
                6
            ),
            modifier = Modifier
                .wrapContentSize()
                .padding(bottom = DsSize.DP_8),
            style = DsTypography.h1Title.copy(color = DsColor.inversePrimaryText)
        )
        DashedLine()
    }
}

@Composable
private fun DashedLine() {
    // Intervals {10f, 10f} draw 10 px dashes separated by 10 px gaps. Phase 0 starts a dash at x =
    // 0. These are pixels, so dash size follows screen density.
    val pathEffect = PathEffect.dashPathEffect(
        floatArrayOf(10f, 10f),
        0f
    )
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
    ) {
        // The line runs along y = 0 across the canvas's full measured width, at the top of the 1
        // dp tall area.
        drawLine(
            color = DsColor.warningBackground,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            pathEffect = pathEffect
        )
    }
}

/**
 * The preview renders the defaults, which means kilometers and the IntervalGuidance text.
 */
@Preview
@Composable
private fun PreviewIntervalGuidanceEducationScreen() {
    IntervalGuidanceEducationScreen()
}
