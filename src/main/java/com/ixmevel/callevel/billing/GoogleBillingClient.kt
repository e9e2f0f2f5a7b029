/*
 * Declares the store billing operations as RxJava streams. They cover closing the connection,
 * looking up price containers for a list of SKUs of one item type, and turning Purchase records
 * into PlayStorePurchaseData. They also cover starting a purchase from an Activity, optionally in
 * place of an old SKU.
 */
package com.ixmevel.callevel.billing



import com.ixmevel.callevel.billing.paywall.ProductPriceContainer
import com.ixmevel.callevel.billing.manager.BillingContract
import android.app.Activity
import com.ixmevel.callevel.model.Purchase
import io.reactivex.Observable
import io.reactivex.Single

internal interface GoogleBillingClient {
    fun endConnection()

    fun querySkuDetails(
        itemType: BillingContract.ItemType,
        skuList: List<String>
    ): Single<Map<String, ProductPriceContainer>>

    fun getUnprocessedPurchases(
        playStorePurchases: List<Purchase>
    ): Single<List<PlayStorePurchaseData>>

    fun beginPurchaseFlow(
        activity: Activity,
        sku: String,
        itemType: BillingContract.ItemType,
        oldSku: String?
    ): Observable<PurchaseFlowEvent>

    /**
     * Events emitted by beginPurchaseFlow: the pending-validation case carries no data, while
     * Success carries the Purchase.
     */
    sealed class PurchaseFlowEvent {
        object PurchasePendingValidation : PurchaseFlowEvent()
        @Suppress("unused")
        data class Success(val purchase: Purchase) : PurchaseFlowEvent()
    }
}
