/*
 * Lays out a fixed education panel: a left column, 80% of the row's width, shows a surge target
 * and a recovery range, and a narrow right column shows one multiplier label. Every figure is a
 * hard-coded constant passed through RKDisplayUtils.formatElapsedTimeInMinutes. isExperienced
 * picks between two sets of constants, and units is passed unchanged to both
 * SurgeTargetSectionView calls.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.education.composables.screens.personalization

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.util.RKDisplayUtils

@Composable
fun SurgeIntervalsSectionView(
    isExperienced: Boolean,
    units: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 0.8 fraction is taken of the Row's full width. The multiplier column's fillMaxWidth
        // later gets only what remains after this column and the 4 dp spacer, roughly the last
        // 20%.
        Column(
            modifier = Modifier
                .fillMaxWidth(fraction = 0.8f)
                .height(DsSize.DP_140),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Surge
            val surgeTime = if (isExperienced) {
                // Both branches keep the same ratios to the recovery values: 330/270 ≈ 1.22 and
                // 396/270 ≈ 1.47 here, and 532/435 ≈ 1.22 and 637/435 ≈ 1.46 in the other set.
                // Editing one constant alone breaks that proportion.
                RKDisplayUtils.formatElapsedTimeInMinutes(270.0)
            } else {
                RKDisplayUtils.formatElapsedTimeInMinutes(435.0)
            }
            SurgeTargetSectionTitleView(
                labelRes = R.string.adaptive_training_education_personalization_surge_intervals_surge_label
            )
            // The surge call passes one string and null as the second target, while the recovery
            // call below passes a lower and an upper bound.
            SurgeTargetSectionView(
                firstTargetString = surgeTime,
                secondTargetString = null,
                units = units,
                interval = 6
            )

            // Width and height are both set so the same spacer shape works in a Column or a Row.
            // Only the parent's main axis yields a visible gap.
            Spacer(
                Modifier
                    .width(DsSize.DP_4)
                    .height(DsSize.DP_4)
            )

            // Recovery
            val recoveryMin = if (isExperienced) {
                RKDisplayUtils.formatElapsedTimeInMinutes(330.0)
            } else {
                RKDisplayUtils.formatElapsedTimeInMinutes(532.0)
            }
            val recoveryMax = if (isExperienced) {
                RKDisplayUtils.formatElapsedTimeInMinutes(396.0)
            } else {
                RKDisplayUtils.formatElapsedTimeInMinutes(637.0)
            }
            SurgeTargetSectionTitleView(
                labelRes = R.string.adaptive_training_education_personalization_surge_intervals_recovery_label
            )
            SurgeTargetSectionView(
                firstTargetString = recoveryMin,
                secondTargetString = recoveryMax,
                units = units,
                interval = 1
            )
        }

        Spacer(
            Modifier
                .width(DsSize.DP_4)
                .height(DsSize.DP_4)
        )

        // Multiplier
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(DsSize.DP_140)
                .padding(vertical = DsSize.DP_8)
                .background(
                    color = DsColor.accentSecondaryBackground.copy(alpha = 0.2f)
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The parent applies vertical padding before background, so its tinted area is 140 −
            // 2×8 = 124 dp tall, shorter than the left column. This text is centred inside that
            // tint.
            Text(
                text = stringResource(R.string.adaptive_training_education_personalization_surge_intervals_multiplier),
                modifier = Modifier.wrapContentSize(),
                style = DsTypography.oversize5.copy(
                    color = DsColor.inversePrimaryText
                )
            )
        }
    }
}

@Composable
private fun SurgeTargetSectionTitleView(
    @StringRes labelRes: Int
) {
    // Modifier order matters here. The background comes before both paddings, so the tint also
    // covers the padded area. The stacked paddings give 32 dp at the start, 16 dp at the end, 12
    // dp on top and none at the bottom.
    Text(
        text = stringResource(labelRes),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = DsColor.accentSecondaryBackground.copy(alpha = 0.2f)
            )
            .padding(horizontal = DsSize.DP_16)
            .padding(
                start = DsSize.DP_16,
                top = DsSize.DP_12
            ),
        style = DsTypography.h4Title.copy(
            color = DsColor.inversePrimaryText
        ),
    )
}

@Preview
@Composable
private fun PreviewSurgeIntervalsSectionView() {
    // Only the experienced branch is previewed, with "/km" as the units string.
    SurgeIntervalsSectionView(
        isExperienced = true,
        units = "/km"
    )
}
