/*
 * Lays out one tinted row for a surge step, with the target text on the left and the interval
 * duration pushed to the far edge by SpaceBetween. The caller passes strings that are already
 * formatted, plus a units suffix. Whether a single target or a range is drawn depends only on
 * whether the second string is null.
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

@Composable
fun SurgeTargetSectionView(
	modifier: Modifier = Modifier,
	firstTargetString: String,
	secondTargetString: String?,
	units: String,
	interval: Int,
) {
	Row(
		modifier = modifier
			.fillMaxWidth()
			.wrapContentHeight()
			.background(
				DsColor.accentSecondaryBackground.copy(
					alpha = .2f
				)
			)
			.padding(horizontal = DsSize.DP_16)
			.padding(
				start = DsSize.DP_16,
				bottom = DsSize.DP_8
			),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.Top
	) {
		// A null second target selects the single-value text, and any non-null value selects the
		// range form.
		if (secondTargetString == null){
			SinglePaceTargetText(
				firstTargetString,
				units
			)
		} else {
			PaceRangeTargetText(
				firstTargetString,
				secondTargetString,
				units
			)
		}
		// Emitted after the target text, so SpaceBetween places it at the end edge.
		IntervalDurationView(interval)
	}
}

@Preview
@Composable
private fun PreviewSurgeTargetSectionView() {
	// This preview passes a second target, so it only exercises the range branch.
	SurgeTargetSectionView(
		modifier = Modifier,
		firstTargetString = "4:35",
		secondTargetString = "5:30",
		units ="/km",
		interval = 2,
	)
}
