package com.ixmevel.callevel.billing.manager

import com.ixmevel.callevel.billing.client.model.PlayStorePurchaseData
import com.ixmevel.callevel.model.Purchase
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Local storage of purchases. Completable results report only success or failure of a write, and
 * getMostRecentPurchase may complete with no value when nothing is stored.
 */
interface BillingPurchasePersister {
    /**
     * Persist a purchase.
     *
     * @param purchase The [Purchase] to be saved.
     * @return A completable with the result of the action.
     */
    fun savePurchase(purchase: Purchase): Completable

    /**
     * Persists a completed purchase to a returned list of purchases.
     *
     * @param playStorePurchaseData The purchase that is to be restored.
     * @return A Completable representing the completion state of the action.
     */
    fun savePurchaseFromPlayStoreData(playStorePurchaseData: PlayStorePurchaseData): Completable

    /**
     * Marks the passed in purchase as verified.
     *
     * @param purchase The purchase to mark as verfied
     * @return A Completable representing the completion state of the action.
     */
    fun updatePurchaseAsVerified(purchase: Purchase): Completable

    /**
     * A function which retrieves the most recent purchase from the local device db.
     *
     * @return A Maybe which emits the most recent purchase, if any.
     */
    fun getMostRecentPurchase(): Maybe<Purchase>

    /**
     * A function which retrieves all pending purchases from the local device db
     *
     * @return An Observable which emits a list of pending [Purchase]s
     */
    fun getPendingPurchasesOnDevice(): Observable<List<Purchase>>

    /**
     * A function which retrieves all purchases from the local device db.
     *
     * @return A Single that will send a List of Purchases to the subscriber.
     */
    fun getAllPurchasesOnDevice(): Single<List<Purchase>>

    /**
     * Deletes every purchase stored on the device.
     */
    fun deletePurchases()
}
