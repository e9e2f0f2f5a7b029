/*
 * Shows a centred, one-line streak status whose message, text colour and optional verified icon
 * are all derived from three parameters on each composition. The message branches are checked in
 * order, so a zero-day streak takes precedence over completion, and completion takes precedence
 * over the days-left count. Two previews render the complete case and the unfinished
 * accent-coloured case.
 */
package com.ixmevel.callevel.streaks.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
    streakDays: Int,
    complete: Boolean,
    daysLeft: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = DsSize.DP_16, end = DsSize.DP_16),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Accent colour applies only to an unfinished streak with more than three days left or
        // with zero streak days. For example, streakDays 1 with daysLeft 2 gives
        // foundationLightest, while daysLeft 4 gives asicsAccent.
        val color =
            if (!complete && (daysLeft > 3 || streakDays == 0)) {
                DsColor.asicsAccent
            } else {
                DsColor.foundationLightest
            }
        val statusMessage =
            if (streakDays == 0) {
                stringResource(R.string.lets_get_started)
            } else if (complete) {
                stringResource(R.string.streak_complete)
            } else if (daysLeft < 1) {
                stringResource(R.string.streak_ends_today)
            } else {
                // daysLeft is passed twice: first to choose the plural form, then as the number
                // formatted into the text.
                pluralStringResource(
                    R.plurals.streak_days_left_abbr,
                    daysLeft,
                    daysLeft
                )
            }
        // The icon depends only on complete. So streakDays 0 with complete true shows the
        // getting-started message next to the verified icon.
        if (complete) {
            Icon(
                painterResource(com.ixmevel.callevel.pro.R.drawable.ic_verified),
                contentDescription = null,
                modifier = Modifier.size(DsSize.DP_16),
                tint = DsColor.foundationLightest
            )
            Spacer(modifier = Modifier.width(DsSize.DP_4))
        }
        Text(
            text = statusMessage,
            textAlign = TextAlign.Center,
            style = DsTypography.body.copy(color = color)
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun StreakStatusPreview_Complete() {
    // The accent background sits behind the complete case's foundationLightest text and icon,
    // since StreakStatus draws no background of its own.
    Column(
        modifier = Modifier
            .background(color = DsColor.asicsAccent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        StreakStatus(
            streakDays = 1,
            complete = true,
            daysLeft = 4
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun StreakStatusPreview_NotCompleteRed() {
    // These values give asicsAccent text and the plural message for 4 days.
    StreakStatus(
        streakDays = 1,
        complete = false,
        daysLeft = 4
    )
}
