package com.ixmevel.callevel.billing.api
/**
 * The abstract purchase object. This contains the information that we
 * need for all purchases.
 */
abstract class APurchase(
    open val purchaseData: String,
    val subscriptionId: String
)
