/*
 * Builds a full-screen onboarding page on an accent background: a square hero image, a title with
 * a subtitle, then three information rows. TrainingScreen lays out the header and then calls the
 * private TrainingCells for the rows. All three rows share one color set, so their text uses the
 * inverse tone over the accent fill. Neither function takes parameters or holds state; all text
 * and images come from resources.
 */
package com.ixmevel.callevel.ui.compose.paywall

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.data.CellColorData
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Renders the public screen unchanged, so any change to its layout shows up here too.
 */
@Preview(showBackground = true)
@Composable
private fun FitnessDataScreenPreview() {
    TrainingScreen()
}

@Composable
private fun TrainingCells() {
    // Background and icon colors both use the accent, matching the screen fill, so the rows blend
    // into the page instead of standing out as cards. Both text colors use the inverse tone so
    // they contrast with that fill.
    val colors = CellColorData(
        backgroundColor = DsColor.accent,
        primaryTextColor = DsColor.inversePrimaryText,
        secondaryTextColor = DsColor.inversePrimaryText,
        iconColor = DsColor.accent
    )
    // Only vertical padding is applied here, so the rows get no horizontal inset from this column,
    // unlike the title block above them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = DsSize.DP_16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val race =
            R.drawable.ic_flag_64
        // The chevron is hidden on all three rows and none passes a click handler, so they only
        // display information.
        DisclosureCell(
            showChevron = false,
            imageData = ImageData(
                imageResId = painterResource(id = race),
                useOriginalColors = true
            ),
            title = stringResource(R.string.paywall_ob_training_race_title),
            subtitle = stringResource(R.string.paywall_ob_training_race_subtitle),
            note = stringResource(R.string.paywall_ob_training_race_note),
            colorData = colors
        )
        val exercise = R.drawable.ic_heart_64
        // This row passes no note, unlike the race and coaching rows, so it shows only a title and
        // a subtitle.
        DisclosureCell(
            showChevron = false,
            imageData = ImageData(
                imageResId = painterResource(id = exercise),
                useOriginalColors = true
            ),
            title = stringResource(R.string.paywall_ob_training_exercise_title),
            subtitle = stringResource(R.string.paywall_ob_training_exercise_subtitle),
            colorData = colors
        )
        val coaching = R.drawable.ic_headphone_64
        DisclosureCell(
            showChevron = false,
            imageData = ImageData(
                imageResId = painterResource(id = coaching),
                useOriginalColors = true
            ),
            title = stringResource(R.string.paywall_ob_training_coach_title),
            subtitle = stringResource(R.string.paywall_ob_training_coach_subtitle),
            note = stringResource(R.string.paywall_ob_training_coach_note),
            colorData = colors
        )
    }
}

@Composable
fun TrainingScreen() {
    // The background fills the whole screen with the accent. The column has no scroll modifier, so
    // it stacks the hero, title block and rows from the top.
    Column(
        modifier = Modifier
                .fillMaxSize()
                .background(color = DsColor.accent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        val hero = R.drawable.hero_training
        // Full width plus aspectRatio(1f) makes the image box a square as tall as the screen is
        // wide; on a 360dp-wide screen, for example, the box is 360 by 360dp. ContentScale.Fit
        // scales the drawable to fit inside that box without cropping it.
        Image(
            painter = painterResource(id = hero),
            contentDescription = "Training Image",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.height(DsSize.DP_32))

        // Title
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.paywall_ob_training_title),
                color = DsColor.inversePrimaryText,
                style = DsTypography.h1Title
            )

            Spacer(modifier = Modifier.height(DsSize.DP_8))

            Text(
                text = stringResource(R.string.paywall_ob_training_subtitle),
                color = DsColor.inversePrimaryText,
                style = DsTypography.body
            )
        }
        // The rows come last, below the title block, in the same top-aligned column.
        TrainingCells()
    }
}
