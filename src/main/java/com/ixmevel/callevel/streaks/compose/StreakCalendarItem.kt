/*
 * Renders one day cell of a streak calendar from a StreakCalendarResult: an image, the date label
 * and an optional dot. The result's subtype picks the image and the label colour. A Complete
 * result that is part of the current streak also gets a tinted background, and its isStart and
 * isEnd flags decide which corners of that background are rounded. The showCircle flag is
 * independent of the result, and the cell keeps the same height either way.
 */
package com.ixmevel.callevel.streaks.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.streaks.data.compose.StreakCalendarResult
import com.ixmevel.callevel.ui.R as UiR
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * The caller passes dateTitle already formatted, because the cell never derives it from result;
 * the caller's modifier comes first in the chain, so it wraps the background and the padding.
 */
@Composable
fun StreakCalendarItem(
    modifier: Modifier = Modifier,
    result: StreakCalendarResult,
    showCircle: Boolean,
    dateTitle: String
) {
    // Only the Complete subtype counts here, so Missed and FutureDate both get the lighter label
    // colour below.
    val isComplete = result is StreakCalendarResult.Complete
    Column(
        modifier = modifier
            .then(
                if (result is StreakCalendarResult.Complete && result.isCurrentStreak) {
                    // Start-side corners round only when isEnd is set, and end-side corners only
                    // when isStart is set. For example, isEnd=true with isStart=false gives a 32dp
                    // radius at topStart and bottomStart and square topEnd and bottomEnd corners,
                    // while both flags give a fully rounded shape. The background comes before the
                    // padding, so it also covers the 8dp horizontal padding.
                    Modifier
                        .background(
                            color = DsColor.urgentLightest,
                            shape = RoundedCornerShape(
                                topStart = if (result.isEnd) DsSize.DP_32 else DsSize.DP_0,
                                topEnd = if (result.isStart) DsSize.DP_32 else DsSize.DP_0,
                                bottomEnd = if (result.isStart) DsSize.DP_32 else DsSize.DP_0,
                                bottomStart = if (result.isEnd) DsSize.DP_32 else DsSize.DP_0
                            )
                        )
                } else {
                    // An empty Modifier leaves the chain unchanged, so the padding still applies
                    // to cells without a highlight.
                    Modifier
                }
            )
            .padding(horizontal = DsSize.DP_8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(DsSize.DP_4))
        // The when has no else branch, so it must cover every subtype of StreakCalendarResult to
        // compile; a new subtype needs an image chosen here.
        RKImage(
            modifier = Modifier.size(DsSize.DP_32),
            source = ImageSource.LocalFile(
                when (result) {
                    is StreakCalendarResult.Complete -> R.drawable.blue_flame_completed
                    is StreakCalendarResult.Missed -> UiR.drawable.ic_x_quatenary
                    is StreakCalendarResult.FutureDate -> UiR.drawable.not_completed_blue_flame
                }
            )
        )

        Text(
            text = dateTitle,
            color = if (isComplete) {
                DsColor.foundationMediumDark
            } else {
                DsColor.foundationLight
            },
            style = DsTypography.h4Title
        )

        // The Icon and the Spacer are both 12dp tall, so the cell's height does not change with
        // showCircle.
        if (showCircle) {
            Icon(
                imageVector = Icons.Filled.Circle,
                contentDescription = "",
                modifier = Modifier.size(DsSize.DP_12),
                tint = DsColor.asicsAccent
            )
        } else {
            Spacer(modifier = Modifier.height(DsSize.DP_12))
        }

        // Bottom gap matching the 4dp spacer at the top.
        Spacer(modifier = Modifier.height(DsSize.DP_4))
    }
}

/**
 * Shows a plain Complete day with a dot, a Missed day without one, and a current-streak Complete
 * day with isEnd set, whose start-side corners are rounded.
 */
@Composable
@Preview(showBackground = true)
private fun PreviewStreakCalendarItem() {
    RKTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            StreakCalendarItem(
                result = StreakCalendarResult.Complete(
                    isStart = false,
                    isEnd = false,
                    isCurrentStreak = false
                ),
                showCircle = true,
                dateTitle = "Jun 01"
            )
            StreakCalendarItem(
                result = StreakCalendarResult.Missed,
                showCircle = false,
                dateTitle = "Jun 02"
            )
            StreakCalendarItem(
                result = StreakCalendarResult.Complete(
                    isStart = false,
                    isEnd = true,
                    isCurrentStreak = true
                ),
                showCircle = true,
                dateTitle = "Jun 03"
            )
        }
    }
}
