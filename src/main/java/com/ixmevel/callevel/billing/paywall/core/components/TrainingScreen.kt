/*
 * Builds a static training page as one top-to-bottom stack: a square hero image, a padded title
 * and subtitle, then three feature rows. TrainingScreen lays out the image and texts and hands the
 * rows to TrainingCells. TrainingCells gives every row one shared colour set that matches the
 * screen background. All text and images come from resources, so nothing takes parameters or holds
 * state. A preview renders the screen on a fixed portrait phone size.
 */
package com.ixmevel.callevel.billing.paywall.core.components

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import coil.compose.AsyncImage

import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.data.CellColorData
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * The root column fills the screen with the accent colour, so any uncovered area shows it. It has
 * no scroll modifier, so on short screens the lower rows may not fit.
 */
@Composable
fun TrainingScreen(){
    val dsColor = DsColor
    Column(
        modifier = Modifier.fillMaxSize()
            .background(dsColor.asicsAccent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Coil loads a local drawable id here. The width fills the screen and aspectRatio(1.0f)
        // makes the height equal to it, so a 411dp-wide screen gives a 411dp square.
        // ContentScale.Fit fits the whole image inside without cropping.
        AsyncImage(
            model = R.drawable.hero_training,
            contentDescription = "Training Image",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.0f),
            contentScale = ContentScale.Fit,
            colorFilter = null,
        )
        // This fixed gap separates the hero image from the text block, which adds its own 16dp
        // side inset.
        Spacer(Modifier.height(DsSize.DP_32))
        // Feature Text
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both texts use the lightest foundation colour so they contrast with the accent
            // background.
            Text(
                text = stringResource(R.string.paywall_ob_training_title),
                color = dsColor.foundationLightest,
                style = DsTypography.h1Title,
            )
            Spacer(Modifier.height(DsSize.DP_8))
            Text(
                text = stringResource(R.string.paywall_ob_training_subtitle),
                color = dsColor.foundationLightest,
                style = DsTypography.body,
            )
        }

        // Cells
        TrainingCells()
    }
}

/**
 * This column has no spacer of its own, so its 16dp vertical padding is the only gap between the
 * subtitle and the first row.
 */
@Composable
private fun TrainingCells(){
    // One instance is reused by every row. The background matches the screen, so the rows don't
    // show as a separate panel, and all foreground slots share the same light colour.
    val cellColorData = CellColorData(
        primaryColor = DsColor.foundationLightest,
        accentColor = DsColor.foundationLightest,
        iconColor = DsColor.foundationLightest,
        backgroundColor = DsColor.asicsAccent,
    )

    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = DsSize.DP_16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Every row sets showChevron to false and uses a circular 64-sized icon.
        DisclosureCell(
            showChevron = false,
            imageData = ImageData(
                painterResource(R.drawable.ic_flag_64),
                isCircle = true,
            ),
            title = stringResource(R.string.paywall_ob_training_race_title),
            subtitle = stringResource(R.string.paywall_ob_training_race_subtitle),
            explanation = stringResource(R.string.paywall_ob_training_race_note),
            colorData = cellColorData,
        )
        // This is the only row that passes no explanation, so it gets whatever default
        // DisclosureCell declares for that parameter.
        DisclosureCell(
            showChevron = false,
            imageData = ImageData(
                painterResource(R.drawable.ic_heart_64),
                isCircle = true,
            ),
            title = stringResource(R.string.paywall_ob_training_exercise_title),
            subtitle = stringResource(R.string.paywall_ob_training_exercise_subtitle),
            colorData = cellColorData,
        )
        DisclosureCell(
            showChevron = false,
            imageData = ImageData(
                painterResource(R.drawable.ic_headphone_64),
                isCircle = true,
            ),
            title = stringResource(R.string.paywall_ob_training_coach_title),
            subtitle = stringResource(R.string.paywall_ob_training_coach_subtitle),
            explanation = stringResource(R.string.paywall_ob_training_coach_note),
            colorData = cellColorData,
        )
    }
}

/**
 * The preview renders in light mode with system UI at 411x891dp and 420dpi in portrait.
 */
@Preview(
    uiMode = UI_MODE_NIGHT_NO,
    showBackground = true,
    showSystemUi = true,
    device = "spec:width=411dp,height=891dp,dpi=420,isRound=false,chinSize=0dp,orientation=portrait"
)
@Composable
private fun FitnessDataScreenPreview() {
    TrainingScreen()
}
