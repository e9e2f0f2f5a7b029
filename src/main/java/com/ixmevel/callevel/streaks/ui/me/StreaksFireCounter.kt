/*
 * Renders a streak header: a fixed-size streak icon on the left and, beside it, a bottom-aligned
 * column holding an optional week-count label and the StreakStatus row. StreaksFireCounter decides
 * whether the label appears and turns a null week count into zero for StreakStatus. StreakLength
 * picks the label colour from the same activity, week and count inputs. The previews render the
 * counter with fixed sample values.
 */
package com.ixmevel.callevel.streaks.ui.me

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.ixmevel.callevel.streaks.ui.hero.StreakStatus
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Inactive with count 4, which is above 3, so the week label renders in the accent colour.
 */
@Composable
@Preview
private fun FireHeaderPreview() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        StreaksFireCounter(isActive = false, weeks = 12, count = 4)
    }
}

@Composable
@Preview
private fun FireHeaderPreview_0() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // weeks = 0 hides the week label, leaving only the icon and a StreakStatus for zero weeks.
        StreaksFireCounter(isActive = false, weeks = 0, count = 4)
    }
}

@Composable
@Preview
private fun FireHeaderPreview_jp() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Uses the same arguments as FireHeaderPreview.
        StreaksFireCounter(isActive = false, weeks = 12, count = 4)
    }
}

@Composable
private fun StreakLength(weeks: Int, count: Int, isActive: Boolean) = when{
    // Accent colour is used only when inactive and either more than three incomplete weeks or zero
    // weeks; for example, inactive with weeks 12 and count 2 falls to the else branch and uses the
    // lightest colour. Both branches format the same string with weeks.
    !isActive && (count > 3 || weeks == 0) ->
        Text(
        text = stringResource(R.string.challenge_detail_view_all_weeks_progress_week_label, weeks),
        color = DsColor.asicsAccent,
        style = DsTypography.highlightOversize5
        )
    else ->
        Text(
        text = stringResource(R.string.challenge_detail_view_all_weeks_progress_week_label, weeks),
        color = DsColor.foundationLightest,
        style = DsTypography.highlightOversize5
        )
}

/**
 * @param topPadding top spacing applied to the streak icon
 * @param labelTopPadding top spacing applied to the label column
 */
@Composable
fun StreaksFireCounter(
    modifier: Modifier = Modifier,
    isActive: Boolean,
    weeks: Int?,
    count: Int,
    topPadding: Dp = DsSize.DP_0,
    labelTopPadding: Dp = DsSize.DP_0,
) {
    // Bottom alignment puts the bottom of the label column level with the bottom of the icon box,
    // and the 16dp side padding is added after any caller modifier.
    Row(
        modifier = modifier
            .padding(start = DsSize.DP_16, end = DsSize.DP_16),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(contentAlignment = Alignment.TopEnd) {
            Image(
                imageVector = ImageVector.vectorResource(id = com.ixmevel.callevel.pro.R.drawable.streak_icon),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = topPadding)
                    .height(DsSize.DP_120)
                    .width(DsSize.DP_112),
                contentScale = ContentScale.Fit,
            )
        }
        Column(
            modifier = Modifier
                .padding(start = DsSize.DP_12, top = labelTopPadding),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // A null or zero week count hides the label, so StreakLength's weeks == 0 condition is
            // never met from this call.
            if (weeks != null && weeks != 0) {
                StreakLength(weeks = weeks, count = count, isActive = isActive)
            }
            // Always shown, receiving 0 for a null week count and count as the incomplete weeks.
            StreakStatus(
                weeks = weeks ?: 0,
                isActive = isActive,
                incompleteWeeks = count,
            )
            // Adds 16dp below the status inside the column.
            Spacer(modifier = Modifier.height(DsSize.DP_16))
        }
    }
}
