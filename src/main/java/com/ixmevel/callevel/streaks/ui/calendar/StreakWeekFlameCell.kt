/*
 * Shows a fixed-width week cell with a flame icon and a streak count, or leaves the cell empty.
 * StreakWeekFlameCell checks membership first and then the flame variant. Each visible variant
 * passes its count and colours to CountedWeekFlame, which lays out FlameIcon, a small gap and the
 * number in a row.
 */
package com.ixmevel.callevel.streaks.ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixmevel.callevel.streaks.ui.model.calendar.WeekStreakFlame
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/** Flame icon with the week's streak count; empty when hidden, null or not enabled. */
@Composable
fun StreakWeekFlameCell(
    flame: WeekStreakFlame?,
    isExistingCallevelProMember: Boolean,
    modifier: Modifier = Modifier,
) {
    // The box reserves its 40dp width even when nothing is drawn inside it, so cells in a column
    // stay aligned whichever variant they show.
    Box(
        modifier = modifier.width(DsSize.DP_40),
        contentAlignment = Alignment.Center,
    ) {
        // return@Box leaves only the content lambda, so non-members still get the empty 40dp box.
        if (!isExistingCallevelProMember) {
            return@Box
        }

        when (flame) {
            // A Hidden flame and a missing flame both draw nothing.
            WeekStreakFlame.Hidden, null -> Unit
            is WeekStreakFlame.Achieved -> {
                // Color.Unspecified as the tint makes Icon draw the drawable in its own colours,
                // while the count uses the bright text colour.
                CountedWeekFlame(
                    count = flame.runningStreakCount,
                    iconColor = Color.Unspecified,
                    textColor = DsColor.urgentBright,
                )
            }
            is WeekStreakFlame.UnachievedGrey -> {
                // The grey variant shows the potential count rather than a running one, with the
                // icon and the text in the same muted colour; its isOutstandingWeek flag is not
                // read here.
                CountedWeekFlame(
                    count = flame.potentialStreakCount,
                    iconColor = DsColor.foundationMedium,
                    textColor = DsColor.foundationMedium,
                )
            }
        }
    }
}

@Composable
private fun CountedWeekFlame(
    count: Int,
    iconColor: Color,
    textColor: Color,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        FlameIcon(color = iconColor)
        Spacer(modifier = Modifier.width(DsSize.DP_4))
        // The text is capped at 18dp wide on one line, and step-based auto-size shrinks it to fit,
        // from the full highlightH5 size down to MIN_FONT_SCALE of it. For example, a 20sp style
        // could shrink to no less than 12sp.
        Text(
            text = count.toString(),
            style = DsTypography.highlightH5.copy(color = textColor),
            maxLines = 1,
            textAlign = TextAlign.Center,
            autoSize =
                TextAutoSize.StepBased(
                    minFontSize = DsTypography.highlightH5.fontSize * MIN_FONT_SCALE,
                    maxFontSize = DsTypography.highlightH5.fontSize,
                ),
            modifier = Modifier.widthIn(max = 18.dp),
        )
    }
}

@Composable
private fun FlameIcon(color: Color) {
    // A null contentDescription leaves the icon decorative, so the count text is what carries the
    // value.
    Icon(
        painter = painterResource(R.drawable.ic_habit_streak),
        contentDescription = null,
        tint = color,
        modifier = Modifier.size(DsSize.DP_16),
    )
}

/**
 * Sets the auto-size floor as a fraction of the highlightH5 font size.
 */
private const val MIN_FONT_SCALE = 0.6

@Preview(
    showBackground = true,
    widthDp = 225,
)
@Composable
private fun PreviewStreakWeekFlameCellAchieved() {
    RKTheme {
        // This preview should show the coloured flame with "3".
        StreakWeekFlameCell(
            flame =
                WeekStreakFlame.Achieved(
                    isWaterfall = false,
                    runningStreakCount = 3,
                ),
            isExistingCallevelProMember = true,
        )
    }
}

@Preview(
    showBackground = true,
    widthDp = 225,
)
@Composable
private fun PreviewStreakWeekFlameCellUnachieved() {
    RKTheme {
        // This preview should show the grey flame with "4".
        StreakWeekFlameCell(
            flame =
                WeekStreakFlame.UnachievedGrey(
                    potentialStreakCount = 4,
                    isOutstandingWeek = true,
                ),
            isExistingCallevelProMember = true,
        )
    }
}
