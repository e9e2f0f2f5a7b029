/*
 * Builds a discounted subscription plan card with Jetpack Compose. It shows the regular yearly
 * price struck through, then a row with the intro price and a discount badge, then a renewal note.
 * DiscountSubscriptionPlanCell takes the two price strings from a ProductPriceContainer and the
 * badge text resource from the DiscountType. It hands the two halves of the middle row to private
 * composables. Each text carries a fixed contentDescription string through semantics in place of a
 * readable description.
 */
package com.ixmevel.callevel.billing.paywall.core.discount

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.billing.paywall.ProductPriceContainer
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Because background comes after padding in the modifier chain, the accent colour is drawn only
 * inside the padded bounds, so the 32dp bottom gap stays uncoloured.
 */
@Composable
fun DiscountSubscriptionPlanCell(container: ProductPriceContainer, type: DiscountType) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = DsSize.DP_32)
            .background(DsColor.asicsAccent),
        shape = RoundedCornerShape(DsSize.DP_16)
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_12),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The yearly price resource is formatted with priceDescription and drawn with a
            // line-through, so it reads as the price before the discount.
            Text(
                text = stringResource(R.string.elite_discount_price_yearly, container.priceDescription),
                modifier = Modifier.semantics {
                    contentDescription = "discount_paywall_subscription_cell_original_price"
                },
                style = DsTypography.h3Title,
                textDecoration = TextDecoration.LineThrough,
                color = DsColor.urgentBright
            )

            // SpaceBetween pushes the intro price to the start and the badge to the end. If only
            // the badge is present, as when the intro price is null, it sits at the start.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = DsSize.DP_8),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null introPriceDescription skips the price view entirely rather than showing
                // an empty text.
                container.introPriceDescription?.let { DiscountPriceOfferedView(it) }
                DiscountPercentageOfferedView(type.discountTextStrRes)
            }

            Text(
                text = stringResource(R.string.paywall_discount_renewal_information),
                modifier = Modifier.semantics {
                    contentDescription = "discount_paywall_subscription_cell_price_note"
                },
                style = DsTypography.microBody,
                color = DsColor.foundationMediumDark
            )
        }
    }
}

@Composable
private fun DiscountPercentageOfferedView(
    @StringRes textRes: Int
) {
    // The background is applied before the padding, so the urgent colour fills the padded area
    // around the text as well as the text itself.
    Card(shape = RoundedCornerShape(DsSize.DP_4)) {
        Text(
            text = stringResource(textRes),
            modifier = Modifier
                .semantics {
                    contentDescription =
                        "discount_paywall_subscription_cell_discount_percent_offered"
                }
                .background(DsColor.urgentBright)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
            style = DsTypography.h3Title,
            color = DsColor.foundationLightest
        )
    }

}

/**
 * The intro price is drawn large, followed by the yearly suffix in a smaller style.
 */
@Composable
private fun DiscountPriceOfferedView(
    introPriceDescription: String
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both texts align to the bottom of the row, so the h1 price and the h3 suffix share a
        // bottom edge despite their different heights.
        Text(
            text = introPriceDescription,
            modifier = Modifier
                .semantics {
                    contentDescription =
                        "discount_paywall_subscription_cell_discount_price"
                }
                .align(Alignment.Bottom),
            style = DsTypography.h1Title,
            color = DsColor.asicsAccent
        )

        // The same yearly resource as the struck-through price is formatted with an empty
        // argument, so only its fixed text follows the intro price.
        Text(
            text = stringResource(R.string.elite_discount_price_yearly, ""),
            modifier = Modifier.align(Alignment.Bottom),
            style = DsTypography.h3Title,
            color = DsColor.asicsAccent
        )
    }

}

/**
 * The two previews pair the 50 container with FiftyPercentOff and the 30 container with
 * ThirtyPercentOff.
 */
@Preview(name = "English")
@Composable
private fun DiscountSubscriptionPlanCellPreview() {
    DiscountSubscriptionPlanCell(mock50ProductPriceContainer, DiscountType.FiftyPercentOff)
}

@Preview(name = "ja")
@Composable
private fun DiscountSubscriptionPlanCellPreviewJa() {
    DiscountSubscriptionPlanCell(mock30ProductPriceContainer, DiscountType.ThirtyPercentOff)
}
