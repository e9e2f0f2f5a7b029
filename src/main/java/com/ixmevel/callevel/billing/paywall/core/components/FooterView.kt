package com.ixmevel.callevel.billing.paywall.core.components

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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * The footer of the Paywall, including the CTA button and the text above.
 *
 * @param modifier modifier of the whole footer view
 * @param hasTrial whether there is offered a trial
 * @param isYearly whether this offer is a yearly one
 * @param priceWithTrial the price shown for the yearly offer
 * @param priceWithoutTrial the price shown for the monthly offer
 * @param count the count used for the reminder text when a trial is offered
 * @param onClick the function to be called when clicking the button
 */
@Composable
fun FooterView(
    modifier: Modifier = Modifier,
    hasTrial: Boolean = true,
    isYearly: Boolean = true,

    priceWithTrial: String = "\$39.99",
    priceWithoutTrial: String = "\$11.99",

    count: Int = 7,

    onClick: () -> Unit = {},
) {
    // The price follows isYearly, not hasTrial. A yearly offer always shows priceWithTrial, even
    // when hasTrial is false.
    val price = if (isYearly) priceWithTrial else priceWithoutTrial

    // The reminder text depends on the period and on whether a trial is offered

    val priceWithTrialAndPeriodRes: Int = if (isYearly) {
        R.plurals.paywall_ob_reminder_price_with_trial_year
    } else {
        R.plurals.paywall_ob_reminder_price_with_trial_month
    }

    val priceWithoutTrialAndPeriodRes: Int = if (isYearly) {
        R.string.paywall_ob_reminder_price_without_trial_year
    } else {
        R.string.paywall_ob_reminder_price_without_trial_month
    }

    val advertiseText: String = if (hasTrial) {
        // The count is passed twice: first to pick the plural form, then as the first format
        // argument, with the price second. With the defaults, 7 picks the form for 7 and fills "7"
        // and "$39.99".
        pluralStringResource(priceWithTrialAndPeriodRes, count, count, price)
    } else {
        stringResource(priceWithoutTrialAndPeriodRes, price)
    }

    val buttonText: String = if (hasTrial) {
        pluralStringResource(
            R.plurals.paywall_ob_cta_trial,
            7,
            7,
        )
    } else {
        stringResource(R.string.paywall_ob_cta_subscribe)
    }

    FooterTextAndButton(
        modifier = modifier,
        text = advertiseText,
        buttonText = buttonText,
        onClick = onClick,
    )
}

/**
 * The reminder text with the CTA button below it.
 *
 * @param modifier Modifier to be applied to the whole footer
 * @param text the description over the CTA button
 * @param onClick the function to be called when clicking the button
 * @param buttonText the text on the CTA button
 */
@Composable
fun FooterTextAndButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
    buttonText: String,
) {
    Column(
        modifier = modifier.background(DsColor.foundationLightest),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = "core_paywall_footer_reminder_text" }
                .padding(
                    top = DsSize.DP_16,
                ),
            textAlign = TextAlign.Center,
            style = DsTypography.smallBody,
        )

        // Padding comes after fillMaxWidth, so it insets the button from the column edges (16dp
        // vertically, 20dp horizontally) instead of padding its label.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = "core_paywall_footer_purchase_start_button" }
                .padding(
                    vertical = DsSize.DP_16,
                    horizontal = DsSize.DP_20,
                ),
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                containerColor = DsColor.asicsAccent,
            ),
        ) {
            Text(
                text = buttonText,
                color = DsColor.foundationLightest,
                style = DsTypography.h3Title,
            )
        }
    }
}

@PreviewLightDark
@Composable
private fun PreviewFooterView() {
    FooterView()
}

@PreviewLightDark
@Composable
private fun PreviewFooterViewWithoutTrial() {
    FooterView(
        hasTrial = false,
    )
}

@PreviewLightDark
@Composable
private fun PreviewFooterViewMonthly() {
    FooterView(
        isYearly = false,
    )
}

@PreviewLightDark
@Composable
private fun PreviewFooterViewMonthlyWithoutTrial() {
    FooterView(
        hasTrial = false,
        isYearly = false,
    )
}

@PreviewLightDark
@Composable
private fun PreviewFooterViewDe() {
    FooterView()
}

@PreviewLightDark
@Composable
private fun PreviewFooterViewJa() {
    FooterView()
}
