/*
 * Draws a loyalty "Go" benefit cell on an accent background: a tinted running icon next to a
 * column that holds a title with a badge, a subtitle and an optional note. LoyaltyGoCellLayout
 * reads one LoyaltyGoBenefitState and builds its strings before layout. For a trial, the subtitle
 * comes from the trial length, grouped into days, months or years. Otherwise it shows a
 * since-date. The note depends on the expiry date and the auto-renew flag. The four previews pass
 * fixed states that exercise these branches, and test tags mark each text and the badge for UI
 * tests.
 */
package com.ixmevel.callevel.loyalty.presentation.goBenefits

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.image.RKImage
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import kotlin.math.roundToInt

/**
 * Trial with auto-renew: 90 days falls in the month branch as 3, and the note uses the renewal
 * plural with 10 days.
 */
@Preview(showBackground = true)
@Composable
private fun ActiveFreeTrialCompletePreview() {
    LoyaltyGoCellLayout(
        state = LoyaltyGoBenefitState(
            "Jane Doe",
            isTrial = true,
            isAutoRenewing = true,
            trialLengthDays = 90,
            subscriptionDate = "July 1, 2024",
            expiryDate = "July 25, 2025",
            daysLeft = 10
        )
    )
}

/**
 * Same trial but not auto-renewing, so the note switches to the end-date plural.
 */
@Preview(showBackground = true)
@Composable
private fun NotActiveFreeTrialCompletePreview() {
    LoyaltyGoCellLayout(
        state = LoyaltyGoBenefitState(
            "Jane Doe",
            isTrial = true,
            isAutoRenewing = false,
            trialLengthDays = 90,
            subscriptionDate = "July 1, 2024",
            expiryDate = "July 25, 2025",
            daysLeft = 10
        )
    )
}

/**
 * Non-trial state, so trialLengthDays of 0 is never read and the subtitle uses subscriptionDate.
 */
@Preview(showBackground = true)
@Composable
private fun RenewFreeTrialCompletePreview() {
    LoyaltyGoCellLayout(
        state = LoyaltyGoBenefitState(
            "Jane Doe",
            isTrial = false,
            isAutoRenewing = true,
            trialLengthDays = 0,
            subscriptionDate = "July 1, 2024",
            expiryDate = "July 25, 2025",
            daysLeft = 10
        )
    )
}

/**
 * A null expiryDate makes the note null, so only title and subtitle render and daysLeft goes
 * unused.
 */
@Preview(showBackground = true)
@Composable
private fun ModifiedBackgroundCompletePreview() {
    LoyaltyGoCellLayout(
        state = LoyaltyGoBenefitState(
            "Jane Doe",
            isTrial = false,
            isAutoRenewing = false,
            trialLengthDays = 0,
            subscriptionDate = "July 1, 2024",
            expiryDate = null,
            daysLeft = 10
        )
    )
}

@Composable
fun LoyaltyGoCellLayout(
    state: LoyaltyGoBenefitState
) {
    val title = stringResource(R.string.loyalty_free_trial_title)
    val subtitle = if (state.isTrial) {
        when {
            // Lengths under 30 days, including zero or negative ones, land here; the count both
            // selects the plural form and fills the format argument, e.g. 14 gives the day form
            // with 14.
            state.trialLengthDays < 30 -> {
                pluralStringResource(
                    R.plurals.loyalty_go_benefit_trial_member_day,
                    state.trialLengthDays,
                    state.trialLengthDays
                )
            }

            state.trialLengthDays < 365 -> {
                // Rounds to the nearest whole month, e.g. 45/30.0 = 1.5 becomes 2 and 364/30.0 ≈
                // 12.13 becomes 12; coerceAtLeast keeps the count at 1 or more.
                val month = (state.trialLengthDays / 30.0).roundToInt().coerceAtLeast(1)
                pluralStringResource(
                    R.plurals.loyalty_go_benefit_trial_member_month,
                    month,
                    month
                )
            }

            else -> {
                // At 365 days or more, years round the same way: 547 days is about 1.499 and gives
                // 1, while 548 is about 1.501 and gives 2.
                val year = (state.trialLengthDays / 365.0).roundToInt().coerceAtLeast(1)
                pluralStringResource(
                    R.plurals.loyalty_go_benefit_trial_member_year,
                    year,
                    year
                )
            }
        }
    } else {
        // The date string is inserted exactly as stored in the state, with no formatting here.
        stringResource(
            R.string.loyalty_go_benefit_member_since_title,
            state.subscriptionDate
        )
    }

    // A missing expiry date hides the note whatever isAutoRenewing and daysLeft hold.
    val note: String? = if (state.expiryDate == null) {
        null
    } else {
        if (state.isAutoRenewing) {
            // daysLeft chooses the plural form, then expiryDate and daysLeft are passed in that
            // order, which must match the placeholders in the resource.
            pluralStringResource(
                R.plurals.loyalty_go_benefit_renewal_date_title,
                state.daysLeft,
                state.expiryDate,
                state.daysLeft
            )
        } else {
            pluralStringResource(
                R.plurals.loyalty_go_benefit_end_date_title,
                state.daysLeft,
                state.expiryDate,
                state.daysLeft
            )
        }
    }

    // The accent background spans the full width, and its children are vertically centred, so the
    // icon sits level with the middle of the text column.
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(DsColor.asicsAccent),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Start icon image
        RKImage(
            source = ImageSource.LocalFile(
                resId = R.drawable.ic_running_light_grey
            ),
            colorFilter = ColorFilter.tint(DsColor.foundationLight),
            modifier = Modifier
                .padding(
                    start = DsSize.DP_16,
                    end = DsSize.DP_8
                )

        )
        // The column has no start padding because the icon's 8dp end padding already gives the
        // gap.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.padding(
                top = DsSize.DP_16,
                end = DsSize.DP_16,
                bottom = DsSize.DP_16
            )
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.testTag("free_trial_cell_title".toTestId),
                    style = DsTypography.h4Title.copy(
                        color = DsColor.foundationLightest
                    )
                )

                RKImage(
                    source = ImageSource.LocalFile(
                        resId = R.drawable.rkgobadge_white
                    ),
                    modifier = Modifier
                        .width(DsSize.DP_32)
                        .height(DsSize.DP_16)
                        .padding(
                            start = DsSize.DP_8
                        )
                        .testTag("free_trial_cell_go_badge".toTestId)
                )
            }
            Text(
                text = subtitle,
                modifier = Modifier
                    .padding(top = DsSize.DP_2)
                    .testTag("free_trial_cell_subtitle".toTestId),
                style = DsTypography.body.copy(
                    color = DsColor.foundationLightest
                )
            )

            // The note line is only emitted when a note string exists, so the cell is one line
            // shorter when the expiry date is null.
            note?.let {
                Text(
                    text = note,
                    modifier = Modifier
                        .padding(top = DsSize.DP_2)
                        .testTag("free_trial_cell_note".toTestId),
                    style = DsTypography.body.copy(
                        color = DsColor.foundationLight
                    )
                )
            }
        }
    }
}
