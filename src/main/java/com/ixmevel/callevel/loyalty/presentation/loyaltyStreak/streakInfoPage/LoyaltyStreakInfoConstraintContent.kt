/*
 * Lays out the streak info page inside a parent constraint layout: a title, a background card
 * holding a nested constraint layout, and five disclosure cells, each followed by a divider. The
 * composable invoke resets the shared scope and creates every reference at once. It then attaches
 * each element through constrainAs with a constraint helper that receives the reference of the
 * element above it, linking the column from top to bottom. Point counts and the bonus cadence fill
 * plural string resources, and only the settings cell gets the caller's click handler. The scope's
 * helper hash code is read before composing and compared afterwards, and the caller is told when
 * it changed.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Content of the streak info page's constraint layout: the title, the streak
 * background card with its nested constraint layout, and the disclosure cells
 * separated by dividers.
 *
 * Constructor parameters:
 *
 * @param scope
 * The parent constraint layout scope, which is used to create the references
 * and to constrain the content.
 *
 * @param onHelpersChanged
 * Called when the scope's helpers changed while composing the content.
 */
internal class LoyaltyStreakInfoConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val pointsPerWeek: Int,
    private val bonusPointsWeekCadence: Int,
    private val bonusPoints: Int,
    private val onFirstDayOfWeekCellClick: () -> Unit
) {
    /**
     * Composes the content inside the parent constraint layout scope.
     */
    @Composable
    operator fun invoke() {
        // Read before reset so the check at the end compares the value left by the previous
        // composition with the one reached after this composition declares its constraints;
        // reading it after reset would lose the earlier value.
        val helperHashCode = scope.helpersHashCode
        scope.apply {
            // Clears the state the scope kept from the previous pass, so this pass declares its
            // references and constraints anew.
            reset()
            // Destructuring binds references by position, so the order of names here does not
            // affect layout; placement comes only from the constraint calls below. Adding an
            // element means adding a name here and giving it its own constrainAs.
            val (
                header,
                conGroup,
                whyStreak,
                weekly,
                points,
                unlock,
                settings,
                firstDivider,
                secondDivider,
                thirdDivider,
                fourthDivider,
                selectDivider
            ) = createRefs()

            // The title starts the column, and titleConstraints takes no other reference; its 8 dp
            // bottom padding is smaller than the 16 dp used on its start, top and end.
            Text(
                text = stringResource(id = R.string.loyalty_streak_info_title),
                modifier = Modifier
                    .padding(
                        start = DsSize.DP_16,
                        top = DsSize.DP_16,
                        end = DsSize.DP_16,
                        bottom = DsSize.DP_8,
                    )
                    .constrainAs(header) {
                        titleConstraints()
                    },
                style = DsTypography.h2Title
            )

            // Modifier order matters here: padding comes first, so the 16 dp side gap stays
            // outside the card. Clip then rounds the 20 dp corners, and paint comes after clip, so
            // the background image is drawn inside the rounded shape. FillBounds stretches the
            // image to the row's size without keeping its aspect ratio.
            Row(
                modifier = Modifier
                    .padding(horizontal = DsSize.DP_16)
                    .clip(RoundedCornerShape(DsSize.DP_20))
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .constrainAs(conGroup) {
                        backgroundConstraints(header)
                    }
                    .paint(
                        painterResource(id = R.drawable.streak_background),
                        contentScale = ContentScale.FillBounds
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ConstraintLayout(
                    modifier = Modifier.padding(DsSize.DP_16)
                ) {
                    // A new LoyaltyStreakConstraintGroup is built with no arguments and invoked at
                    // once, so its content is constrained in this inner layout's scope, not in the
                    // outer one.
                    LoyaltyStreakConstraintGroup()()
                }
            }

            // Each cell is constrained against the reference directly above it, first the card and
            // later a divider, and each divider against the cell above it. Reordering cells means
            // changing which reference each helper receives.
            DisclosureCell(
                title = stringResource(id = R.string.loyalty_streak_info_why_streak_title),
                onClick = {},
                isEnabled = true,
                imageData = ImageData(
                    painterResource(id = R.drawable.blue_flame_completed),
                ),
                subTitle = stringResource(id = R.string.loyalty_streak_info_why_streak_subtitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(whyStreak) {
                        whyStreakConstraints(conGroup)
                    }
            )

            // Every divider uses the same dividerConstraints helper, and they differ only in the
            // reference passed.
            HorizontalCellDivider(
                modifier = Modifier.constrainAs(firstDivider) {
                    dividerConstraints(whyStreak)
                }
            )

            DisclosureCell(
                title = stringResource(id = R.string.loyalty_streak_info_weekly_streaks_title),
                onClick = {},
                isEnabled = true,
                imageData = ImageData(
                    painterResource(id = R.drawable.running_walking),
                ),
                subTitle = stringResource(id = R.string.loyalty_streak_info_weekly_streaks_subtitle),
                note = stringResource(id = R.string.loyalty_streak_info_weekly_streaks_note),
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(weekly) {
                        weeklyConstraints(firstDivider)
                    }
            )

            HorizontalCellDivider(
                modifier = Modifier.constrainAs(secondDivider) {
                    dividerConstraints(weekly)
                }
            )

            // The count is passed twice, once to choose the plural form and once as the format
            // argument, so a pointsPerWeek of 1 selects the singular form and 50 selects the other
            // form with 50 inserted.
            DisclosureCell(
                title = stringResource(id = R.string.loyalty_streak_info_earn_weekly_title),
                onClick = {},
                isEnabled = true,
                imageData = ImageData(
                    painterResource(id = R.drawable.points_earned),
                ),
                subTitle = pluralStringResource(
                    id = R.plurals.loyalty_streak_info_earn_weekly_subtitle,
                    pointsPerWeek,
                    pointsPerWeek
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(points) {
                        pointsConstraints(secondDivider)
                    }
            )

            HorizontalCellDivider(
                modifier = Modifier.constrainAs(thirdDivider) {
                    dividerConstraints(points)
                }
            )

            // The subtitle is built in two stages. Each plural is resolved on its own count, then
            // both finished strings fill the two format slots of the outer string. For example, a
            // cadence of 4 and 100 bonus points each pick their plural form independently before
            // being inserted.
            DisclosureCell(
                title = stringResource(id = R.string.loyalty_streak_info_unlock_bonus_title),
                onClick = {},
                isEnabled = true,
                imageData = ImageData(
                    painterResource(id = R.drawable.lock),
                ),
                subTitle = stringResource(
                    id = R.string.loyalty_streak_info_unlock_bonus_subtitle,
                    pluralStringResource(
                        id = R.plurals.loyalty_streak_info_unlock_bonus_subtitle_part1,
                        bonusPointsWeekCadence,
                        bonusPointsWeekCadence
                    ),
                    pluralStringResource(
                        id = R.plurals.loyalty_streak_info_unlock_bonus_subtitle_part2,
                        bonusPoints,
                        bonusPoints
                    ),
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(unlock) {
                        unlockConstraints(thirdDivider)
                    }
            )

            HorizontalCellDivider(
                modifier = Modifier.constrainAs(fourthDivider) {
                    dividerConstraints(unlock)
                }
            )

            // Unlike the cells above, this one receives the caller's click handler and a trailing
            // disclosure indicator.
            DisclosureCell(
                title = stringResource(id = R.string.loyalty_streak_info_customize_first_day_week_title),
                subTitle = stringResource(id = R.string.loyalty_streak_info_customize_first_day_week_subtitle),
                note = stringResource(id = R.string.loyalty_streak_info_customize_first_day_week_note),
                onClick = onFirstDayOfWeekCellClick,
                isEnabled = true,
                imageData = ImageData(
                    painterResource(id = R.drawable.gear),
                ),
                disclosureIndicator = painterResource(id = R.drawable.ic_disclosure_arrow_right),
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(settings) {
                        settingsConstraints(fourthDivider)
                    }
            )

            // This last divider closes the column under the settings cell, and no element is
            // constrained against selectDivider.
            HorizontalCellDivider(
                modifier = Modifier.constrainAs(selectDivider) {
                    dividerConstraints(settings)
                }
            )

            // The comparison runs after every element has been declared, so the current hash
            // covers this whole pass. The caller is notified only when it differs from the value
            // read at the start, and nothing happens when the two are equal.
            if (helpersHashCode != helperHashCode) {
                onHelpersChanged()
            }
        }
    }
}
