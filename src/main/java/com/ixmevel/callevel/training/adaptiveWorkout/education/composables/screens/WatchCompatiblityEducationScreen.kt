/*
 * Lays out the watch compatibility education page as a centered column. The column holds a logo
 * image, a spacer, a decorative curved-line image and then the shared education text. The types
 * parameter only goes to EducationTextView, so another EducationScreenTypes value changes the text
 * but keeps both images.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.common.EducationTextView
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationScreenTypes
import com.ixmevel.callevel.ui.compose.theme.DsSize

@Composable
fun WatchCompatibilityEducationScreen(
    modifier: Modifier = Modifier,
    types: EducationScreenTypes = EducationScreenTypes.WatchCompatibility
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // FillHeight scales the logos to fill the fixed height while keeping their aspect ratio.
        // On narrow screens the image can be wider than the column, and Image clips it at the
        // sides.
        Image(
            painter = painterResource(R.drawable.watch_compatibility_logos),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth().height(DsSize.DP_300),
            contentScale = ContentScale.FillHeight
        )
        Spacer(modifier = Modifier.height(DsSize.DP_36))
        Image(
            painter = painterResource(id = R.drawable.curvyline_watch_compatiblity),
            contentDescription = "",
            contentScale = ContentScale.FillWidth,
            modifier = Modifier.fillMaxWidth().height(DsSize.DP_120).offset(y = DsSize.DP_16)
        )
        EducationTextView(currentScreen = types)
    }
}

@Preview
@Composable
private fun PreviewWatchCompatibilityEducationScreen() {
    // Uses the default WatchCompatibility type, so the preview shows the same text as the real
    // screen.
    WatchCompatibilityEducationScreen()
}
