/*
 * Renders the bottom call-to-action area of the education screens. It shows one primary button in
 * a fixed-height column, and the button's label depends on the current screen. The composable
 * holds no state; each press is only forwarded to the caller's callback, which owns navigation.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationScreenTypes
import com.ixmevel.callevel.ui.compose.button.PrimaryButton
import com.ixmevel.callevel.ui.compose.theme.DsSize

@Composable
fun EducationCtaButtonView(
    currentScreen: EducationScreenTypes,
    onButtonPressed: () -> Unit,
) {
    // The 84 dp height with SpaceEvenly spreads the button and the trailing spacer across that
    // box. The 16 dp horizontal padding insets both children.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(DsSize.DP_84)
            .padding(horizontal = DsSize.DP_16),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.Start
    ) {
        // Only IntervalGuidance gets the get-started label; every other screen type shows the
        // generic continue text.
        val button_text = if(currentScreen == EducationScreenTypes.IntervalGuidance) {
            stringResource(id = R.string.onboarding_follow_model_screen_get_started_button_text)
        } else {
            stringResource(R.string.cta_continue)
        }

        // The button spans 80% of the padded width and is centered, overriding the column's Start
        // alignment for this child.
        PrimaryButton(
            text = button_text,
            onClick = onButtonPressed,
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .align(Alignment.CenterHorizontally)
        )

        // This empty 16 dp spacer is the second child that SpaceEvenly distributes, which keeps
        // the button above the bottom edge.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(DsSize.DP_16)
        )
    }
}

/**
 * The preview uses WatchCompatibility, so it shows the continue label.
 */
@Preview
@Composable
private fun PreviewEducationTextAndCtaButtonView() {
    EducationCtaButtonView(
        currentScreen = EducationScreenTypes.WatchCompatibility,
        onButtonPressed = {}
    )
}
