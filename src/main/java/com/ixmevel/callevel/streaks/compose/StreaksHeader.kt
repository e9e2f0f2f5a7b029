package com.ixmevel.callevel.streaks.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.streaks.StreakScreenActions
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Renders the header image with fire count and completion icon overlaid
 * @param completed the day's activity completion status
 * @param streakCount the count of the current streak
 * @param daysLeft the count of days left to complete an activity
 * @param screenActions see @[StreakScreenActions]
 */
@Composable
fun StreaksHeader(
    modifier: Modifier,
    completed: Boolean,
    streakCount: Int?,
    daysLeft: Int,
    screenActions: StreakScreenActions
) {
    // Order matters: completion overrides any warning, and the <= 1 check must come before <= 3 or
    // the second warning could never show. A streakCount of 0 always falls through to the default
    // image, but null is not 0, so a null count can still show a warning.
    val imageId = when {
        completed -> R.drawable.streaks_completed_bg
        daysLeft <= 1 && streakCount != 0 -> R.drawable.streaks_second_warning_bg
        daysLeft <= 3 && streakCount != 0 -> R.drawable.streaks_first_warning_bg
        else -> R.drawable.streaks_default_bg
    }

    // Crop fills the whole box, so image edges may be cut rather than letterboxed.
    Box(
        modifier = modifier.paint(
            painterResource(id = imageId),
            contentScale = ContentScale.Crop
        ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(DsSize.DP_100))
            StreaksFireCounter(completed, streakCount, daysLeft)
            Spacer(modifier = Modifier.height(DsSize.DP_56))
            // Only StreakStatus gets null mapped to 0; the other children get the raw nullable
            // count.
            StreakStatus(streakCount ?: 0, completed, daysLeft)
            Spacer(modifier = Modifier.height(DsSize.DP_8))
            StreaksTrackActivityButton(streakCount, completed, daysLeft, screenActions)
            Spacer(modifier = Modifier.height(DsSize.DP_4))
            StreakExplanationText(streakCount, completed, daysLeft)
            Spacer(modifier = Modifier.height(DsSize.DP_4))
        }
    }
}

/**
 * Renders the explanation text for activities that count towards a streak with conditional color that changes based
 * on activity completion / days left to complete activity.
 * @param streakCount: the count of the current streak
 * @param completed: the day's activity completion status
 * @param daysLeft: the count of days left to complete an activity
 */
@Composable
private fun StreakExplanationText(streakCount: Int?, completed: Boolean, daysLeft: Int) {
    // Uses the same 3-day threshold as the header image, so both warning images get the urgent
    // color; null streakCount counts as non-zero here too.
    val color: Color = when {
        completed -> DsColor.foundationLightest
        daysLeft <= 3 && streakCount != 0 -> DsColor.urgentLight
        else -> DsColor.foundationMediumDark
    }

    Text(
        text = stringResource(id = com.ixmevel.callevel.ui.R.string.streak_qualifier),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = DsSize.DP_40, end = DsSize.DP_40),
        color = color,
        textAlign = TextAlign.Center,
        style = DsTypography.microBody
    )
}

@Preview(showSystemUi = true)
@Composable
private fun PreviewImageHeader_Default() {
    // daysLeft 4 is just above the 3-day threshold, so the default image shows.
    StreaksHeader(Modifier, false, 5, 4, StreakScreenActions())
}

@Preview(showSystemUi = true)
@Composable
private fun PreviewImageHeader_complete() {
    // Completion wins even with daysLeft 0.
    StreaksHeader(Modifier, true, 5, 0, StreakScreenActions())
}

@Preview(showSystemUi = true)
@Composable
private fun PreviewImageHeader_First_Warning() {
    // daysLeft 3 hits the first warning only.
    StreaksHeader(Modifier, false, 5, 3, StreakScreenActions())
}

@Preview(showSystemUi = true)
@Composable
private fun PreviewImageHeader_Second_Warning() {
    // daysLeft 0 is at most 1, so the second warning shows.
    StreaksHeader(Modifier, false, 5, 0, StreakScreenActions())
}

@Preview(showSystemUi = true)
@Composable
private fun PreviewImageHeader_No_Streak() {
    // Streak 0 keeps the default image despite daysLeft 3.
    StreaksHeader(Modifier, false, 0, 3, StreakScreenActions())
}
