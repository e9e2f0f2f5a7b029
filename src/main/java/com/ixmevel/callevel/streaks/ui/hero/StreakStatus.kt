/*
 * Renders a one-row streak status label, with an icon shown only for a completed streak. The
 * label's color and text come from two separate `when` chains over the same three inputs. Two
 * previews show a completed streak and an incomplete one.
 */
package com.ixmevel.callevel.streaks.ui.hero

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun StreakStatus(
    modifier: Modifier = Modifier,
    streak: Int,
    isComplete: Boolean,
    daysLeft: Int,
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Completion takes precedence, and urgency colors apply only to a nonzero streak. For
        // example, streak=2 with daysLeft=1 gives urgentLight, and daysLeft=3 gives urgentDarker.
        // With streak=0, asicsAccent is used whatever daysLeft is.
        val statusColor = when {
            isComplete -> DsColor.urgentLightest
            daysLeft <= 1 && streak != 0 -> DsColor.urgentLight
            daysLeft <= 3 && streak != 0 -> DsColor.urgentDarker
            else -> DsColor.asicsAccent
        }

        // A zero streak is checked first, so it shows the start text even when isComplete is true.
        // The "ends today" text uses < 1 while the color uses <= 1, so daysLeft=1 gets urgentLight
        // with the plural text. daysLeft is both the plural quantity and the format argument.
        val statusText = when {
            streak == 0 -> stringResource(R.string.lets_get_started)
            isComplete -> stringResource(R.string.streak_complete)
            daysLeft < 1 -> stringResource(R.string.streak_ends_today)
            else -> pluralStringResource(R.plurals.streak_days_left_abbr, daysLeft, daysLeft)
        }

        if (isComplete) {
            // The icon has a null contentDescription, so only the text carries the status for
            // accessibility.
            Icon(
                painter = painterResource(com.ixmevel.callevel.pro.R.drawable.ic_verified),
                contentDescription = null,
                modifier = Modifier.size(DsSize.DP_16),
                tint = DsColor.foundationLightest
            )
            Spacer(Modifier.width(DsSize.DP_4))
        }

        Text(text = statusText, style = DsTypography.body.copy(color = statusColor), textAlign = TextAlign.Center)
    }
}

@Preview
@Composable
private fun StreakStatusPreview_Complete() {
    Column(
        modifier = Modifier.background(DsColor.asicsAccent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
       StreakStatus(
            streak = 1,
            isComplete =  true,
            daysLeft = 4,
        )
    }
}

@Preview
@Composable
private fun StreakStatusPreview_NotCompleteRed() {
    // Incomplete with daysLeft=4 falls through to asicsAccent and the plural "days left" text.
    StreakStatus(
        streak = 1,
        isComplete =  false,
        daysLeft = 4,
    )
}
