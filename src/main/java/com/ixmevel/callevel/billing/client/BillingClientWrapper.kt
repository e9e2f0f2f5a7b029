/*
 * Wraps the Play Billing client in Rx types. Each public operation first ensures a connection,
 * then turns a callback-based billing call into a Single, Completable or Observable. Results from
 * connecting and from the purchase screen arrive through the listener callbacks
 * onBillingSetupFinished and onPurchasesUpdated. These complete the emitters that startConnection
 * and launchPurchaseFlow stored earlier, so those fields join each request to its later callback.
 * A purchase runs connect, detail lookup, launch, signature check, acknowledge, then conversion to
 * the app's Purchase model; restoring compares Play's subscription history with purchases the
 * device already holds.
 */
package com.ixmevel.callevel.billing.client

import com.ixmevel.callevel.billing.Security
import com.ixmevel.callevel.billing.StringXORer
import com.ixmevel.callevel.billing.client.model.PlayStorePurchaseData




import com.ixmevel.callevel.billing.manager.RestorePurchaseExceptionType
import com.ixmevel.callevel.billing.paywall.ProductPriceContainer
import com.ixmevel.callevel.billing.manager.BillingContract
import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.IOException
import java.util.Date

/**
 * Acts as its own connection listener and purchase listener, so one instance serves one billing
 * client at a time and keeps that client's connection state.
 */
class BillingClientWrapper(
    private val applicationContext: Context
) : GoogleBillingClient, BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * Reassigned by startConnection on every connection attempt, so callers must not hold on to an
     * earlier client; createBillingClient registers this object as the purchases listener.
     */
    private var billingClient: BillingClient = createBillingClient(applicationContext)
    /**
     * Set true only when setup finishes with OK; endConnection and onBillingServiceDisconnected
     * clear it, and startConnection reads it to skip reconnecting.
     */
    private var isClientConnected = false

    /**
     * Holds the single pending connect request; a second startConnection before setup finishes
     * replaces it, and the first subscriber is then never signalled.
     */
    private var connectionEmitter: CompletableEmitter? = null
    /**
     * Set by launchPurchaseFlow and finished by onPurchasesUpdated; it is not cleared afterwards,
     * so a later update still reaches the last emitter, where onSuccess after termination is
     * ignored by RxJava.
     */
    private var purchaseEmitter: SingleEmitter<Purchase>? = null

    /**
     * Filled only by querySkuDetails, which replaces the whole content each time; getSkuDetails
     * reads it before asking Play again.
     */
    private var skuDetailsList = mutableListOf<SkuDetails>()

    override fun beginPurchaseFlow(activity: Activity, skuId: String, itemType: BillingContract.ItemType, packageName: String): Observable<GoogleBillingClient.PurchaseFlowEvent> {
         // Emits PurchasePendingValidation, then Success and completion on the happy path; any
         // failure along the chain ends in a single onError mapped by handlePurchaseError. The
         // isDisposed checks keep a subscriber that has left from receiving events.
         return Observable.create { emitter ->
             startConnection()
                 .andThen(
                 // get the sku details
                     getSkuDetails(skuId, itemType)
                 )
                 .flatMap { skuDetails ->
                 // launch purchase flow
                     launchPurchaseFlow(activity,BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
                 }
                 .flatMap { purchase ->
                 // validate purchase signature
                 handlePurchaseOnDevice(purchase,packageName)
                 // acknowledge
                     .flatMap {
                         // Acknowledging never fails the chain: acknowledgePurchase passes the
                         // purchase on even for non-OK codes.
                         acknowledgePurchase(it)
                     }
                 }.doOnSuccess { purchase ->
                 // notify purchase is pending validation
                     if (!emitter.isDisposed) {
                         // Sent after the signature check and acknowledge step, before the
                         // purchase is converted to the app model.
                         emitter.onNext(GoogleBillingClient.PurchaseFlowEvent.PurchasePendingValidation)
                     }
                 }.flatMap { purchase ->
                    handlePurchaseOnServer(purchase)
                 }
                 .subscribe(
                    { rkPurchase ->
                        if (!emitter.isDisposed) {
                            // rkPurchase is the app-model purchase built by
                            // transformGooglePlayPurchase, stamped with the time of conversion.
                            emitter.onNext(GoogleBillingClient.PurchaseFlowEvent.Success(rkPurchase))
                            emitter.onComplete()
                        }
                    },
                    { error ->
                        if (!emitter.isDisposed) {
                            // For example a BillingException carrying USER_CANCELED becomes
                            // UserCanceledPurchase, and every other error becomes
                            // UnknownBillingError.
                            emitter.onError(handlePurchaseError(error))
                            emitter.onComplete()
                        }
                    })
        }
    }

    /**
     * Runs the subscription feature check (which also connects) before the query, and passes
     * itemType's string form as the Play query type. The result maps each sku to its price data,
     * e.g. two skus in give a two-entry map when Play knows both.
     */
    override fun querySkuDetails(itemType: BillingContract.ItemType, skuList: List<String>): Single<Map<String, ProductPriceContainer>> {
        return verifySubscriptionsAreSupported().andThen(
            Single.create<List<SkuDetails>> { emitter ->
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(itemType.toString())

                billingClient.querySkuDetailsAsync(params.build()) {
                        billingResult, skuDetailsList ->
                    when (billingResult.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            // An OK answer with a null or empty list is reported as
                            // ItemNotAvailable, the same as Play's ITEM_UNAVAILABLE code.
                            if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                                emitter.onSuccess(skuDetailsList)
                            } else {
                                emitter.onError(BillingContract.Exception.ItemNotAvailable)
                            }
                        }
                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                            emitter.onError(BillingContract.Exception.BillingNotAvailable)
                        }
                        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                            emitter.onError(BillingContract.Exception.ItemNotAvailable)
                        }
                        else -> {
                            // Any other code, including network or service errors, is collapsed to
                            // UnknownBillingError, so the caller loses the exact code here.
                            emitter.onError(BillingContract.Exception.UnknownBillingError)
                        }
                    }
                }
            }.doOnSuccess {
                // The cache is replaced, not merged: after querying sku A and then sku B alone,
                // only B remains cached.
                skuDetailsList.clear()
                skuDetailsList.addAll(it)
            }.map { skuDetails ->
                skuDetails.map {
                    // priceAmountMicros is passed as is, so a price with 4990000 micros becomes
                    // 4990000.0 with no division by a million.
                    it.sku to ProductPriceContainer(it.price, it.priceAmountMicros.toDouble(), it.introductoryPrice, it.priceCurrencyCode)
                }.toMap()
            }
        )
    }

    /**
     * Play lists only the offers the user may still take, so the trial is available when the
     * product's offers include the trial offer id.
     */
    override fun hasFreeTrialAvailable(productId: String, trialOfferId: String): Single<Boolean> {
        // The query is always made as a subscription product; any non-OK answer fails the Single
        // with a BillingException that carries Play's code.
        return startConnection()
            .andThen(
                Single.create<Boolean> { emitter ->
                    val product = QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                    val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
                    billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // True if any returned product lists an offer whose id equals
                            // trialOfferId; products without subscription offers count as false,
                            // and an empty list gives false.
                            emitter.onSuccess(productDetailsList.any { details ->
                                details.subscriptionOfferDetails?.any { it.offerId == trialOfferId } == true
                            })
                        } else {
                            emitter.tryOnError(BillingContract.Exception.BillingException(billingResult.responseCode))
                        }
                    }
                }
            )
    }

    /**
     * Does nothing when not connected; otherwise releases the client and drops the pending connect
     * emitter so a late setup callback reaches no one.
     */
    override fun endConnection() {
        if (isClientConnected) {
            billingClient.endConnection()
            isClientConnected = false
            connectionEmitter = null
        }
    }

    /**
     * Fetches Play's subscription history and keeps records the device does not already know.
     * Because purchasesFromGooglePlay fails on an empty history, this Single then fails with
     * NO_PURCHASES_FOUND instead of returning an empty list.
     */
    override fun getUnprocessedPurchases(
        purchasesOnDevice: List<com.ixmevel.callevel.model.Purchase>
    ): Single<List<PlayStorePurchaseData>> {
        return purchasesFromGooglePlay()
                .map { purchases ->
                    filterUnprocessedPurchases(purchases, purchasesOnDevice)
                }
    }

    /**
     * After a disconnect the next startConnection builds a fresh client; a pending connect
     * subscriber is dropped here without being signalled.
     */
    override fun onBillingServiceDisconnected() {
        isClientConnected = false
        connectionEmitter = null
    }

    /**
     * tryOnError is used so an emitter whose subscriber is already gone just ignores the error
     * instead of passing it on to RxJava's global handler.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        LogUtil.d(TAG, "Setup finished. Response code: ${billingResult.responseCode}")
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                isClientConnected = true
                // Completing lets every chain waiting in startConnection go on to its billing
                // call.
                connectionEmitter?.onComplete()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ->
                connectionEmitter?.tryOnError(BillingContract.Exception.BillingNotAvailable)
            else ->
                connectionEmitter?.tryOnError(BillingContract.Exception.UnknownBillingError)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Non-OK codes, USER_CANCELED included, are sent on as a BillingException with the raw
        // code, and handlePurchaseError maps them later.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // When Play reports several purchases, the newest wins: purchaseTime values 1000
                // and 2000 give the purchase made at 2000.
                val purchase = purchases?.asSequence()
                        ?.sortedByDescending { it.purchaseTime }
                        ?.firstOrNull()
                if (purchase != null) {
                    purchaseEmitter?.onSuccess(purchase)
                } else {
                    // An OK result with no purchases cannot finish the flow, so it is treated as
                    // an unknown error.
                    purchaseEmitter?.tryOnError(BillingContract.Exception.UnknownBillingError)
                }
            }
            else ->
                purchaseEmitter?.tryOnError(BillingContract.Exception.BillingException(billingResult.responseCode))
        }
    }

    /**
     * setListener(this) sends purchase updates to onPurchasesUpdated; every client this class
     * creates goes through here.
     */
    private fun createBillingClient(context: Context): BillingClient {
        return BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build()
    }

    /**
     * A Play record counts as processed only when both its originalJson and signature equal those
     * of a device purchase; a matching JSON with a different signature stays unprocessed. Records
     * with no sku are dropped, and only the first sku is kept.
     */
    private fun filterUnprocessedPurchases(
            playStorePurchases: List<PurchaseHistoryRecord>,
            purchasesOnDevice: List<com.ixmevel.callevel.model.Purchase>): List<PlayStorePurchaseData> =
        // Keep only purchases that don't appear in purchasesOnDevice
            playStorePurchases.filter { playStorePurchaseRecord ->
                !purchasesOnDevice.any { deviceRecord ->
                    deviceRecord.purchaseData == playStorePurchaseRecord.originalJson &&
                            deviceRecord.signature == playStorePurchaseRecord.signature
                }
            }
                    .filter { it.skus.firstOrNull() != null }
                    .map { purchaseRecord ->
                        PlayStorePurchaseData(purchaseRecord.skus.first(), purchaseRecord.originalJson, purchaseRecord.signature)
                    }

    /**
     * Uses the cached details when present; otherwise queries just this sku, which also refills
     * the cache, and reads the result back from it.
     */
    private fun getSkuDetails(sku: String, itemType: BillingContract.ItemType): Single<SkuDetails> {

        val preFetchedDetails = skuDetailsList.find { it.sku == sku }

        return if (preFetchedDetails != null) {
            Single.just(preFetchedDetails)
        } else {
            querySkuDetails(itemType, listOf(sku)).flatMap {
                Single.just(skuDetailsList.find { it.sku == sku })
            }
        }
    }
    /**
     * Only BillingException carries a Play code; USER_CANCELED becomes UserCanceledPurchase and
     * every other error becomes UnknownBillingError.
     */
    private fun handlePurchaseError(throwable: Throwable): BillingContract.Exception {
        return if (throwable is BillingContract.Exception.BillingException) {
            if (throwable.errorCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Skip
                LogUtil.i(TAG, "User cancelled the purchase flow - skipping")
                BillingContract.Exception.UserCanceledPurchase
            } else {
            // An unexpected result code
                LogUtil.w(
                        TAG,
                        "Got unknown resultCode during the purchase flow: ${throwable.errorCode}"
                )
                BillingContract.Exception.UnknownBillingError
            }
        } else {
        // Unknown error
            BillingContract.Exception.UnknownBillingError
        }
    }

    /**
     * On-device handling is just the signature check; a bad signature fails with InvalidPurchase.
     */
    private fun handlePurchaseOnDevice(purchase: Purchase, packageName: String): Single<Purchase> {
        return verifySignature(purchase, packageName)
    }

    /**
     * Builds the app model locally with no network call; a purchase with no sku fails the chain
     * with InvalidPurchase.
     */
    private fun handlePurchaseOnServer(purchase: Purchase): Single<com.ixmevel.callevel.model.Purchase> {
        return transformGooglePlayPurchase(purchase)?.let {
            Single.just(it)
        } ?: Single.error(BillingContract.Exception.InvalidPurchase)
    }

    /**
     * The Single is completed later by onPurchasesUpdated, not by launchBillingFlow's own return
     * value, so the emitter must be stored before the flow starts.
     */
    private fun launchPurchaseFlow(activity: Activity, flowParams: BillingFlowParams): Single<Purchase> {
        LogUtil.d(TAG, "Launching in-app purchase flow.")

        return Single.create { emitter ->
            purchaseEmitter = emitter
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    /**
     * Only subscription history is read. A non-OK code maps to PLAY_STORE_BAD_CONNECTION, and a
     * null or empty list maps to NO_PURCHASES_FOUND.
     */
    private fun purchasesFromGooglePlay(): Single<List<PurchaseHistoryRecord>> {
        return startConnection()
                .andThen(Single.create { emitter ->

                    billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { resultCode, purchases ->
                        if (resultCode.responseCode != BillingClient.BillingResponseCode.OK) {
                            LogUtil.e(TAG, "Get purchases returned invalid result code: " +
                                    "${resultCode.responseCode}, debugMessage: ${resultCode.debugMessage}")
                            emitter
                            .onError(BillingContract.Exception.RestorePurchaseException(
                                RestorePurchaseExceptionType.PLAY_STORE_BAD_CONNECTION)
                            )
                        } else if (purchases == null || purchases.isEmpty()) {
                            emitter.onError(BillingContract.Exception.RestorePurchaseException(
                                RestorePurchaseExceptionType.NO_PURCHASES_FOUND))
                        } else {
                            emitter.onSuccess(purchases)
                        }
                    }
                })
    }

    /**
     * Completes at once when already connected. Otherwise the create block runs for each
     * subscriber, builds a new client and waits until onBillingSetupFinished signals the stored
     * emitter.
     */
    private fun startConnection(): Completable {
        return if (isClientConnected) {
            Completable.complete()
        } else {
            Completable.create {
                connectionEmitter = it
                // a fresh client is created for every connection attempt
                billingClient = createBillingClient(applicationContext)
                billingClient.startConnection(this)
            }
        }
    }

    /**
     * Uses only the first sku and stamps the model with the current time, so conversion time, not
     * Play's purchaseTime, is recorded.
     */
    private fun transformGooglePlayPurchase(purchase: Purchase): com.ixmevel.callevel.model.Purchase? {
        val firstSku = purchase.skus.firstOrNull()
        return if (firstSku != null) {
            com.ixmevel.callevel.model.Purchase(firstSku, purchase.originalJson, purchase.signature, Date(), true)
        } else {
            LogUtil.e(TAG, "Purchase.skus.first() is a null string")
            null
        }
    }

    /**
     * fromCallable defers the check until subscription and turns thrown errors into onError; a
     * false result becomes InvalidPurchase, and both outcomes are logged.
     */
    private fun verifySignature(purchase: Purchase, packageName: String): Single<Purchase> {
        return Single.fromCallable {
            verifyValidSignature(purchase, packageName)
        }.map {
            if (it) {
                purchase
            } else {
                throw BillingContract.Exception.InvalidPurchase
            }
        }.doOnSuccess {
            LogUtil.d(TAG, "Got a verified purchase: $purchase")
        }.doOnError {
            LogUtil.e(TAG, "Got a purchase: $purchase; but signature is bad. Skipping...")
        }
    }

    /**
     * Purchases already acknowledged skip the call. A failed acknowledge is logged but still
     * succeeds, so the purchase flow never stops here.
     */
    private fun acknowledgePurchase(purchase: Purchase): Single<Purchase> {
        return Single.create { emitter ->
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) { billingResult ->
                    when (billingResult.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            emitter.onSuccess(purchase)
                        }
                        else -> {
                            LogUtil.e(
                                    TAG,
                                    "Unable to acknowledge: $purchase, billing responseCode: ${billingResult.responseCode}"
                            )
                            emitter.onSuccess(purchase) // continue regardless of the acknowledge result
                        }
                    }
                }
            } else {
                emitter.onSuccess(purchase)
            }
        }
    }

    /**
     * Decodes CLASSY_PLACE with the package name on each call and hands the result, the purchase
     * JSON and signature to Security.verifyPurchase. An IOException counts as an invalid
     * signature, while other exceptions reach verifySignature's error path.
     */
    private fun verifyValidSignature(purchase: Purchase, packageName: String): Boolean {
        return try {
            val decoded = StringXORer().decode(CLASSY_PLACE, packageName)
            Security.verifyPurchase(decoded, purchase.originalJson, purchase.signature)
        } catch (e: IOException) {
            LogUtil.e(TAG, "Got an exception trying to validate a purchase: $e")
            false
        }
    }

    /**
     * Connects, then asks the client whether the subscriptions feature is supported, logging the
     * response code and debug message when it is not OK.
     */
    private fun verifySubscriptionsAreSupported(): Completable {

        return startConnection()
                .andThen(
                        Single.fromCallable {
                            val responseResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
                            responseResult
                        }.doOnSuccess {
                            if (it.responseCode != BillingClient.BillingResponseCode.OK) {
                                LogUtil.w(TAG, "areSubscriptionsSupported() got an error response: ${it.responseCode}")
                                LogUtil.w(TAG, "areSubscriptionsSupported() got an error debug message: ${it.debugMessage}")
                            }
                        }
                                .map { it.responseCode == BillingClient.BillingResponseCode.OK }
                                .map {
                                    if (!it) BillingContract.Exception.SubscriptionsNotSupported
                                    else true
                                }
                                .ignoreElement()
                )
    }

    companion object {
        /**
         * The tag is the fully qualified class name, shared by every log call here.
         */
        private val TAG = BillingClientWrapper::class.java.name

        // XOR-encoded with the app package name
        private const val CLASSY_PLACE: String = "LiYkbC8DNSAnFBgaDQ4ZIktZQjcvOiAjMSQ9bTEjVyIiJGckKhMlJjIiLiQQHxNBazNCAyEKSigMQUoBKAAaC0ZXAiVMVhAgC0QOFDohP20gE0UNJihDJyRbOT04CFcFWE0IQF40A0oHAS4qKSVNMEYLKTAkJi4ffkYTNQQ3F2clOEInAQY4Kg8POgcIbDgCPD8xJkJUGF8bKzkyBTtKBRo6V1QFRydUEwhWPx8rISYqVDEyIUBMAQM+EiscdAE6GR88KyI4MgRJFydbFRgpEw4vPA4KaSM+JEghIG8sORpcASYnPDMACSkHXiMXVjESBzIJFxsUOS4uWQBfNB9fKSslFBITKBgnAEY/MFleVDQpMQFEGBANL1oKAU0lPDcpFBIgPCQeCh9mAh8PMwdcNBRFYB5GCFBAHmZfJRJYMBYlUxIKPVQoY1lFBwYLIwNdIWQWQAwzV1oZAlgzF0oeFTkvICIJRx5CElo/LU4IJwEaPjBdMiAiQwM8RkFRBQseCzQ5ITN/Mzc="
    }

}
