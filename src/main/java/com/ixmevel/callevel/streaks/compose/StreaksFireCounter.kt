package com.ixmevel.callevel.streaks.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Stacks the main text above the subtext in a column. Both are shifted upward, and the subtext
 * more (16 versus 4), which tightens the gap between the two lines.
 */
@Composable
private fun Counter(
    text: String,
    subtext: String,
    color: Color
) {
    Box (contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.offset(y = -DsSize.DP_4),
                text = text,
                color = color,
                textAlign = TextAlign.Center,
                style = DsTypography.h3Title
            )
            Text(
                modifier = Modifier.offset(y = -DsSize.DP_16),
                text = subtext,
                color = color,
                style = DsTypography.oversize3
            )
        }
    }
}

/**
 * Puts the main text and the subtext side by side, aligned to the top. The main text uses the
 * larger oversize3 style and is raised by 16, while the subtext is pushed down by 36 of top
 * padding, so it sits lower beside the big value.
 */
@Composable
private fun InvertedCounter(
    text: String,
    subtext: String,
    color: Color
) {
    Box (contentAlignment = Alignment.Center) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier.offset(y = -DsSize.DP_16),
                text = text,
                color = color,
                style = DsTypography.oversize3
            )
            Text(
                modifier = Modifier.padding(top = DsSize.DP_36),
                text = subtext,
                color = color,
                textAlign = TextAlign.Center,
                style = DsTypography.h3Title
            )
        }
    }
}

@Composable
private fun StreakLength(streak: Int, remaining: Int, completed: Boolean) {
    // Uses the accent color only while the streak is not completed and either more than 3 remain
    // or the streak is zero. For example, streak 12 with remaining 4 gives accent, and remaining 2
    // gives foundationLightest.
    val color =
        if (!completed && (remaining > 3 || streak == 0)) DsColor.asicsAccent
        else DsColor.foundationLightest
    // The formatted week_streak resource must contain a newline, because the next lines read both
    // the first and the second element of the split.
    val splitStrings =
        stringResource(R.string.week_streak, streak).split("\n")
    val topString = splitStrings.first()
    val bottomString = splitStrings[1]

    // If topString is in the form of an integer, we want the number at top, bigger and inverted.
    if (topString.toIntOrNull() != null) {
        // The numeric top part is passed as the main text, so it gets the larger oversize3 style
        // on the left.
        InvertedCounter(topString, bottomString, color)
    } else {
        Counter(topString, bottomString, color)
    }
}

@Composable
fun StreaksFireCounter(
    completed: Boolean,
    streak: Int?,
    remaining: Int
) {
    // A null streak counts as nonzero here. For example, completed false with streak null and
    // remaining 1 shows the warning, while streak 0 never does.
    val showWarning =
        !completed && remaining <= 1 && (streak == null || streak != 0)

    Spacer(modifier = Modifier.height(DsSize.DP_20))
    Row(
        modifier = Modifier.padding(start = DsSize.DP_20),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // TopEnd alignment places the optional warning badge over the icon's top-right corner.
        Box(contentAlignment = Alignment.TopEnd) {
            // The empty contentDescription gives the icon no spoken label. The padding, 120 size
            // and negative offset set where it sits relative to the badge.
            Image(
                imageVector =
                    ImageVector.vectorResource(id = com.ixmevel.callevel.pro.R.drawable.streak_icon),
                contentScale = ContentScale.FillBounds,
                contentDescription = "",
                modifier =
                    Modifier
                        .padding(bottom = DsSize.DP_16)
                        .size(DsSize.DP_120)
                        .offset(x = -DsSize.DP_4, y = -DsSize.DP_12)
            )
            // Draws a circular badge of size 44 with a light "!" centered on the urgent color.
            if (showWarning) {
                Text(
                    text = "!",
                    modifier = Modifier
                        .size(DsSize.DP_44)
                        .background(DsColor.urgentDarker, CircleShape),
                    style = DsTypography.oversize5.copy(
                        color = DsColor.foundationLightest,
                        textAlign = TextAlign.Center
                    )
                )
            }
        }
        // Also smart-casts streak to Int, so StreakLength gets a non-null value, and a zero streak
        // shows only the icon.
        if (streak != null && streak != 0) {
            Spacer(modifier = Modifier.width(DsSize.DP_16))
            StreakLength(streak = streak,remaining = remaining, completed = completed)
        }
    }
}

@Composable
private fun FireHeaderPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Streak 12, 4 remaining and not completed takes the accent-color path with no warning
        // badge.
        StreaksFireCounter(completed = false, streak = 12, remaining = 4)
    }
}

@Composable
private fun FireHeaderPreview_0() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A zero streak hides both the warning badge and the streak label, leaving only the icon.
        StreaksFireCounter(completed = false, streak = 0, remaining = 4)
    }
}

@Composable
private fun FireHeaderPreview_jp() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Uses the same arguments as FireHeaderPreview.
        StreaksFireCounter(completed = false, streak = 12, remaining = 4)
    }
}
