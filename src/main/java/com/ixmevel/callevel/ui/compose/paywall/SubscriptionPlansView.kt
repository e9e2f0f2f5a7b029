/*
 * Renders a paywall section where the user picks between a yearly and a monthly subscription plan.
 * SubscriptionPlansView draws a heading and two SubscriptionPlanCell cards, yearly first with a
 * badge and then monthly. The yearly card is selected when isYearlySelected is true and the
 * monthly card gets its negation, so exactly one shows as selected. No selection state is held
 * here: taps only call onPlanSelected, and the caller must pass back an updated isYearlySelected
 * for the cards to change. The previews at the end render the defaults across locales, font
 * scales, a device and both trial-reminder settings.
 */
package com.ixmevel.callevel.ui.compose.paywall

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Draws one plan card. An empty title, which is the default, hides the corner badge and also drops
 * the Row's extra top padding.
 */
@Composable
private fun SubscriptionPlanCell(
    title: String = "",
    price: String,
    monthlyCost: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    isYearly: Boolean,
    showTrialReminder: Boolean = true
) {
    // Selected and unselected cards swap the same two theme colors for fill and text. An
    // unselected card therefore shares the accent fill of the column behind it and stands out only
    // by its border.
    val backgroundColor = if (isSelected) {
        DsColor.background
    } else {
        DsColor.accent
    }

    val textColor = if (isSelected) {
        DsColor.accent
    } else {
        DsColor.background
    }

    // Trial-reminder strings are used when showTrialReminder is true, and billing strings
    // otherwise. For example, showTrialReminder=false with isYearly=true picks the billed-yearly
    // resource. The else branch is reached only when both flags are false.
    val reminderText = stringResource(
        id = when {
            showTrialReminder && isYearly -> R.string.paywall_ob_trial_reminder_charge_yearly
            showTrialReminder && !isYearly -> R.string.paywall_ob_trial_reminder_charge_monthly
            !showTrialReminder && isYearly -> R.string.rkGoSignup_yearlyButton_billedYearly
            else -> R.string.rkGoSignup_monthlyButton_billedMonthly
        }
    )

    // Card's onClick makes the whole card tappable. The border uses the same 16dp rounded shape as
    // the card, so the outline follows the corners.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = DsSize.DP_4)
            .background(Color.Transparent)
            .border(
                width = DsSize.DP_1,
                color = DsColor.background,
                shape = RoundedCornerShape(DsSize.DP_16)
            ),
        shape = RoundedCornerShape(DsSize.DP_16)
    ) {
        Box(
            modifier = Modifier
                .background(backgroundColor)
                .padding(DsSize.DP_16),
            contentAlignment = Alignment.TopStart
        ) {
            // Title
            if (title.isNotEmpty()) {
                // The -16dp offset on both axes cancels the Box's 16dp padding, so the badge sits
                // flush in the card's top-left corner. Offset does not change measured layout, so
                // the Row below adds 16dp top padding to keep the price clear of the badge.
                Text(
                    text = title,
                    modifier = Modifier
                        .offset(x = -DsSize.DP_16, y = -DsSize.DP_16)
                        .clip(RoundedCornerShape(topStart = DsSize.DP_8, bottomEnd = DsSize.DP_8))
                        .background(DsColor.positiveUrgentBackground)
                        .padding(horizontal = DsSize.DP_8, vertical = DsSize.DP_4)
                        .align(Alignment.TopStart),
                    color = DsColor.inversePrimaryText,
                    style = DsTypography.body,
                    fontWeight = FontWeight.Bold,
                )
            }

            // The 3f and 1f weights split the width left after the spacer so that plan info gets
            // three quarters and the monthly-cost chip gets one quarter.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(top = if (title.isNotEmpty()) DsSize.DP_16 else 0.dp)
                    .align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // checkbox
                Row(
                    modifier = Modifier.weight(3f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // onCheckedChange ignores the new value and calls onClick. Tapping an already
                    // checked box therefore reports the same plan again rather than unchecking it.
                    // The positional colors are checked then unchecked, so each contrasts with its
                    // card's fill.
                    Checkbox(
                        checked = isSelected,
                        onCheckedChange = { onClick() },
                        colors = CheckboxDefaults.colors(
                            DsColor.accent,
                            DsColor.background
                        )
                    )

                    Spacer(modifier = Modifier.width(DsSize.DP_8))
                    // price
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = price,
                            color = textColor,
                            style = DsTypography.h2Title
                        )

                        Spacer(modifier = Modifier.height(DsSize.DP_4))

                        // Rendered at 70% alpha of the card's text color and capped at two lines.
                        Text(
                            text = reminderText,
                            color = textColor.copy(alpha = .7f),
                            maxLines = 2,
                            style = DsTypography.h6Title
                        )
                    }
                }

                // For the chip after this spacer, the selected or monthly state gets an accent
                // fill with inverse text. Only the unselected yearly chip uses the background fill
                // with accent text. Only the unselected monthly chip gets a 1dp background-colored
                // border, since its accent fill would otherwise merge with the unselected card's
                // accent fill.
                Spacer(modifier = Modifier.width(DsSize.DP_8))

                // monthly cost
                Text(
                    text = monthlyCost,
                    modifier = Modifier
                        .weight(1f)
                        .widthIn(min = DsSize.DP_24)
                        .clip(RoundedCornerShape(DsSize.DP_4))
                        .background(
                            if (isSelected || !isYearly) DsColor.accent else DsColor.background
                        )
                        .border(
                            if (!isSelected && !isYearly) DsSize.DP_1 else DsSize.DP_0,
                            if (!isSelected && !isYearly) DsColor.background else Color.Transparent,
                            shape = RoundedCornerShape(DsSize.DP_4)
                        )
                        .padding(horizontal = DsSize.DP_8, vertical = DsSize.DP_4),
                    color = if (isSelected || !isYearly) DsColor.inversePrimaryText else DsColor.accent,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = DsTypography.h6Title,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * The default prices serve the previews. The monthly plan's monthlyPrice equals its price because
 * that plan is already billed per month.
 */
@Composable
fun SubscriptionPlansView(
    yearlyPrice: SubscriptionFormattedPrice = SubscriptionFormattedPrice(
        price = "$39.99/year", monthlyPrice = "$3.33/month"
    ),
    monthlyPrice: SubscriptionFormattedPrice = SubscriptionFormattedPrice(
        price = "$11.99/month", monthlyPrice = "$11.99/month"
    ),
    isYearlySelected: Boolean = true,
    showTrialReminder: Boolean = true,
    onPlanSelected: (isYearly: Boolean) -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.accent)
            .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_24),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.paywall_ob_plans_select),
            modifier = Modifier.padding(bottom = DsSize.DP_16),
            color = DsColor.inversePrimaryText,
            style = DsTypography.h2Title
        )

        // The yearly cell carries the badge title and reports true when tapped.
        SubscriptionPlanCell(
            title = stringResource(id = R.string.rkGoSignup_bestValue),
            price = yearlyPrice.price,
            monthlyCost = yearlyPrice.monthlyPrice,
            isSelected = isYearlySelected,
            onClick = { onPlanSelected(true) },
            isYearly = true,
            showTrialReminder = showTrialReminder
        )

        Spacer(modifier = Modifier.height(DsSize.DP_12))

        // With no title, this cell has no badge. It is selected exactly when the yearly cell is
        // not, and it reports false when tapped.
        SubscriptionPlanCell(
            price = monthlyPrice.price,
            monthlyCost = monthlyPrice.monthlyPrice,
            isSelected = !isYearlySelected,
            onClick = { onPlanSelected(false) },
            isYearly = false,
            showTrialReminder = showTrialReminder
        )
    }
}

//region Previews

@Preview
@Composable
private fun SubscriptionPlansViewPreview() {
    // Sets isYearlySelected explicitly to its default value, true.
    SubscriptionPlansView(
        isYearlySelected = true
    )
}

/**
 * Half font scale checks that both cards and the cost chip still lay out with much smaller text.
 */
@Preview(fontScale = 0.5f)
@Composable
private fun SubscriptionPlansViewPreviewThin() {
    SubscriptionPlansView()
}

/**
 * The locale previews check that translated strings fit within the two-line limits on the reminder
 * text and cost chip.
 */
@Preview(locale = "de")
@Composable
private fun SubscriptionPlansViewPreviewDe() {
    SubscriptionPlansView()
}

@Preview(locale = "ru")
@Composable
private fun SubscriptionPlansViewPreviewRu() {
    SubscriptionPlansView()
}

@Preview(locale = "ja")
@Composable
private fun SubscriptionPlansViewPreviewJa() {
    SubscriptionPlansView()
}

@Preview(locale = "en")
@Composable
private fun SubscriptionPlansViewPreviewMonthly() {
    SubscriptionPlansView(
        isYearlySelected = false
    )
}

@Preview(fontScale = 0.5f)
@Composable
private fun SubscriptionPlansViewPreviewThinMonthly() {
    SubscriptionPlansView(
        isYearlySelected = false
    )
}

/**
 * With showTrialReminder false, both cards show billing strings instead of trial reminders.
 */
@Preview(locale = "en")
@Composable
private fun SubscriptionPlansViewPreviewWithoutTrial() {
    SubscriptionPlansView(
        showTrialReminder = false
    )
}

@Preview(locale = "en")
@Composable
private fun SubscriptionPlansViewPreviewMonthlyWithoutTrial() {
    // Covers the last branch of the reminder choice: a monthly selection with billing text.
    SubscriptionPlansView(
        isYearlySelected = false,
        showTrialReminder = false
    )
}

/**
 * Renders the default view at a specific device's screen size.
 */
@Preview(device = Devices.PIXEL_XL)
@Composable
private fun SubscriptionPlansViewPreviewPixelXl() {
    SubscriptionPlansView()
}
//endregion
