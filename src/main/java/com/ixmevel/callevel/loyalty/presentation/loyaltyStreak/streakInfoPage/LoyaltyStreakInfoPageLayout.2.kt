package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout

import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Screen explaining the loyalty streak. It only lays out the content; state and actions arrive as
 * parameters.
 */
object LoyaltyStreakInfoPageLayout {

    @Composable
    fun loyaltyStreakInfoPageLayout(
        onBackClick: () -> Unit,
        onCtaButtonClick: () -> Unit,
        pointsPerWeek: Int,
        bonusPointsWeekCadence: Int,
        bonusPoints: Int,
        onFirstDayOfWeekCellClick: () -> Unit
    ) {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .background(DsColor.background),
            topBar = { loyaltyStreakInfoPageTopBar(onBackClick) },
            containerColor = DsColor.background,
            content = { innerPadding ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize()
                        .background(DsColor.background)
                ) {
                    // Four-week streak: a row of flames, each with its week label underneath
                    ConstraintLayout {
                        // createRefs supplies fresh references. Eight are used: one for each flame
                        // and one for each label.
                        val (
                            flameSection1,
                            weekSection1,
                            flameSection2,
                            weekSection2,
                            flameSection3,
                            weekSection3,
                            flameSection4,
                            weekSection4
                        ) = createRefs()

                        Image(
                            painter = painterResource(id = R.drawable.blue_flame_completed),
                            contentDescription = null,
                            modifier = Modifier
                                .size(DsSize.DP_32)
                                .constrainAs(flameSection1) {
                                    top.linkTo(parent.top)
                                    start.linkTo(parent.start)
                                    // Each flame's end links to the next flame's start, and that
                                    // flame's start links back, forming a horizontal chain from
                                    // parent.start to parent.end. If a link is dropped in either
                                    // direction, the chain breaks and the flames no longer spread
                                    // evenly across the width.
                                    end.linkTo(flameSection2.start)
                                }
                        )

                        Text(
                            text = stringResource(R.string.loyalty_streak_week_number, 1),
                            style = DsTypography.microBody,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.constrainAs(weekSection1) {
                                // Linking both start and end to the flame centres the label
                                // beneath it. A label wider than the 32dp flame still stays
                                // centred on it.
                                top.linkTo(flameSection1.bottom)
                                start.linkTo(flameSection1.start)
                                end.linkTo(flameSection1.end)
                            }
                        )

                        Image(
                            painter = painterResource(id = R.drawable.blue_flame_completed),
                            contentDescription = null,
                            modifier = Modifier
                                .size(DsSize.DP_32)
                                .constrainAs(flameSection2) {
                                    // Flames 2 to 4 take their top from the previous flame rather
                                    // than the parent. All four stay on one row, and moving the
                                    // first flame moves them all.
                                    top.linkTo(flameSection1.top)
                                    start.linkTo(flameSection1.end)
                                    end.linkTo(flameSection3.start)
                                }
                        )

                        Text(
                            text = stringResource(R.string.loyalty_streak_week_number, 2),
                            style = DsTypography.microBody,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.constrainAs(weekSection2) {
                                top.linkTo(flameSection2.bottom)
                                start.linkTo(flameSection2.start)
                                end.linkTo(flameSection2.end)
                            }
                        )

                        Image(
                            painter = painterResource(id = R.drawable.blue_flame_completed),
                            contentDescription = null,
                            modifier = Modifier
                                .size(DsSize.DP_32)
                                .constrainAs(flameSection3) {
                                    top.linkTo(flameSection2.top)
                                    start.linkTo(flameSection2.end)
                                    end.linkTo(flameSection4.start)
                                }
                        )

                        Text(
                            text = stringResource(R.string.loyalty_streak_week_number, 3),
                            style = DsTypography.microBody,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.constrainAs(weekSection3) {
                                top.linkTo(flameSection3.bottom)
                                start.linkTo(flameSection3.start)
                                end.linkTo(flameSection3.end)
                            }
                        )

                        // Only the fourth week uses the not-completed flame. The row always shows
                        // three finished weeks and one pending, whatever values are passed in.
                        Image(
                            painter = painterResource(id = R.drawable.blue_flame_not_completed),
                            contentDescription = null,
                            modifier = Modifier
                                .size(DsSize.DP_32)
                                .constrainAs(flameSection4) {
                                    top.linkTo(flameSection3.top)
                                    start.linkTo(flameSection3.end)
                                    // The chain closes here. Without this link the last flame is
                                    // left unanchored on the right, and the row stops spreading
                                    // across the width.
                                    end.linkTo(parent.end)
                                }
                        )

                        Text(
                            text = stringResource(R.string.loyalty_streak_week_number, 4),
                            style = DsTypography.microBody,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.constrainAs(weekSection4) {
                                top.linkTo(flameSection4.bottom)
                                start.linkTo(flameSection4.start)
                                end.linkTo(flameSection4.end)
                            }
                        )
                    }
                }
            }
        )
    }
}
