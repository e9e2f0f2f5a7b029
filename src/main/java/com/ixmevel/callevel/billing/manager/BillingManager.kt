package com.ixmevel.callevel.billing.manager

import android.app.Activity
import com.ixmevel.callevel.api.responses.PurchaseVerificationResponse
import com.ixmevel.callevel.billing.client.GoogleBillingClient
import com.ixmevel.callevel.model.Purchase
import com.ixmevel.callevel.billing.paywall.ProductPriceContainer
import com.ixmevel.callevel.core.type.PaymentMethod
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 *  The BillingManager is responsible for providing a stable/robust API to
 *  communicate the latest subscription status of the user. It will abstract
 *  away connection errors, request errors, server errors, outdated purchases,
 *  etc.
 */
class BillingManager(
    private val billingClient: GoogleBillingClient,
    private val goAccessSettings: GoAccessSettings,
    private val purchasePersister: BillingPurchasePersister,
    private val purchaseValidator: BillingPurchaseValidator,
    private val eventLogger: EventLogger,
    private val packageName: String
) : BillingContract.Lifecycle, BillingContract.SubscriptionProvider {

    companion object {
        private val TAG = BillingManager::class.java.name
        private const val TRIAL_ID_MONTHLY = "freetrial"
        private const val TRIAL_ID_YEARLY = "free-trial-7-days"
    }

    /**
     * Deletes stored purchase records
     */
    override fun deletePurchases() {
        purchasePersister.deletePurchases()
    }

    override fun hasMonthlyFreeTrialAvailable(): Single<Boolean> {
        // The trial id is paired with its product id. The monthly and yearly trials use different
        // ids.
        return billingClient.hasFreeTrialAvailable(ProductType.ELITE_MONTHLY_WITH_FREE_TRIAL.id, TRIAL_ID_MONTHLY)
    }
    override fun hasYearlyFreeTrialAvailable(): Single<Boolean> {
        return billingClient.hasFreeTrialAvailable(ProductType.ELITE_YEARLY_WITH_FREE_TRIAL_7_DAYS.id, TRIAL_ID_YEARLY)
    }

    /**
     * Attempts to begin the purchase flow for a given SKU Id and item type and processes the result
     *
     * @param activity
     * @param skuId
     * @param itemType
     * @param channel key for the channel which provides more context for the purchase, ie what referral got them to the paywall
     * @return Completable wrapping the purchase result, error wrapping any purchase errors
     */
    override fun initiatePurchaseFlow(
        activity: Activity,
        skuId: String,
        itemType: BillingContract.ItemType,
        channel: String
    ): Completable {
        return billingClient.beginPurchaseFlow(activity, skuId, itemType, packageName)
            .doOnNext { event ->
                when (event) {
                    GoogleBillingClient.PurchaseFlowEvent.PurchasePendingValidation -> {
                        // Grants access before the server has verified the purchase and sets the
                        // pending flag, so reconcileSubscriptionPurchases retries verification
                        // later.
                        purchasePendingValidation()
                    }

                    is GoogleBillingClient.PurchaseFlowEvent.Success -> {
                        val purchase = event.purchase

                        // Persist the purchase to the database
                        val purchaseCompletable = purchasePersister.savePurchase(purchase)
                            .andThen(verifySubscriptionPurchase(purchase))

                        // Fire-and-forget, so the purchase flow does not wait for saving or
                        // verification. Verification starts only after the save completes.
                        purchaseCompletable.subscribe(
                            { logD(purchase, "Completed saving/verifying purchase") },
                            { logE(purchase, "Error with saving/verifying purchase: $it") }
                        )

                        // Runs right away, without waiting for the save or verification above.
                        goAccessSettings.markPurchaseExpirationTime(calculatePurchaseExpirationTimeInMillis(purchase))
                    }
                }
            }
            .doOnError { throwable ->
                logE(this, "Caught purchase exception: $throwable")
                // Only billing exceptions are sent to analytics; other errors are just logged.
                if (throwable is BillingContract.Exception) {
                    logPurchaseException(throwable)
                }
            }
            .doOnSubscribe {
                // Store the channel in the purchaseValidator for later use.
                purchaseValidator.setChannel(channel)
            }
            .ignoreElements()
    }

    /**
     * Query for a list of SKU details given an item type and list of SKUs
     *
     * @param itemType item type to query
     * @param skuList list of SKU ids
     * @return Single wrapping a maps of ProductPriceContainers, keyed to SKU and clients should use each ProductPriceContainer's getSKU method
     */
    override fun querySkuDetails(itemType: BillingContract.ItemType, skuList: List<String>): Single<Map<String, ProductPriceContainer>> {
        return billingClient.querySkuDetails(itemType, skuList)
    }

    /**
     * Attempt to verify any outstanding purchases that are saved in the database that
     * have not yet been verified with the backend
     *
     * This will complete immediately if there are no pending purchases
     *
     * @return Completable indicating completion of verification for all pending subscription purchases or empty completable without any outstanding purchases
     */
    override fun reconcileSubscriptionPurchases(): Completable {
        // This flag is set by purchasePendingValidation and cleared only after a purchase is saved
        // as verified. While it is false, the persister is not read at all.
        return if (goAccessSettings.isGoPurchasePendingVerification) {
            purchasePersister.getPendingPurchasesOnDevice()
                .flatMapIterable { it -> it }
                .map { verifySubscriptionPurchase(it) }
                .ignoreElements()
        } else {
            Completable.complete()
        }
    }

    /**
     * Disconnects and ends service for the billing client
     */
    override fun release() {
        billingClient.endConnection()
    }

    /**
     * Returns whether or not the user currently has Go Access or is in a free trial.
     *
     *
     * Will return `true` if there is a subscription associated with their CalleVel account
     * that is active.
     *
     *
     * Will return `false` if the user does not have a subscription or is not currently in a free trial or their subscription is expired, this also includes if the app is offline.
     *
     * @return Single wrapping the current subscription status, true if the user has status, false if not
     */
    override fun requestSubscriptionStatus(): Single<Boolean> {
        return purchasePersister.getMostRecentPurchase()
            .doOnSubscribe { logD(this, "Getting most recent purchase") }
            .doOnError { logE(this, "Error getting most recent purchase", it) }
            .subscribeOn(Schedulers.io())
            .flatMap { purchase ->
                purchaseValidator.verifyPurchase(purchase)
                    .doOnSubscribe { logD(this, "Verifying recent purchase") }
                    .doOnError { logE(this, "Error verifying recent purchase", it) }
                    .flatMapMaybe { Maybe.just(it) }
            }
            .switchIfEmpty(purchaseValidator.verifyCompPurchase()
                .doOnSubscribe { logD(this, "No recent purchase. Checking for comps") })
            .doOnError { logE(this, "Received invalid purchase verification response", it) }
            .doOnSuccess { logD(this, "Purchase verification completed") }
            .doOnSuccess { response ->
                updateSubscriptionStatusFromServerSidePurchaseVerificationResponse(response)
            }
            .map { response ->
                response.isValid && response.status?.isActive == true
            }
            .onErrorReturn { false }
    }

    /**
     * Used during the restore purchases flow, activity will watch for the response and subsequently call requestSubscriptionStatus to get the latest status
     *
     * @return Completable completes if purchase has been successfully verified with backend, errors with RestorePurchaseException if no NEW purchases are on device
     */
    override fun restorePurchases(): Completable {
        return purchasePersister.getAllPurchasesOnDevice()
            .flatMap { billingClient.getUnprocessedPurchases(it) }
            .map { purchases ->
                logD(this, "${purchases.size} objects found in play store purchases that are NOT in database")

                // An empty list fails the Completable, so the caller can tell that no new
                // purchases were found on device.
                if (purchases.isEmpty()) {
                    throw BillingContract.Exception.RestorePurchaseException(RestorePurchaseExceptionType.NO_PURCHASES_FOUND)
                }

                purchases
            }
            // Convert the Single<List> to an Observable so that each purchase is verified individually.
            .toObservable()

            .flatMapIterable { purchases -> purchases }
            .flatMapSingle { purchaseData ->
                purchaseValidator.attemptServerSidePurchaseVerification(purchaseData)
            }
            .flatMapCompletable { (response, purchaseData) ->
                purchaseValidator
                    .processServerSidePurchaseVerificationResponse(response)
                    .doOnComplete {
                        updateSubscriptionStatusFromServerSidePurchaseVerificationResponse(response)
                        purchasePersister.savePurchaseFromPlayStoreData(purchaseData)

                    }
            }
    }

    /**
     * Computes the absolute best-effort purchase expiration timestamp for a given purchase.
     *
     * @param purchase Purchase object to compute expiration timestamp for
     * @return time in millis of when the purchase expires
     */
    private fun calculatePurchaseExpirationTimeInMillis(purchase: Purchase): Long {
        val product = purchase.subscriptionId
        val productType = ProductType.fromId(product)
        val calendar = Calendar.getInstance()
        // Calendar.getInstance uses the default time zone, and add() clamps to the end of a
        // shorter month. For example, Jan 31 plus one month gives Feb 28, or Feb 29 in a leap
        // year. A product that is neither monthly nor yearly gets its purchase date back
        // unchanged.
        calendar.time = purchase.purchaseDate

        if (productType.isMonthly()) {
            calendar.add(Calendar.MONTH, 1)
        } else if (productType.isYearly()) {
            calendar.add(Calendar.YEAR, 1)
        }

        return calendar.timeInMillis
    }

    private fun updateSubscriptionStatusFromServerSidePurchaseVerificationResponse(
        response: PurchaseVerificationResponse
    ) {

        // This only ever grants access. An invalid or inactive response leaves hasGoSubscription
        // and paymentMethod as they were.
        if (response.isValid) {
            val status = response.status

            if (status != null && status.isActive) {
                goAccessSettings.hasGoSubscription = true

                val productId = response.product

                if (productId != null) {
                    val productType = ProductType.fromId(productId)
                    // Any product that is not monthly or yearly is recorded as complementary. A
                    // null product leaves the payment method unchanged.
                    goAccessSettings.paymentMethod = if (productType.isMonthly() || productType.isYearly()) {
                        PaymentMethod.ANDROID_INAPP_PURCHASE
                    } else {
                        PaymentMethod.COMP
                    }
                }
            }
        }
    }

    /**
     * Verification is subscribed here and left running, so the returned Completable completes at
     * once and never waits for the server response. The catch only sees errors thrown while
     * building the request, such as verifyPurchase throwing synchronously; errors inside the
     * stream go to the LogErrorObserver instead.
     */
    private fun verifySubscriptionPurchase(purchase: Purchase): Completable {
        return try {
            purchaseValidator.verifyPurchase(purchase)
                .doOnSuccess { response ->
                    handleNewlyVerifiedPurchaseVerificationResponse(response, purchase)
                }
                .subscribe(RxUtils.LogErrorObserver(TAG, "Failed to build purchase verification request"))

            Completable.complete()
        } catch (error: Exception) {
            logE(this, "API error while attempting to verify a subscription", error)
            Completable.error(Exception("API error while attempting to verify a subscription: $error"))
        }
    }

    private fun handleNewlyVerifiedPurchaseVerificationResponse(response: PurchaseVerificationResponse, purchase: Purchase) {
        purchasePersister.updatePurchaseAsVerified(purchase)
            .doOnComplete {
                // The pending flag is cleared only after the purchase is stored as verified. If
                // the update fails, reconcile will try this purchase again.
                goAccessSettings.isGoPurchasePendingVerification = false
                updateSubscriptionStatusFromServerSidePurchaseVerificationResponse(response)

                response.product?.let { product -> logProduct(product) }

                logD(this, "Completed verifying purchase")
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    private fun logProduct(product: String) {
        // For analytics, log the subscription length of the product.
        val productType = ProductType.fromId(product)

        val productDetails =
                if (productType === ProductType.monthlyProduct) {
                    ImmutableMap.of("Length", "Month")
                } else if (productType === ProductType.yearlyProduct) {
                    ImmutableMap.of("Length", "Year")
                } else {
                    null
                }

        eventLogger.logDevEvent("Purchase Complete", Optional.fromNullable(productDetails), Optional.absent())
    }

    private fun logPurchaseException(exception: BillingContract.Exception) {
        if (exception is BillingContract.Exception.BillingException) {
            val exceptionDetails = mutableMapOf<String, String>()

            exceptionDetails["Response Code"] = exception.errorCode.toString()
            val subResponseCode = exception.subResponseCode
            // The sub response code is optional and is added only when present.
            if (subResponseCode != null) {
                exceptionDetails["Sub Response Code"] = subResponseCode.toInt().toString()
            }

            eventLogger.logEvent(
                    "Subscription Purchase Failure",
                    EventType.ERROR,
                    Optional.of(LoggableType.PURCHASE),
                    Optional.of(exceptionDetails),
                    Optional.absent()
            )
        }
    }

    private fun purchasePendingValidation() {
        goAccessSettings.isGoPurchasePendingVerification = true
        goAccessSettings.hasGoSubscription = true
        goAccessSettings.paymentMethod = PaymentMethod.ANDROID_INAPP_PURCHASE
    }
}
