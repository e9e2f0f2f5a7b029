/*
 * Shows a sample personalized workout as a column of warm-up, surge-interval and cool-down
 * sections, each with a header followed by its content. A curved line and the shared education
 * text come after them. The pace unit label is resolved once from `isMetric` and passed to every
 * section, so all of them switch between per-kilometre and per-mile together.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.common.EducationTextView
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens.personalization.SectionHeaderView
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens.personalization.SurgeIntervalsSectionView
import com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens.personalization.TargetSectionView
import com.ixmevel.callevel.training.adaptiveWorkout.education.data.EducationScreenTypes
import com.ixmevel.callevel.ui.compose.theme.DsSize

@Composable
fun PersonalizationEducationScreen(
    modifier: Modifier = Modifier,
    types: EducationScreenTypes = EducationScreenTypes.Personalization,
    isMetric: Boolean = true,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        // Uses the header's default paddings, unlike the two headers below, which each override
        // one side.
        SectionHeaderView(R.string.adaptive_training_education_personalization_warm_up_label)

        // stringResource reads the localized text for the current configuration, so the label
        // follows language changes. The same value feeds all three sections.
        val perUnitPace =
            if (isMetric) stringResource(R.string.adaptive_training_education_per_km_pace) else stringResource(
                R.string.adaptive_training_education_per_mi_pace
            )

        // The warm-up and cool-down sections differ only in the third argument, 13 here and 5 for
        // the cool-down.
        TargetSectionView(isMetric, perUnitPace, 13)

        // With zero bottom padding, the interval content sits directly under this header.
        SectionHeaderView(
            labelRes = R.string.adaptive_training_education_personalization_surge_intervals_label,
            bottomPadding = DsSize.DP_0
        )

        SurgeIntervalsSectionView(isMetric, perUnitPace)

        // The extra 16 dp on top separates the cool-down from the end of the interval section.
        SectionHeaderView(
            labelRes = R.string.adaptive_training_education_personalization_cool_down_label,
            topPadding = DsSize.DP_16
        )

        TargetSectionView(isMetric, perUnitPace, 5)

        // FillWidth stretches the line across the column at a fixed 120 dp height.
        Image(
            painter = painterResource(R.drawable.curvyline_personalization),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .height(DsSize.DP_120),
            contentScale = ContentScale.FillWidth
        )
        // The text comes from `types`, which defaults to Personalization.
        EducationTextView(currentScreen = types)
    }
}

/**
 * The preview passes isMetric = false, so it shows the per-mile label rather than the metric
 * default.
 */
@Preview(widthDp = 320, heightDp = 568)
@Composable
private fun PreviewPersonalizationEducationScreen() {
    PersonalizationEducationScreen(isMetric = false)
}
