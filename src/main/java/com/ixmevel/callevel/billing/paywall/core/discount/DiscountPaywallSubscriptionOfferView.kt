/*
 * Renders the discount paywall's subscription offer section as one top-aligned column: a title
 * chosen by the discount type, a shared description, a yearly-subscription heading, then the plan
 * cell. The DiscountType picks the title string and travels with the ProductPriceContainer to
 * DiscountSubscriptionPlanCell, which receives the price data. Three private composables call the
 * public entry with fixed mock containers and discount types.
 */
package com.ixmevel.callevel.billing.paywall.core.discount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.ixmevel.callevel.billing.paywall.ProductPriceContainer
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Subscription section view for discount paywall.
 */
@Composable
fun DiscountPaywallSubscriptionOfferView(container: ProductPriceContainer, type: DiscountType) {
    // The padding is applied before the background, so the accent colour fills only the inner area
    // and the 16dp side strips stay uncoloured.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = DsSize.DP_16
            )
            .background(color = DsColor.asicsAccent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The description cell comes first, so the discount title and description sit above the
        // yearly heading and plan card.
        DiscountSubscriptionDescriptionCell(type)
        // Both arguments are passed through unchanged for the plan card to use.
        DiscountYearlySubscriptionTitleAndCardView(container, type)
    }
}


/**
 * Shows the offer with the lapsed-user thirty percent discount type.
 */
@Composable
private fun DiscountPaywallSubscriptionOfferViewForLapsedGoUserPreview() {
    DiscountPaywallSubscriptionOfferView(mock30ProductPriceContainer, DiscountType.ThirtyPercentOffForLapsedUser)
}

@Composable
private fun DiscountPaywallSubscriptionOfferViewPreview() {
    DiscountPaywallSubscriptionOfferView(mock30ProductPriceContainer, DiscountType.FiftyPercentOff)
}

/**
 * Pairs the fifty mock container with the thirty percent type.
 */
@Composable
private fun DiscountPaywallSubscriptionOfferViewPreviewJa() {
    DiscountPaywallSubscriptionOfferView(mock50ProductPriceContainer, DiscountType.ThirtyPercentOff)
}

@Composable
private fun DiscountSubscriptionDescriptionCell(type: DiscountType) {
    // The title text comes from the discount type, so each DiscountType shows its own headline.
    Text(
        text = stringResource(id = type.titleRes),
        modifier = Modifier
            .semantics { contentDescription = "discount_paywall_title" }
            .padding(horizontal = 0.dp, vertical = DsSize.DP_16),
        color = DsColor.foundationLightest,
        style = DsTypography.h1Title
    )
    // The description is the same for every discount type and has only bottom padding, which
    // separates it from the heading below.
    Text(
        text = stringResource(id = R.string.elite_discount_offer_description),
        modifier = Modifier
            .semantics { contentDescription = "discount_paywall_description" }
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = DsSize.DP_16
            ),
        color = DsColor.foundationLightest,
        style = DsTypography.body
    )
}

@Composable
private fun DiscountYearlySubscriptionTitleAndCardView(
    container: ProductPriceContainer,
    type: DiscountType
) {
    // A fixed contentDescription lets the heading be found by that key whatever language is shown.
    Text(
        text = stringResource(id = R.string.rkGoSignup_yearlyButton_yearlySubscription),
        modifier = Modifier
            .semantics { contentDescription = "discount_paywall_subscription_cell_title" }
            .padding(
                horizontal = 0.dp,
                vertical = DsSize.DP_16
            ),
        color = DsColor.foundationLightest,
        style = DsTypography.h2Title
    )
    // The plan cell gets the same container and type that were passed to the section.
    DiscountSubscriptionPlanCell(container, type)
}
