package com.ixmevel.callevel.billing

/**
 * The abstract purchase object. This contains the information that we
 * need for all purchases.
 */
abstract class APurchase(
    val purchaseData: String,
    val subscriptionId: String
)
