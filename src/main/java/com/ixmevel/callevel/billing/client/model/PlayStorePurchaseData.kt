package com.ixmevel.callevel.billing.client.model

import com.ixmevel.callevel.billing.api.APurchase

/**
 * Model object that holds information returned from Play Store purchase/subscription.
 */
data class PlayStorePurchaseData(
    /* The product id configured in Google Play. */
    val sku: String,
    /* The original signed purchase data for the account. */
    override val purchaseData: String,

    /* The data signature generated from the purchaseData. */
    val dataSignature: String
) : APurchase(purchaseData, sku)
