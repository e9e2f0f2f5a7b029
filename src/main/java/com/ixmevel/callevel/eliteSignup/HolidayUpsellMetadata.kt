/*
 * Holds one holiday offer: its end date, three bullet string resource ids, the purchase channel,
 * and the yearly and monthly products.
 */
package com.ixmevel.callevel.eliteSignup

import com.ixmevel.callevel.billing.ProductType
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import java.util.Date

data class HolidayUpsellMetadata(
    val endDate: Date,
    val bulletPoint0: Int,
    val bulletPoint1: Int,
    val bulletPoint2: Int,
    val purchaseChannel: PurchaseChannel,
    val yearlyProduct: ProductType,
    val monthlyProduct: ProductType
)
