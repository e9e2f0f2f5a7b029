/*
 * Provides text pieces for the personalization education screens: a pluralized target-time label
 * and single or range pace-target lines. The two pace functions fill a string resource with their
 * arguments and pass the result to HtmlFormattingText. That function parses the string as HTML, so
 * markup in the resource, or in the arguments, becomes styling. All of these texts use the body
 * style in the inverse primary text color.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens.personalization

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun IntervalDurationView(count: Int) {
    // count is passed twice. The first use picks the plural form for the locale, and the second is
    // the format argument, so count = 3 in English picks the "other" form and shows 3.
    Text(
        text = pluralStringResource(
            id = R.plurals.adaptive_training_education_personalization_target_time,
            count,
            count
        ),
        modifier = Modifier.wrapContentSize().padding(start = DsSize.DP_16),
        style = DsTypography.body.copy(color = DsColor.inversePrimaryText)
    )
}

@Composable
fun PaceRangeTargetText(firstTargetString: String, secondTargetString: String, units: String) {
    // The values go in as format arguments in the order first target, second target, units. For
    // example, the preview passes "4:30", "5:30" and "/km".
    HtmlFormattingText(text = stringResource(id = R.string.adaptive_training_education_personalization_double_pace_target,
        firstTargetString, secondTargetString, units))
}

@Composable
fun SinglePaceTargetText(firstTargetString: String, units: String) {
    HtmlFormattingText(text = stringResource(id = R.string.adaptive_training_education_personalization_single_pace_target,
        firstTargetString, units))
}


@Composable
private fun HtmlFormattingText(text: String) {
    // fromHtml turns tags in the formatted string into span styles. copy replaces only the color
    // of the body style and leaves font and size unchanged.
    Text(text = AnnotatedString.fromHtml(text),
        style = DsTypography.body.copy(color = DsColor.inversePrimaryText))
}

@Preview
@Composable
private fun PreviewIntervalDurationView() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Counts 1 and 3 show the singular and plural forms of the resource one above the other.
        IntervalDurationView(count = 1)
        IntervalDurationView(count = 3)
    }
}

@Preview
@Composable
private fun PreviewPaceRangeTargetText() {
    // Sample pace strings arrive already formatted. This function does no number or unit
    // formatting itself.
    PaceRangeTargetText(firstTargetString = "4:30",
        secondTargetString = "5:30",
        units = "/km")
}

@Preview
@Composable
private fun PreviewSinglePaceTargetText() {
    SinglePaceTargetText(firstTargetString = "4:30",
        units = "/km")
}
