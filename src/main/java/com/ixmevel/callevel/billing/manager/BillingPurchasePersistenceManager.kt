package com.ixmevel.callevel.billing.manager

import com.ixmevel.callevel.billing.client.model.PlayStorePurchaseData
import com.ixmevel.callevel.billing.database.BillingDatabaseManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.model.Purchase
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date

class BillingPurchasePersistenceManager(private val dbManager: BillingDatabaseManager) : BillingPurchasePersister {
    companion object {
        private const val TAG = "BillingPurchasePersistenceManager"
    }

    /**
     * Persist a purchase.
     */
    override fun savePurchase(purchase: Purchase): Completable =
        Completable.fromAction {
            // No scheduler is set, so the write runs on whatever thread subscribes.
            dbManager.saveNewPurchase(purchase)
        }

    /**
     * Persists a completed purchase to a returned list of purchases.
     *
     * @param playStorePurchaseData The purchase that is to be restored.
     * @return A Completable representing the completion state of the action.
     */
    override fun savePurchaseFromPlayStoreData(playStorePurchaseData: PlayStorePurchaseData): Completable {
        // This logs when the Completable is built, not when it runs, so it appears even if nothing
        // subscribes.
        LogUtil.d(TAG, "Purchase found. Restoring to device")
        return Completable.fromAction {
            // The mapping runs inside the action, so a failure there errors the Completable
            // instead of throwing to the caller.
            val purchase = transformGooglePlayPurchase(playStorePurchaseData)
            dbManager.saveNewPurchase(purchase)
        }
    }

    /**
     * Marks the passed in purchase as verified.
     *
     * @param purchase The purchase to mark as verfied
     * @return A Completable representing the completion state of the action.
     */
    override fun updatePurchaseAsVerified(purchase: Purchase): Completable =
        Completable.fromAction {
            dbManager.updatePurchaseAsVerified(purchase)
        }

    /**
     * A function which retrieves the most recent purchase from the local device db.
     *
     * @return A Maybe which emits the most recent purchase, if any.
     */
    override fun getMostRecentPurchase(): Maybe<Purchase> =
        Maybe.create { emitter ->
            dbManager.allPurchases.maxByOrNull { it.purchaseDate }?.let {
                emitter.onSuccess(it)
            }
            // A Maybe ignores onComplete after onSuccess. With no stored purchases it completes
            // empty.
            emitter.onComplete()
        }

    /**
     * A function which retrieves all pending purchases from the local device db
     *
     * @return An Observable which emits a list of pending [Purchase]s
     */
    override fun getPendingPurchasesOnDevice(): Observable<List<Purchase>> = Observable.fromCallable {
        // The read runs on the io scheduler, unlike getMostRecentPurchase, which runs on the
        // subscriber's thread.
        dbManager.pendingPurchases
    }.subscribeOn(Schedulers.io())

    /**
     * A function which retrieves all purchases from the local device db.
     *
     * @return A Single that will send a List of Purchases to the subscriber.
     */
    override fun getAllPurchasesOnDevice(): Single<List<Purchase>> =
        Single.fromCallable { dbManager.allPurchases }.subscribeOn(Schedulers.io())

    override fun deletePurchases() {
        dbManager.deletePurchases()
    }

    /**
     * Map a Google Play purchase object to an app purchase.
     *
     * @param data The Google play purchase.
     * @return The transformed Purchase
     */
    private fun transformGooglePlayPurchase(data: PlayStorePurchaseData): Purchase {
        // The purchase date is the time of restore, not of the original purchase, and the last
        // flag starts false.
        return Purchase(
            data.sku,
            data.purchaseData,
            data.dataSignature,
            Date(),
            false
        )
    }
}
