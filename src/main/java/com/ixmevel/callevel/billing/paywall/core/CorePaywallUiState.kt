/*
 * Models the paywall screen's states: loading, one discounted product, a monthly and yearly pair,
 * or an error. Loading and Error carry no data, while every field of the two product states has a
 * default, so either can be built empty.
 */
package com.ixmevel.callevel.billing.paywall.core

import com.ixmevel.callevel.billing.paywall.ProductPriceContainer
import com.ixmevel.callevel.billing.paywall.core.components.SubscriptionFormattedPrice
import com.ixmevel.callevel.billing.paywall.core.discount.DiscountType

sealed class CorePaywallUiState {

    companion object {
        /**
         * Fills each text slot of the default discount price container, so dashes appear instead
         * of blank text.
         */
        private const val BLANK_PRICE_PLACEHOLDER = "--"
    }

    data object Loading : CorePaywallUiState()

    /**
     * With no arguments, the price container holds the placeholder text and a numeric value of
     * 0.0, and both URLs are empty strings.
     */
    data class DiscountProduct(
        val priceContainer: ProductPriceContainer = ProductPriceContainer(
            BLANK_PRICE_PLACEHOLDER,
            0.0,
            BLANK_PRICE_PLACEHOLDER,
            BLANK_PRICE_PLACEHOLDER
        ),
        val discountType: DiscountType = DiscountType.PlaceHolder,
        val termsOfServiceUrl: String = "",
        val privacyPolicyUrl: String = ""
    ) : CorePaywallUiState()

    /**
     * Trial eligibility is tracked separately for each plan, and both flags are false unless the
     * caller sets them.
     */
    data class Products(
        val monthlyProduct: SubscriptionFormattedPrice = SubscriptionFormattedPrice(),
        val yearlyProduct: SubscriptionFormattedPrice = SubscriptionFormattedPrice(),
        val isEligibleForYearTrial: Boolean = false,
        val isEligibleForMonthTrial: Boolean = false,
        val termsOfServiceUrl: String = "",
        val privacyPolicyUrl: String = ""
    ) : CorePaywallUiState()

    data object Error : CorePaywallUiState()
}
