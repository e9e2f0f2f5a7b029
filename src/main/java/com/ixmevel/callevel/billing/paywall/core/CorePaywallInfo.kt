/*
 * Describes how a paywall is launched and, being Parcelable, can be passed between Android
 * components in a Bundle. Its purchase channel decides, through
 * getDiscountInfoFromPurchaseChannel, which discounted product and discount type the paywall uses.
 */
package com.ixmevel.callevel.billing.paywall.core

import android.os.Parcelable
import com.ixmevel.callevel.billing.manager.ProductType
import com.ixmevel.callevel.billing.paywall.core.discount.DiscountType
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import kotlinx.parcelize.Parcelize

@Parcelize
data class CorePaywallInfo(
    /**
     * The channel in which the paywall is being launched from.
     */
    val purchaseChannel: PurchaseChannel,
    /**
     * Whether the result is set to [android.app.Activity.RESULT_OK] when a user cancels a purchase.
     */
    val shouldSetResultOkOnUserCancel: Boolean = true
) : Parcelable {

    /**
     * Four channels map to ELITE_YEARLY_30_OFF, each paired with its own discount type; every
     * other channel falls through else to ELITE_YEARLY_50_OFF with FiftyPercentOff, so a new
     * channel gets the 50-off offer unless it is listed here.
     */
    internal fun getDiscountInfoFromPurchaseChannel(): DiscountInfo {
        return when (purchaseChannel) {
            PurchaseChannel.ABANDON_CART_30_OFF -> DiscountInfo(
                productType = ProductType.ELITE_YEARLY_30_OFF,
                discountType = DiscountType.ThirtyPercentOff
            )
            // Gives exactly the same DiscountInfo as ABANDON_CART_30_OFF.
            PurchaseChannel.DEEPLINK_30_OFF -> DiscountInfo(
                productType = ProductType.ELITE_YEARLY_30_OFF,
                discountType = DiscountType.ThirtyPercentOff
            )
            // Keeps the 30-off product but switches to the lapsed-user discount type.
            PurchaseChannel.LAPSED_USER_WINBACK_UPSELL -> DiscountInfo(
                productType = ProductType.ELITE_YEARLY_30_OFF,
                discountType = DiscountType.ThirtyPercentOffForLapsedUser
            )
            PurchaseChannel.FOURTEEN_TO_TWENTY_EIGHT_DAY_USER_DISCOUNT_30_OFF -> {
                DiscountInfo(
                    productType = ProductType.ELITE_YEARLY_30_OFF,
                    discountType = DiscountType.ThirtyPercentOff14To28DayUser
                )
            }
            else -> DiscountInfo(
                productType = ProductType.ELITE_YEARLY_50_OFF,
                discountType = DiscountType.FiftyPercentOff
            )
        }
    }

    /**
     * A [ProductType] and [DiscountType] chosen based on the [PurchaseChannel].
     */
    internal data class DiscountInfo(
        val productType: ProductType,
        val discountType: DiscountType
    )
}
