/*
 * Shows the title and body text for one education screen. Both strings are read from the
 * `labelRes` and `bodyRes` resource ids of the given `EducationScreenTypes` value. The text sits
 * in a column of fixed height with horizontal padding, so screens with different text keep the
 * same footprint.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationScreenTypes
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun EducationTextView(modifier: Modifier = Modifier, currentScreen: EducationScreenTypes) {
    // The height stays at 184 dp whatever the text length. SpaceEvenly spreads the leftover space
    // above, between and below the two texts.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(DsSize.DP_184)
            .padding(horizontal = DsSize.DP_16),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.Start,
    ) {
        // With maxLines = 1, a title that does not fit on one line is cut off rather than wrapped.
        Text(
            text = stringResource(currentScreen.labelRes),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = DsSize.DP_16),
            maxLines = 1,
            style = DsTypography.h1Title.copy(color = DsColor.inversePrimaryText)
        )
        // minLines = 3 reserves room for three lines even when the body is shorter. This keeps the
        // layout steady across screens.
        Text(
            text = stringResource(currentScreen.bodyRes),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = DsSize.DP_16),
            minLines = 3,
            style = DsTypography.body.copy(color = DsColor.inversePrimaryText)
        )
    }
}

@Preview
@Composable
private fun PreviewEducationTextView() {
    // The preview renders the Personalization screen's strings.
    EducationTextView(currentScreen = EducationScreenTypes.Personalization)
}
