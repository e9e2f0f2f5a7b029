package com.ixmevel.callevel.billing.paywall.core.components

import android.content.res.Configuration.UI_MODE_NIGHT_YES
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
 * Displays a card cell for a subscription plan (monthly or yearly).
 * 
 * Shows price and billing information. The yearly plan may display a "BEST VALUE" badge.
 * Monthly plan is shown without a badge.
 * 
 * The cell's background and text colors change based on selection state:
 * - Selected: White background with blue (asicsAccent) text
 * - Unselected: Blue (asicsAccent) background with white text
 * 
 * @param badge Badge text to display (e.g., "BEST VALUE" for yearly plan, empty string for no badge)
 * @param price Price text for the subscription plan
 * @param monthlyPrice Monthly equivalent price text (e.g., "$9.99/month" or "$3.33/month")
 * @param selected Whether this plan cell is currently selected
 * @param onClick Callback when the cell is clicked (triggers plan selection)
 * @param isYearly Whether this represents a yearly subscription (affects text formatting)
 * @param hasTrial Whether the user is eligible for a trial (selects the billing text)
 */
@Composable
private fun SubscriptionPlanCell(
    badge: String = "",
    price: String,
    monthlyPrice: String,
    selected: Boolean,
    onClick: () -> Unit,
    isYearly: Boolean,
    hasTrial: Boolean = true
) {
    // Background color: white when selected, blue when unselected
    val backgroundColor = if (selected) DsColor.foundationLightest else DsColor.asicsAccent
    // Text color: blue when selected, white when unselected (inverted)
    val textColor = if (selected) DsColor.asicsAccent else DsColor.foundationLightest

    // Select appropriate billing text based on trial eligibility and plan type
    val billingText = when {
        // User has trial - show trial reminder text (text references trial subscription)
        hasTrial && isYearly -> stringResource(R.string.paywall_ob_trial_reminder_charge_yearly)
        // The four branches cover every combination of hasTrial and isYearly, so else is reached
        // only for a monthly plan without a trial.
        hasTrial && !isYearly -> stringResource(R.string.paywall_ob_trial_reminder_charge_monthly)
        // User doesn't have trial - show standard billing text
        !hasTrial && isYearly -> stringResource(R.string.rkGoSignup_yearlyButton_billedYearly)
        else -> stringResource(R.string.rkGoSignup_monthlyButton_billedMonthly)
    }

    // The border below uses the same 16dp radius, so the outline follows the card's rounded
    // corners.
    val shape = RoundedCornerShape(DsSize.DP_16)

    // The card and the checkbox both call onClick, so tapping either reports the selection.
    // Tapping an already selected plan reports it again, and the caller receives the same value a
    // second time.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = DsSize.DP_4)
            .background(Color.Transparent)
            .border(DsSize.DP_1, DsColor.foundationLightest, RoundedCornerShape(DsSize.DP_16)),
        shape = shape
    ) {
        // The text is white whenever the pill behind it is blue, and blue only for an unselected
        // yearly plan, where the pill is white. This condition must stay the inverse of the pill
        // background condition below, or the text will match its own background.
        val monthlyPriceTextColor = if (selected || !isYearly ) DsColor.foundationLightest else DsColor.asicsAccent
        // Content box with topStart alignment to position badge overlay
        Box(
            modifier = Modifier
                .background(backgroundColor)
                .padding(DsSize.DP_16),
            contentAlignment = Alignment.TopStart
        ) {
            // Badge overlay - positioned absolutely in top-left corner when present
            if (badge.isNotEmpty()) {
                // The negative offset cancels the Box's 16dp padding, so the badge sits flush in
                // the card's top-left corner. The Row below adds 16dp of top padding only when a
                // badge is shown, so the price content does not sit under it.
                Text(
                    text = badge,
                    modifier = Modifier
                        .offset(0.dp - DsSize.DP_16, 0.dp - DsSize.DP_16)
                        .clip(RoundedCornerShape(topStart = DsSize.DP_8, bottomEnd = DsSize.DP_8))
                        .background(DsColor.urgentBright)
                        .padding(horizontal = DsSize.DP_8, vertical = DsSize.DP_4)
                        .align(Alignment.TopStart),
                    color = DsColor.foundationLightest,
                    fontWeight = FontWeight.Bold,
                    style = DsTypography.body
                )
            }

            // Main content row: checkbox, price info, and monthly price badge
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = if (badge.isNotEmpty()) DsSize.DP_16 else 0.dp)
                    .align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Left side: Checkbox + price information
                Row(
                    modifier = Modifier.weight(3f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Checkbox for visual plan selection indicator
                    Checkbox(
                        checked = selected,
                        onCheckedChange = { onClick() },
                        colors = CheckboxDefaults.colors(
                            checkedColor = DsColor.asicsAccent,
                            uncheckedColor = DsColor.foundationLightest,
                        )
                    )

                    Spacer(Modifier.width(DsSize.DP_8))

                    // Price information column: total price and billing details
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Total billing price (color depends on selection state)
                        Text(
                            text = price,
                            style = DsTypography.h2Title,
                            color = textColor,
                            )

                        Spacer(Modifier.height(DsSize.DP_4))

                        // Billing description (e.g., "Billed monthly" or "Billed yearly") - color depends on selection state
                        Text(
                            text = billingText,
                            style = DsTypography.h6Title,
                            color = textColor.copy(alpha = 0.7f),
                            maxLines = 2,
                        )
                    }

                }
                // Weights split the width left after the unweighted spacer 3:1. For example, a
                // 300dp row leaves 292dp, giving about 219dp to the checkbox and price side and
                // 73dp to the monthly price pill.
                Spacer(Modifier.width(DsSize.DP_8))
                // Right side: Monthly equivalent price badge
                Text(
                    text = monthlyPrice,
                    modifier = Modifier
                        .weight(1f)
                        .widthIn(min = DsSize.DP_24)
                        .clip(RoundedCornerShape(DsSize.DP_4))
                        // Background color: white for an unselected yearly plan, blue otherwise
                        .background(if (selected || !isYearly) DsColor.asicsAccent else DsColor.foundationLightest)
                        // Border: only visible for an unselected monthly plan
                        .border(if (selected || isYearly) DsSize.DP_0 else DsSize.DP_1, if (!selected && !isYearly) DsColor.foundationLightest else Color.Transparent, RoundedCornerShape(DsSize.DP_4))
                        .padding(horizontal = DsSize.DP_8, vertical = DsSize.DP_4),
                    // Text color: blue for an unselected yearly plan, white otherwise
                    color = monthlyPriceTextColor,
                    style = DsTypography.h6Title,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            }
        }
    }
}

/**
 * A composable view that displays a subscription plans offer screen.
 * 
 * Displays two subscription plan options (monthly and yearly) with visual selection indicators.
 * The yearly plan is highlighted with a "BEST VALUE" badge by default.
 * 
 * The component features:
 * - Selection reported through [onPlanSelected]; the selected plan is passed in by the caller
 * - Inverted card colors when selected (white background, blue text)
 * - Visual selection indicators via checkboxes
 * 
 * @param yearlyPlan Pricing information for the yearly subscription plan
 * @param monthlyPlan Pricing information for the monthly subscription plan
 * @param isYearlySelected Current selection state (true = yearly, false = monthly)
 * @param hasTrial Whether the user is eligible for a trial (selects the billing text)
 * @param onPlanSelected Callback invoked when the user selects a plan (receives true for yearly, false for monthly)
 */
@Composable
fun SubscriptionPlansView(
    yearlyPlan: SubscriptionFormattedPrice = SubscriptionFormattedPrice(
        price = "$39.99/year",
        monthlyPrice = "$3.33/month"
    ),
    monthlyPlan: SubscriptionFormattedPrice = SubscriptionFormattedPrice(
        price = "$11.99/month",
        monthlyPrice = "$11.99/month",
        ),
    isYearlySelected: Boolean = true,
    hasTrial: Boolean = true,
    onPlanSelected: (Boolean) -> Unit = {}
) {
    // Main container: vertical layout with blue background and padding
    Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(DsColor.asicsAccent)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_24),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

        // Section header: "Select your subscription plan"
        Text(
            stringResource(R.string.paywall_ob_plans_select),
            modifier = Modifier.padding(bottom = DsSize.DP_16),
            color = DsColor.foundationLightest,
            style = DsTypography.h2Title
        )

        // Yearly plan cell with "BEST VALUE" badge
        // Card color changes: white background with blue text when selected
        SubscriptionPlanCell(
            badge = stringResource(R.string.rkGoSignup_bestValue),
            price = yearlyPlan.price,
            monthlyPrice = yearlyPlan.monthlyPrice,
            selected = isYearlySelected,
            onClick = { onPlanSelected(true) },
            isYearly = true,
            hasTrial = hasTrial
        )

        // Vertical spacing between the two plan cells
        Spacer(Modifier.height(DsSize.DP_12))

        // Monthly plan cell (no badge feature)
        // Card color changes: white background with blue text when selected
        SubscriptionPlanCell(
            price = monthlyPlan.price,
            monthlyPrice = monthlyPlan.monthlyPrice,
            selected = !isYearlySelected,
            onClick = { onPlanSelected(false) },
            isYearly = false,
            hasTrial = hasTrial
        )

    }
}

@Preview(device = "spec:width=411dp,height=891dp", showBackground = true)
@Composable
private fun SubscriptionPlansViewPreview() {
    // The default plans are shown. The yearly default pairs $39.99/year with $3.33/month, which is
    // 39.99 / 12 rounded. Both strings are passed through as given, and nothing here computes
    // them.
    SubscriptionPlansView(isYearlySelected = true)
}

@Preview(
    device = "spec:width=411dp,height=891dp",
    locale = "en-rUS",
    showBackground = true
)
@Composable
private fun SubscriptionPlansViewPreviewMonthly() {
    // With yearly not selected, the monthly cell gets the selected colours and the yearly pill
    // turns white with blue text.
    SubscriptionPlansView(isYearlySelected = false)
}

/**
 * Night mode on a 440dpi spec, showing how the DsColor values render under UI_MODE_NIGHT_YES.
 */
@Preview(
    device = "spec:width=411dp,height=891dp,dpi=440",
    uiMode = UI_MODE_NIGHT_YES,
    backgroundColor = 0xFFF0F0F0,
    showBackground = true
)
@Composable
private fun SubscriptionPlansViewPreviewRu() {
    SubscriptionPlansView()
}

/**
 * A Pixel XL limited to 600dp high checks the layout with less vertical room.
 */
@Preview(
    device = Devices.PIXEL_XL,
    backgroundColor = 0xFFF0F0F0,
    showBackground = true,
    heightDp = 600
)
@Composable
private fun SubscriptionPlansViewPreviewPixelXl() {
    SubscriptionPlansView()
}

/**
 * No device spec and only 500dp of height, the tightest vertical space among these previews.
 */
@Preview(
    backgroundColor = 0xFFF0F0F0,
    showBackground = true,
    heightDp = 500
)
@Composable
private fun SubscriptionPlansViewPreviewJa() {
    SubscriptionPlansView()
}

/**
 * A font scale of 1.5 checks that the billing text and the monthly price pill wrap within their
 * two-line limits.
 */
@Preview(
    device = "spec:width=411dp,height=891dp",
    fontScale = 1.5f,
    showBackground = true
)
@Composable
private fun SubscriptionPlansViewPreviewDe() {
    SubscriptionPlansView()
}

@Preview(
    device = "spec:width=411dp,height=891dp",
    fontScale = 1.5f,
    showBackground = true
)
@Composable
private fun SubscriptionPlansViewPreviewThin() {
    SubscriptionPlansView()
}

@Preview(
    device = "spec:width=411dp,height=891dp",
    fontScale = 1.5f,
    showBackground = true
)
/**
 * Large text with the monthly plan selected, where the monthly pill is blue with a white border
 * removed.
 */
@Composable
private fun SubscriptionPlansViewPreviewThinMonthly() {
    SubscriptionPlansView(isYearlySelected = false)
}

/**
 * Without a trial, the cells show the standard billed-yearly and billed-monthly strings instead of
 * the trial reminders.
 */
@Preview(device = "spec:width=411dp,height=891dp", showBackground = true)
@Composable
private fun SubscriptionPlansViewPreviewWithoutTrial() {
    SubscriptionPlansView(hasTrial = false)
}

@Preview(
    device = "spec:width=411dp,height=891dp",
    locale = "en-rUS",
    showBackground = true
)
@Composable
private fun SubscriptionPlansViewPreviewMonthlyWithoutTrial() {
    // The only preview that reaches the else branch of the billing text when, with monthly
    // selected and no trial.
    SubscriptionPlansView(isYearlySelected = false, hasTrial = false)
}
