/*
 * Lays out the loyalty streak info screen. The public composable wraps a titled screen scaffold
 * that has a back action, and places the streak content inside a ConstraintLayout, passing the
 * caller's counts and callbacks straight through. No state is held here: every value comes from
 * parameters, so the caller updates the screen by recomposing with new counts. A preview supplies
 * fixed sample values, and a private composable draws a fixed strip of four week flames over a
 * painted rounded background.
 */
package com.ixmevel.callevel.loyalty.presentation.streak.streakInfoPage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKScreen

/**
 * The counts and isCompleted are forwarded unchanged, and no callback is invoked here. onBackClick
 * goes to the scaffold, and the other two callbacks go to the content.
 */
@Composable
fun LoyaltyStreakInfoPageLayout(
    isCompleted: Boolean,
    currentStreak: Int,
    longestStreak: Int,
    totalStreaks: Int,
    onBackClick: () -> Unit,
    onActionClick: () -> Unit,
    onHelpersChanged: () -> Unit
) {

    RKScreen(
        screenTitle = TextSource.ResourceId(R.string.loyalty_streak_info_screen_title),
        onBackClick = onBackClick,
    ) {
        // Padding by the value the scaffold hands its content lambda keeps the content inside the
        // insets that the scaffold reserves.
        ConstraintLayout(
            modifier = Modifier.padding(it)
        ) {

            // totalStreaks is passed as totalWeeksInStreaks, so the content reads the caller's
            // total as a number of weeks. Keep both sides in the same unit when changing either
            // one.
            LoyaltyStreakInfoContent(
                isCompleted = isCompleted,
                currentStreak = currentStreak,
                totalWeeksInStreaks = totalStreaks,
                longestStreak = longestStreak,
                onActionClick = onActionClick,
                onHelpersChanged = onHelpersChanged
            )
        }
    }
}

@Preview
@Composable
private fun CompletePreview() {
    // The sample shows the completed state with current 10, longest 20 and total 100. The
    // callbacks are empty, so clicks do nothing in the preview.
    LoyaltyStreakInfoPageLayout(
        isCompleted = true,
        currentStreak = 10,
        longestStreak = 20,
        totalStreaks = 100,
        onBackClick = { },
        onActionClick = { },
        onHelpersChanged = { }
    )
}

@Composable
private fun StreakLayout(){
    // Modifier order matters here. The 16dp horizontal padding comes first, so the clip and the
    // painted background sit inside that inset. Because clip precedes paint, the background is cut
    // to 20dp rounded corners. FillBounds stretches the drawable to the row's full size without
    // keeping its aspect ratio.
    Row(
        modifier = Modifier
            .padding(horizontal = DsSize.DP_16)
            .clip(RoundedCornerShape(DsSize.DP_20))
            .fillMaxWidth()
            .wrapContentHeight()
            .paint(
                painterResource(id = R.drawable.streak_background),
                contentScale = ContentScale.FillBounds
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The four flames form a horizontal chain, anchored to the parent at both ends. Each
        // flame's start links to the previous flame's end, and its end links to the next flame's
        // start, so any spare width is shared between them.
        ConstraintLayout(modifier = Modifier.padding(DsSize.DP_16)) {
            val (flame1, label1, flame2, label2, flame3, label3, flame4, label4) = createRefs()

            // The first three flames use the completed drawable and the fourth uses the
            // not-completed one. Which weeks show as done is fixed here and does not follow any
            // streak value.
            Image(
                painter = painterResource(R.drawable.blue_flame_completed),
                contentDescription = null,
                modifier = Modifier
                    .size(DsSize.DP_32)
                    .constrainAs(flame1) {
                        centerVerticallyTo(parent)
                        start.linkTo(parent.start)
                        end.linkTo(flame2.start)
                        width = Dimension.preferredWrapContent
                    }
            )

            // Each label is centred on its flame in both directions. Because it is declared after
            // the flame, it is drawn on top of the image. The number (1 to 4) is the format
            // argument for the week string.
            Text(
                text = stringResource(id = R.string.loyalty_streak_week_number, 1),
                modifier = Modifier.constrainAs(label1) {
                    centerHorizontallyTo(flame1)
                    centerVerticallyTo(parent)
                },
                style = DsTypography.microBody,
                textAlign = TextAlign.Center
            )

            Image(
                painter = painterResource(R.drawable.blue_flame_completed),
                contentDescription = null,
                modifier = Modifier
                    .size(DsSize.DP_32)
                    .constrainAs(flame2) {
                        centerVerticallyTo(parent)
                        start.linkTo(flame1.end)
                        end.linkTo(flame3.start)
                        width = Dimension.preferredWrapContent
                    }
            )

            Text(
                text = stringResource(id = R.string.loyalty_streak_week_number, 2),
                modifier = Modifier.constrainAs(label2) {
                    centerHorizontallyTo(flame2)
                    centerVerticallyTo(parent)
                },
                style = DsTypography.microBody,
                textAlign = TextAlign.Center
            )

            Image(
                painter = painterResource(R.drawable.blue_flame_completed),
                contentDescription = null,
                modifier = Modifier
                    .size(DsSize.DP_32)
                    .constrainAs(flame3) {
                        centerVerticallyTo(parent)
                        start.linkTo(flame2.end)
                        end.linkTo(flame4.start)
                        width = Dimension.preferredWrapContent
                    }
            )

            Text(
                text = stringResource(id = R.string.loyalty_streak_week_number, 3),
                modifier = Modifier.constrainAs(label3) {
                    centerHorizontallyTo(flame3)
                    centerVerticallyTo(parent)
                },
                style = DsTypography.microBody,
                textAlign = TextAlign.Center
            )

            Image(
                painter = painterResource(R.drawable.blue_flame_not_completed),
                contentDescription = null,
                modifier = Modifier
                    .size(DsSize.DP_32)
                    .constrainAs(flame4) {
                        centerVerticallyTo(parent)
                        start.linkTo(flame3.end)
                        end.linkTo(parent.end)
                        width = Dimension.preferredWrapContent
                    }
            )

            Text(
                text = stringResource(id = R.string.loyalty_streak_week_number, 4),
                modifier = Modifier.constrainAs(label4) {
                    centerHorizontallyTo(flame4)
                    centerVerticallyTo(parent)
                },
                style = DsTypography.microBody,
                textAlign = TextAlign.Center
            )
        }
    }
}
