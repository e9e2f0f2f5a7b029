/*
 * Defines the reactive contract for the Play Store billing connection: a purchase streams events,
 * lookups each return one result, and endConnection closes the connection.
 */
package com.ixmevel.callevel.billing.client

import android.app.Activity

import com.ixmevel.callevel.billing.client.model.PlayStorePurchaseData
import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.model.Purchase
import com.ixmevel.callevel.billing.paywall.ProductPriceContainer

import io.reactivex.Observable
import io.reactivex.Single

interface GoogleBillingClient {

    /**
     * Emitted by beginPurchaseFlow: PurchasePendingValidation carries no data, while Success
     * carries the resulting Purchase.
     */
    sealed class PurchaseFlowEvent {
        object PurchasePendingValidation : PurchaseFlowEvent()
        data class Success(val purchase: Purchase) : PurchaseFlowEvent()
    }


    fun beginPurchaseFlow(activity: Activity, skuId: String, itemType: BillingContract.ItemType, packageName: String): Observable<PurchaseFlowEvent>

    fun hasFreeTrialAvailable(productId: String, trialOfferId: String): Single<Boolean>

    fun querySkuDetails(itemType: BillingContract.ItemType, skuList: List<String>): Single<Map<String, ProductPriceContainer>>

    /**
     * Each result holds the signed purchase data and its signature from the Play Store.
     */
    fun getUnprocessedPurchases(purchasesOnDevice: List<Purchase>): Single<List<PlayStorePurchaseData>>

    fun endConnection()

}
