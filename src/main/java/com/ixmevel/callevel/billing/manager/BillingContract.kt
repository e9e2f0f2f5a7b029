package com.ixmevel.callevel.billing.manager

import com.ixmevel.callevel.billing.paywall.ProductPriceContainer
import android.app.Activity
import io.reactivex.Completable
import io.reactivex.Single

interface BillingContract {
    interface EliteStatusProvider {
        /**
         * Requests the elite status of the currently logged in user.
         *
         * @return A Single which emits the users' elite status as a Boolean
         */
        fun requestEliteStatus(): Single<Boolean>

        /**
        * Reconciles the purchases stored locally on the device with the purchases
        * stored on the server for the current user.
        */
        fun reconcileElitePurchases()

        /**
         * Initiates the purchase flow.
         *
         * @param activity
         * @param skuId
         * @param itemType
         * @param obfuscatedUserId
         * @return A completable which contains the result.
         */
        fun initiatePurchaseFlow(
            activity: Activity,
            skuId: String,
            itemType: ItemType,
            obfuscatedUserId: String
        ): Completable

        /**
         * Restores purchases from the play store.
         *
         * @return A completable which returns when the action is completed.
         */
        fun restorePurchases(): Completable

        /**
         * Queries the play store for sku details using the provided [skuIds] and [itemType].
         *
         * @param itemType
         * @param skuIds
         * @return A single representing the results of the request.
         */
        fun querySkuDetails(itemType: ItemType, skuIds: List<String>):
            Single<Map<String, ProductPriceContainer>>
    }

    /**
     * An enumeration of possible Billing Exceptions
     */
    sealed class Exception : Throwable() {
        data class RestorePurchaseException(val exceptionType: RestorePurchaseExceptionType) : Exception()
        /**
         * These cases carry no data, so a single shared object each is enough and they compare by
         * identity.
         */
        object SubscriptionsNotSupported : Exception()
        object ItemNotAvailable : Exception()
        object BillingNotAvailable : Exception()
        object UnknownBillingError : Exception()
        object UserCanceledPurchase : Exception()
        object InvalidPurchase : Exception()
        /**
         * Keeps the raw numeric error code so callers can tell failures apart.
         */
        data class BillingException(val errorCode: Int, val subResponseCode: Int? = null) : Exception()
    }

    enum class ItemType {
        INAPP,
        SUBS;

        /**
         * Lowercase strings are the wire form. Every value other than INAPP maps to "subs".
         */
        override fun toString(): String = when (this) {
            INAPP -> "inapp"
            else -> "subs"
        }

        /**
         * Any string other than exactly "inapp" maps to SUBS, including unknown or mixed-case
         * input, so from(toString()) round-trips for both values.
         */
        companion object {
            /**
             * Converts a String representation
             * of an [ItemType] to its enum counterpart.
             *
             * @return An [ItemType]
             */
            fun from(itemType: String): ItemType = when (itemType) {
                "inapp" -> INAPP
                else -> SUBS
            }
        }
    }

    interface Lifecycle {
        /**
         * Tears down the instance.
         */
        fun release()
    }

    /**
     * The subscription state of the user and the purchases behind it, as the newer billing
     * manager keeps them.
     */
    interface SubscriptionProvider {
        fun deletePurchases()

        fun hasMonthlyFreeTrialAvailable(): Single<Boolean>

        fun hasYearlyFreeTrialAvailable(): Single<Boolean>

        fun initiatePurchaseFlow(
            activity: Activity,
            skuId: String,
            itemType: ItemType,
            channel: String
        ): Completable

        fun querySkuDetails(itemType: ItemType, skuList: List<String>): Single<Map<String, ProductPriceContainer>>

        fun reconcileSubscriptionPurchases(): Completable

        fun requestSubscriptionStatus(): Single<Boolean>

        fun restorePurchases(): Completable
    }
}
