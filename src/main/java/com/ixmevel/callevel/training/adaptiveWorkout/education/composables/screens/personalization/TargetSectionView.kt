/*
 * Shows a fixed example pace range beside an interval duration in a tinted row. The flag only
 * switches which hard-coded pair of values is formatted through RKDisplayUtils. Unlike the surge
 * section, this one always uses the range text and builds its own Modifier, so callers cannot pass
 * one in.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens.personalization

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.util.RKDisplayUtils

@Composable
fun TargetSectionView(isSecondary: Boolean, units: String, interval: Int) {
	// Example pace range shown in the section, chosen by the flag
	val firstTarget =
		if (isSecondary) RKDisplayUtils.formatElapsedTimeInMinutes(275.0) else RKDisplayUtils.formatElapsedTimeInMinutes(
			442.0
		)
	// This uses the same flag as the first target, so the two values always switch as a pair.
	val secondTarget =
		if (isSecondary) RKDisplayUtils.formatElapsedTimeInMinutes(330.0) else RKDisplayUtils.formatElapsedTimeInMinutes(
			532.0
		)
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.wrapContentHeight()
			.background(
				DsColor.accentSecondaryBackground.copy(
					alpha = .1f
				)
			)
			.padding(
				vertical = DsSize.DP_12,
				horizontal = DsSize.DP_16
			)
			.padding(start = DsSize.DP_16),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.Top
	) {
		PaceRangeTargetText(
			firstTarget, secondTarget,
			units
		)
		IntervalDurationView(interval)
	}
}

@Preview
@Composable
private fun PreviewTargetSectionView() {
	// Renders the secondary pair of example values.
	TargetSectionView(true, "/km", 2)
}
