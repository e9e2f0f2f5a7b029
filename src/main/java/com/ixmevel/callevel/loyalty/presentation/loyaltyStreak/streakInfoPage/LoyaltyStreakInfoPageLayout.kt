/*
 * Builds the Compose screen that explains the loyalty streak, through two overloads of
 * loyaltyStreakInfoPageLayout that differ in parameter order. The activity's positional call with
 * three Ints and then three lambdas resolves to the first overload, which stacks a nav bar over
 * StreakInfoPageContent. The second overload puts its top bar in a Scaffold and draws a row of
 * four week flames. Taps leave only through the passed lambdas, so the caller decides what back,
 * the call to action and the first-day-of-week cell do. The counts reach the screen through plural
 * and formatted string resources.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.button.CellButton
import com.ixmevel.callevel.ui.compose.button.CellButtonMode
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.navbar.NavBar
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/**
 * The preview passes streakDays 10, startDay 20 and dayIndex 100, and these Int-first arguments
 * pick the first overload. The weekly subtitle gets 10 and the bonus subtitle is built from 100
 * and 20, while the empty lambdas make every tap do nothing.
 */
@Preview
@Composable
fun CompletePreview() {
    LoyaltyStreakInfoPageLayout.loyaltyStreakInfoPageLayout(10, 20, 100, {}, {}, {})
}

/**
 * Screen explaining the loyalty streak. It only lays out the content; state and actions arrive as
 * parameters. The activity calls the form that takes the three counts first: the nav bar with a back
 * arrow above the page content, inside RKTheme.
 */
object LoyaltyStreakInfoPageLayout {
    /**
     * Calls with three Ints followed by three lambdas resolve to this overload. All three counts
     * share the Int type, so swapping two of them here or at a call site still compiles and shows
     * up only as wrong numbers on screen.
     */
    @Composable
    fun loyaltyStreakInfoPageLayout(
        streakDays: Int,
        startDay: Int,
        dayIndex: Int,
        onBackClick: () -> Unit,
        onCtaButtonClick: () -> Unit,
        onFirstDayOfWeekCellClick: () -> Unit
    ) {

        // Only this overload wraps its content in RKTheme; the Scaffold overload below draws
        // without it.
        RKTheme {
            Column (
                Modifier
                    .fillMaxSize()
                    .background(color = DsColor.background)
            ) {
                // NavBar gets an empty title, so only the back icon appears.
                NavBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = onBackClick) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_arrow_back_black_24dp),
                                contentDescription = "Back Icon",
                                tint = DsColor.primaryText
                            )
                        }
                    },
                    containerColor = DsColor.background,
                    contentColor = DsColor.primaryText
                )
                // Named arguments carry the mapping by name, so this call can list parameters in a
                // different order from StreakInfoPageContent's declaration without mixing values.
                StreakInfoPageContent(
                    onBackButtonClick = onBackClick,
                    onCtaButtonClick = onCtaButtonClick,
                    streakDays = streakDays,
                    dayIndex = dayIndex,
                    startDay = startDay,
                    onFirstDayOfWeekCellClick = onFirstDayOfWeekCellClick
                )
            }
        }
    }

    /**
     * Its parameters start with two lambdas, which keeps its signature distinct from the first
     * overload. A positional call here needs two lambdas, then three Ints, then one lambda. It
     * draws a Scaffold with a four-week flame row, and the row looks the same on every call.
     */
    @Composable
    fun loyaltyStreakInfoPageLayout(
        onBackClick: () -> Unit,
        onCtaButtonClick: () -> Unit,
        pointsPerWeek: Int,
        bonusPointsWeekCadence: Int,
        bonusPoints: Int,
        onFirstDayOfWeekCellClick: () -> Unit
    ) {
        // Scaffold passes innerPadding sized for the top bar, and applying it on the
        // ConstraintLayout keeps the flames from drawing under the bar.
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
                        // There is one reference for each flame image and each week label, eight
                        // in all, and the constrainAs blocks below use them.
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

                        // Each flame links its end to the next flame's start, and that next flame
                        // links its start back. The four therefore form a horizontal chain from
                        // parent start to parent end, and ConstraintLayout's default spread style
                        // spaces them evenly across the width.
                        Image(
                            painter = painterResource(id = R.drawable.blue_flame_completed),
                            contentDescription = null,
                            modifier = Modifier
                                .size(DsSize.DP_32)
                                .constrainAs(flameSection1) {
                                    top.linkTo(parent.top)
                                    start.linkTo(parent.start)
                                    end.linkTo(flameSection2.start)
                                }
                        )

                        // Week label 1 sits under the first flame, and linking both its start and
                        // end to that flame centers it horizontally below it. Labels 2 to 4 follow
                        // the same pattern with their own flame.
                        Text(
                            text = stringResource(R.string.loyalty_streak_week_number, 1),
                            style = DsTypography.microBody,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.constrainAs(weekSection1) {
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
                                    // Aligning each flame's top to the previous one keeps all four
                                    // in one row pinned to the parent's top.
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

                        // The first three flames use the completed drawable and this last one uses
                        // the not-completed drawable, so the row always shows three done weeks and
                        // one open.
                        Image(
                            painter = painterResource(id = R.drawable.blue_flame_not_completed),
                            contentDescription = null,
                            modifier = Modifier
                                .size(DsSize.DP_32)
                                .constrainAs(flameSection4) {
                                    top.linkTo(flameSection3.top)
                                    start.linkTo(flameSection3.end)
                                    // Linking to parent.end closes the chain that the first flame
                                    // started at parent.start.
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

    /** The top bar of the page: a back arrow that runs onBackClick. */
    @Composable
    private fun loyaltyStreakInfoPageTopBar(onBackClick: () -> Unit) {
        // These NavBar settings are the same as in the first overload, so a change to the back
        // icon, its tint or the colors has to be made in both places to keep the two headers
        // alike.
        NavBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_back_black_24dp),
                        contentDescription = "Back Icon",
                        tint = DsColor.primaryText
                    )
                }
            },
            containerColor = DsColor.background,
            contentColor = DsColor.primaryText
        )
    }

    /**
     * The page under the nav bar: the title and the streak's rules (points each week, the bonus and
     * its week cadence, the first day of the week cell) scroll above a divider and the call to
     * action. The activity passes the points per week as streakDays, the bonus points as startDay
     * and the bonus cadence in weeks as dayIndex.
     */
    @Composable
    private fun StreakInfoPageContent(
        onBackButtonClick: () -> Unit,
        onCtaButtonClick: () -> Unit,
        streakDays: Int,
        dayIndex: Int,
        startDay: Int,
        onFirstDayOfWeekCellClick: () -> Unit
    ) {
        // The scrolling column has weight(1f), so it gets only the height left after the divider
        // and CTA button are measured. The button therefore stays pinned at the bottom while the
        // rules scroll above it.
        Column(Modifier.fillMaxSize()) {
            // Padding comes before background and verticalScroll in the chain, so the 32dp
            // vertical inset lies outside the scrolled area and the content scrolls within it.
            Column(
                Modifier
                    .weight(1f)
                    .padding(vertical = DsSize.DP_32)
                    .background(DsColor.background)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = stringResource(id = R.string.loyalty_streak_info_title),
                    modifier = Modifier.padding(DsSize.DP_16),
                    style = DsTypography.h2Title
                )
                // streakDays both picks the plural form and fills the placeholder. With the
                // preview's 10, the resource's form for 10 is chosen and 10 is inserted; in an
                // English locale a count of 1 would select the singular form instead.
                DisclosureCell(
                    modifier = Modifier.fillMaxWidth(),
                    title = stringResource(id = R.string.loyalty_streak_info_earn_weekly_title),
                    subtitle = pluralStringResource(R.plurals.loyalty_streak_info_earn_weekly_subtitle, streakDays, streakDays)
                )
                HorizontalCellDivider()
                // The subtitle nests two plural strings as arguments of an outer format string.
                // The first is built from dayIndex, the bonus cadence in weeks, and the second
                // from startDay, the bonus points. With the preview's values, part1 gets 100 and
                // part2 gets 20, in that argument order.
                DisclosureCell(
                    modifier = Modifier.fillMaxWidth(),
                    title = stringResource(id = R.string.loyalty_streak_info_unlock_bonus_title),
                    subtitle = stringResource(
                        R.string.loyalty_streak_info_unlock_bonus_subtitle,
                        pluralStringResource(R.plurals.loyalty_streak_info_unlock_bonus_subtitle_part1, dayIndex, dayIndex),
                        pluralStringResource(R.plurals.loyalty_streak_info_unlock_bonus_subtitle_part2, startDay, startDay)
                    )
                )
                HorizontalCellDivider()
                // Only this cell is given an onClick. The activity turns the tap into
                // OnFirstDayOfSWeekCellClicked, and a NavigateToFirstDayOfWeekSettings reply opens
                // the profile settings screen.
                DisclosureCell(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onFirstDayOfWeekCellClick,
                    title = stringResource(id = R.string.loyalty_streak_info_customize_first_day_week_title),
                    subtitle = stringResource(id = R.string.loyalty_streak_info_customize_first_day_week_subtitle)
                )
            }
            // The divider and the CTA button sit outside the scrolling column, so they stay
            // visible however far the rules are scrolled.
            HorizontalCellDivider()
            // Taps run onCtaButtonClick, which the activity sends to the ViewModel as
            // OnCtaClicked.
            CellButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.loyalty_streak_info_cta_title),
                onClick = onCtaButtonClick,
                mode = CellButtonMode.PRIMARY
            )
        }
    }
}
