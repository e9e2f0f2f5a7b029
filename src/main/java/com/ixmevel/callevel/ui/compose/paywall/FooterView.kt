/*
 * Builds a paywall footer: it picks one price, turns it and the trial length into localized text
 * and a button label, and stacks the two in a column. The composable holds no state, and the click
 * callback goes straight to the button. Previews render the default, monthly and no-trial
 * combinations.
 */
package com.ixmevel.callevel.ui.compose.paywall

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Footer to show CTA button and pricing details. With trial, CTA button and pricing details
 * is displayed as below:
 *   " €59.00 /year after 14-day free trial "                X 16
 *   " Start your 14-day free trial "
 * Without trial, CTA button and pricing details are displayed as below:
 *   " Just $11.99 /month "                                 X 16
 *   " Subscribe now "
 */
@Composable
fun FooterView(
    modifier: Modifier = Modifier,
    hasTrial: Boolean = true,
    isYearly: Boolean = true,
    yearlyPrice: String = "$39.99",
    monthlyPrice: String = "$11.99",
    trialDays: Int = 7,
    onClick: () -> Unit = {},
) {
    // Only one price is ever shown; with isYearly false, monthlyPrice (default "$11.99") is used
    // and yearlyPrice is not read.
    val price = if (isYearly) yearlyPrice else monthlyPrice
    val pricingDetail =
        if (hasTrial) {
            if (isYearly) {
                // trialDays is passed twice: first as the count that selects the plural form, then
                // as the first format argument, with price second; for example, 7 days selects the
                // English "other" form.
                pluralStringResource(
                    R.plurals.paywall_ob_reminder_price_with_trial_year,
                    trialDays,
                    trialDays,
                    price,
                )
            } else {
                pluralStringResource(
                    R.plurals.paywall_ob_reminder_price_with_trial_month,
                    trialDays,
                    trialDays,
                    price,
                )
            }
        } else {
            // Without a trial, trialDays is not read, so plain string resources are enough.
            if (isYearly) {
                stringResource(R.string.paywall_ob_reminder_price_without_trial_year, price)
            } else {
                stringResource(R.string.paywall_ob_reminder_price_without_trial_month, price)
            }
        }
    val buttonText =
        if (hasTrial) {
            // This uses the same count-then-argument pattern as the pricing text but passes no
            // price, since the label only states the trial length.
            pluralStringResource(
                R.plurals.paywall_ob_cta_trial,
                trialDays,
                trialDays,
            )
        } else {
            stringResource(R.string.paywall_ob_cta_subscribe)
        }
    // Both children fill the full width, so Alignment.Start does not move them; the pricing text
    // is centred by its own textAlign.
    Column(
        modifier = modifier.background(DsColor.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = pricingDetail,
            style = DsTypography.smallBody,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(top = DsSize.DP_16),
        )
        // The 16dp vertical padding sets the gap below the pricing text, and
        // RoundedCornerShape(50) is a percentage of the smaller side, which gives pill-shaped
        // ends.
        Button(
            modifier = Modifier.fillMaxWidth().padding(horizontal = DsSize.DP_20, vertical = DsSize.DP_16),
            onClick = onClick,
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = DsColor.ctaBackground,
                ),
            shape = RoundedCornerShape(50),
        ) {
            Text(
                text = buttonText,
                style = DsTypography.h3Title,
                color = DsColor.inversePrimaryText,
            )
        }
    }
}

@Preview
@Composable
private fun PreviewFooterView() {
    FooterView()
}

@Preview()
@Composable
private fun PreviewFooterViewJa() {
    FooterView()
}

/**
 * This preview uses a 673dp by 841dp screen at 480 dpi, so line wrapping can be checked on a wider
 * layout.
 */
@Preview(
    device = "spec:width=673dp,height=841dp,dpi=480",
)
@Composable
private fun PreviewFooterViewDe() {
    FooterView()
}

@Preview
@Composable
private fun PreviewFooterViewMonthly() {
    FooterView(isYearly = false)
}

@Preview
@Composable
private fun PreviewFooterViewWithoutTrial() {
    FooterView(hasTrial = false)
}

@Preview
@Composable
private fun PreviewFooterViewMonthlyWithoutTrial() {
    // This preview covers the case with no trial and no plural lookup, using the monthly string.
    FooterView(hasTrial = false, isYearly = false)
}
