/*
 * Runs the in-app purchase flow for elite status and keeps the stored elite state in step with
 * server-side verification. Purchase flow events from GoogleBillingClient update preferences and
 * the EventBus. A successful purchase is saved through BillingPurchasePersister and then verified
 * through BillingPurchaseValidator, and the server's answer sets elite status and clears the
 * pending flag. reconcileElitePurchases retries verification while that flag stays set, and
 * restorePurchases verifies Play store purchases that are missing from the database.
 * Factory.create builds one shared instance and keeps it in the companion's instance field.
 */
package com.ixmevel.callevel.billing




import com.ixmevel.callevel.billing.manager.RestorePurchaseExceptionType
import com.ixmevel.callevel.billing.paywall.ProductPriceContainer
import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.billing.api.BillingApiFactory
import com.ixmevel.callevel.billing.client.BillingClientWrapper
import com.ixmevel.callevel.billing.client.GoogleBillingClient
import com.ixmevel.callevel.billing.database.BillingDatabaseManager
import com.ixmevel.callevel.billing.manager.BillingPurchasePersistenceManager
import com.ixmevel.callevel.billing.manager.BillingPurchasePersister
import com.ixmevel.callevel.billing.manager.BillingPurchaseValidationManager
import com.ixmevel.callevel.billing.manager.BillingPurchaseValidator
import android.app.Activity
import android.content.Context
import com.ixmevel.callevel.api.responses.PurchaseVerificationResponse
import com.ixmevel.callevel.core.type.PaymentMethod
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.model.Purchase
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.services.AppsFlyerAttributionTrackingService
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The constructor is internal, so code outside the module gets an instance only through
 * Factory.create, which supplies all six dependencies.
 */
class BillingManager internal constructor(
    private val billingClient: GoogleBillingClient,
    private val preferenceManager: RKPreferenceManager,
    private val purchasePersister: BillingPurchasePersister,
    private val purchaseValidator: BillingPurchaseValidator,
    private val eventLogger: EventLogger,
    private val packageName: String
) : BillingContract.Lifecycle, BillingContract.EliteStatusProvider {

    /**
     * Ends the billing client's connection. Call it when the owner no longer needs billing.
     */
    override fun release() {
        billingClient.endConnection()
    }

    /**
     * Initiates and maintains the lifecycle of a purchase flow
     *
     * @return side effects of the stream will be updating the preferences while the purchase is pending
     *   validation, and saving and verifying the purchase once it succeeds
     */
    override fun initiatePurchaseFlow(
        activity: Activity,
        skuId: String,
        itemType: BillingContract.ItemType,
        channel: String
    ): Completable {
        // The returned Completable only reflects the billing flow itself. Saving and verifying in
        // the Success branch run on their own subscription, so their errors are logged here and
        // never reach the caller.
        return billingClient.beginPurchaseFlow(activity, skuId, itemType, packageName)
            .doOnNext { purchaseFlowEvent ->
                when (purchaseFlowEvent) {
                    // Elite is granted before the server has checked anything. The pending flag
                    // set here is what lets reconcileElitePurchases find and re-verify the
                    // purchase later if verification never finishes.
                    GoogleBillingClient.PurchaseFlowEvent.PurchasePendingValidation -> {
                        // mark the user as elite pending, this will need to get reconciled later
                        preferenceManager.isElitePurchasePending = true
                        // Screens listening on the EventBus learn that a purchase is waiting. The
                        // matching false update is posted once the purchase is stored as verified.
                        EventBus.getInstance().post(ElitePurchasePendingUpdate(true))
                        // mark the user as elite in the preferences (for now, until server-side verification)
                        preferenceManager.setHasElite(true)
                        // dismiss the promo view (for now, until server-side verification)
                        preferenceManager.displayPromotions = false
                        preferenceManager.elitePaymentMethod = PaymentMethod.ANDROID_INAPP_PURCHASE
                    }
                    is GoogleBillingClient.PurchaseFlowEvent.Success -> {
                        // Verification is chained after the save so that the purchase already
                        // exists in storage when updatePurchaseAsVerified later marks it.
                        val purchase = purchaseFlowEvent.purchase
                        // verifyElitePurchase completes as soon as the request is started, so the
                        // "Completed" log means the request was sent, not that the server has
                        // answered.
                        purchasePersister
                            .savePurchase(purchase)
                            // verify the purchase
                            .andThen(verifyElitePurchase(purchase))
                            // finally report success/failure
                            .subscribe(
                                { LogUtil.d(TAG, "Completed saving/verifying purchase") },
                                { error -> LogUtil.e(TAG, "Error with saving/verifying purchase: $error") }
                            )
                    }
                }
            }
            .doOnError {
                // Every flow error is logged, but analytics only sees BillingContract.Exception
                // values, through logPurchaseException.
                LogUtil.d(TAG, "Caught purchase exception: $it")
                if (it is BillingContract.Exception) {
                    logPurchaseException(it)
                }
            }
            .doOnSubscribe { purchaseValidator.setChannel(channel) }
            // we only care about things from the PurchaseFlowEvents that are side-effects
            .ignoreElements()
    }

    /**
     * Queries the price details of the given products
     *
     * @param itemType the type of product being queried
     * @param skuList the list of SkuIds to focus on
     * @return [Single] with the requested details
     */
    override fun querySkuDetails(
        itemType: BillingContract.ItemType,
        skuList: List<String>
    ): Single<Map<String, ProductPriceContainer>> {
        // Delegates straight to the billing client. The map it returns is keyed by SKU id.
        return billingClient.querySkuDetails(itemType, skuList)
    }

    /**
     * Does nothing unless a purchase was left pending. Each pending purchase on the device is
     * handed to verifyElitePurchase, which subscribes to its own verification, so the Completables
     * produced by map need no subscriber. Work and observation both run on the io scheduler.
     */
    override fun reconcileElitePurchases() {
        if (preferenceManager.isElitePurchasePending) {
            purchasePersister.getPendingPurchasesOnDevice()
                .flatMapIterable { purchases -> purchases }
                .map { purchase -> verifyElitePurchase(purchase) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(RxUtils.LogErrorObserver(TAG, "Error reconciling purchases"))
        }
    }

    /**
     * @return whether the current user has an active elite status
     */
    override fun requestEliteStatus(): Single<Boolean> {
        // Verifies the most recent stored purchase, or the comp purchase if none is stored. The
        // answer is true only when the response is valid and its status is active. For example,
        // isValid true with a null status gives false, and any error also gives false.
        return purchasePersister
            .getMostRecentPurchase()
            .subscribeOn(Schedulers.io())
            .flatMap { purchase: Purchase ->
                purchaseValidator
                    .verifyPurchase(purchase)
                    .flatMapMaybe { response ->
                        Maybe.create { emitter: MaybeEmitter<PurchaseVerificationResponse> ->
                            emitter.onSuccess(response)
                            emitter.onComplete()
                        }
                    }
            }
            .switchIfEmpty(
                purchaseValidator.verifyCompPurchase()
                    .doOnSuccess { LogUtil.d(TAG, "Created and made purchase verification request") }
            )
            .doOnError { LogUtil.e(TAG, "Received invalid purchase verification response") }
            .doOnSuccess { updateEliteStatusFromServerSidePurchaseVerificationResponse(it) }
            .map { it.isValid && it.status?.isActive == true }
            .onErrorReturn { false }
    }

    /**
     * Looks up the Play store purchases that are not yet in the database and verifies each one
     * with the server. Every purchase that passes updates elite status and is saved from its Play
     * store data.
     */
    override fun restorePurchases(): Completable {
        return purchasePersister.getAllPurchasesOnDevice()
            .flatMap { unprocessedPurchases -> billingClient.getUnprocessedPurchases(unprocessedPurchases) }
            .map { unprocessedPurchases ->
                LogUtil.d(TAG, "${unprocessedPurchases.size} objects found in play store purchases that are NOT in database")

                // Turning an empty result into an error lets the caller tell "nothing to restore"
                // apart from a successful restore.
                if (unprocessedPurchases.isEmpty()) {
                    throw BillingContract.Exception.RestorePurchaseException(RestorePurchaseExceptionType.NO_PURCHASES_FOUND)
                }

                // Returning the list unchanged lets it flow on so each purchase can be verified.
                return@map unprocessedPurchases
            }
            .toObservable()
            .flatMapIterable { purchases -> purchases }
            .flatMapSingle { purchase ->
                purchaseValidator.attemptServerSidePurchaseVerification(purchase)
            }
            .flatMapCompletable { (response, purchase) ->
                purchaseValidator.processServerSidePurchaseVerificationResponse(response)
                    .doOnComplete {
                        // Elite status is updated only after
                        // processServerSidePurchaseVerificationResponse completes for this
                        // response.
                        updateEliteStatusFromServerSidePurchaseVerificationResponse(response)
                        // The save runs on its own subscription, so the restore Completable can
                        // finish before the save does, and a failed save does not fail the
                        // restore.
                        purchasePersister.savePurchaseFromPlayStoreData(purchase).subscribe()
                    }
            }
    }

    /**
     * Starts verifying the purchase with the server using [BillingPurchaseValidator] and handles
     * the response in the background via [handleNewlyVerifiedPurchaseVerificationResponse].
     *
     * @param purchase The purchase to verify
     * @return a [Completable] that completes right away, or errors if the verification request could not be made
     */
    private fun verifyElitePurchase(purchase: Purchase): Completable {
        // The catch only covers Error thrown while the request is built or subscribed. Failures
        // emitted later by the Single go to doOnError and are only logged.
        try {
            purchaseValidator.verifyPurchase(purchase)
                .doOnSuccess { handleNewlyVerifiedPurchaseVerificationResponse(it, purchase) }
                .doOnError { LogUtil.e(TAG, "Failed to build purchase verification request: $it") }
                .subscribe()
            // Completes at once. The server's response is handled later, in
            // handleNewlyVerifiedPurchaseVerificationResponse.
            return Completable.complete()
        } catch (e: Error) {
            LogUtil.e(TAG, "Retrofit error while attempting to verify elite", e)
            // The Error is wrapped in an Exception so that callers chaining with andThen receive
            // it as an ordinary stream error.
            return Completable.error(Exception("Retrofit error while attempting to verify elite: $e"))
        }
    }

    /**
     * Runs once the server has answered for a newly made purchase, and marks that purchase as
     * verified in storage.
     */
    private fun handleNewlyVerifiedPurchaseVerificationResponse(
        response: PurchaseVerificationResponse,
        purchase: Purchase
    ) {
        // The pending flag is cleared only after storage confirms the purchase as verified. If
        // that update fails, the flag stays set and reconcileElitePurchases will try again.
        purchasePersister
            .updatePurchaseAsVerified(purchase)
            .doOnComplete {
                preferenceManager.isElitePurchasePending = false
                EventBus.getInstance().post(ElitePurchasePendingUpdate(false))

                updateEliteStatusFromServerSidePurchaseVerificationResponse(response)

                // Only responses that name a product are logged. The product id is passed on as
                // the SKU id.
                response.product?.let {
                    // know which product we're being asked to verify, and log
                    logProduct(it)
                }

                LogUtil.d(TAG, "Completed verifying purchase")
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Sends a "Purchase Complete" developer event. A monthly SKU adds Length=Month, a yearly SKU
     * adds Length=Year, and any other SKU sends no properties.
     */
    private fun logProduct(skuId: String) {
        val skuType = ProductType.fromId(skuId)
        val properties: Map<String, String>? = when (skuType) {
            ProductType.monthlyProduct -> ImmutableMap.of("Length", "Month")
            ProductType.yearlyProduct -> ImmutableMap.of("Length", "Year")
            else -> null
        }
        eventLogger.logDevEvent("Purchase Complete", Optional.fromNullable(properties), Optional.absent())
    }

    /**
     * Only ever grants elite, never removes it. An invalid or inactive response leaves the stored
     * value as it was.
     */
    private fun updateEliteStatusFromServerSidePurchaseVerificationResponse(response: PurchaseVerificationResponse) {
        if (response.isValid && response.status?.isActive == true) {
            preferenceManager.setHasElite(true)
            if (response.product != null) {
                // A comp product switches the payment method to COMP. Other products keep the
                // payment method already stored, such as ANDROID_INAPP_PURCHASE set during the
                // flow.
                if (ProductType.fromId(response.product!!) === ProductType.COMP) {
                    preferenceManager.elitePaymentMethod = PaymentMethod.COMP
                }
            }
        }
    }

    /**
     * Only BillingException carries an errorCode, and that code is logged as the "Response Code"
     * property. Other exception types are not sent to analytics.
     */
    private fun logPurchaseException(exception: BillingContract.Exception) {
        if (exception is BillingContract.Exception.BillingException) {
            eventLogger.logEvent(
                    "Elite Purchase Failure",
                    EventType.ERROR,
                    Optional.of(LoggableType.PURCHASE),
                    Optional.of(ImmutableMap.of("Response Code", exception.errorCode.toString())),
                    Optional.absent()
            )
        }
    }

    companion object {
        private val TAG = BillingManager::class.java.name
        /**
         * Holds the shared instance that Factory.create returns. It stays null until create runs
         * for the first time.
         */
        private var instance: BillingManager? = null
    }

    /**
     * Posted on the [EventBus] when an elite purchase starts or stops waiting for its verification
     * (screens that offer a purchase show the wait).
     */
    class ElitePurchasePendingUpdate(@JvmField val isPending: Boolean)

    /**
     * Creates the shared [BillingManager] instance
     */
    class Factory {

        companion object {
            /**
             * Builds the whole dependency graph on the first call only. Later calls return the
             * same instance, whatever context they pass.
             */
            fun create(applicationContext: Context): BillingManager {
                if (instance == null) {
                    val billingClient = BillingClientWrapper(applicationContext)
                    val preferenceManager = RKPreferenceManager.getInstance(applicationContext)
                    // The billing tables live in the app database, which is opened here and
                    // wrapped by BillingDatabaseManager for the persister.
                    val database = DatabaseManager.openDatabase(applicationContext)
                    val purchasePersister = BillingPurchasePersistenceManager(BillingDatabaseManager(database))
                    val appsFlyerWebService = AppsFlyerAttributionTrackingService.getInstance(applicationContext)
                    val eventLogger = EventLoggerFactory.getEventLogger()
                    val packageName = applicationContext.packageName
                    val purchaseValidator = BillingPurchaseValidationManager(
                        BillingApiFactory.getBillingApi(applicationContext),
                        appsFlyerWebService,
                        UserSettingsFactory.getInstance(applicationContext)
                    )
                    instance = BillingManager(
                        billingClient,
                        preferenceManager,
                        purchasePersister,
                        purchaseValidator,
                        eventLogger,
                        packageName
                    )
                }
                // instance was either just assigned or set by an earlier call, so it is not null
                // at this point.
                return instance as BillingManager
            }
        }
    }
}
