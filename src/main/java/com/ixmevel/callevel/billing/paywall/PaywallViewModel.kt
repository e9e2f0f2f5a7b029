/*
 * Drives a subscription paywall. The view's Rx event stream is routed through processViewEvent,
 * and results go back to the view as PaywallEvent.ViewModel values on one shared PublishSubject.
 * LoadProducts logs the view and queries monthly and yearly prices, then emits product events that
 * include trial eligibility worked out in coroutines. A buy event starts the billing purchase
 * flow, and its outcome triggers analytics plus either a Celebration or an error event. Back asks
 * the settings whether to redirect to a discount paywall, while Skip leaves right away. Rx work is
 * tied to the disposables and coroutine work to viewModelScope, so both stop when the ViewModel is
 * cleared.
 */
package com.ixmevel.callevel.billing.paywall

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.billing.api.BillingApi
import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.billing.manager.ProductType
import com.ixmevel.callevel.billing.paywall.analytics.PaywallActionEventNameAndProperties
import com.ixmevel.callevel.billing.paywall.analytics.PaywallViewEventNameAndProperties
import com.ixmevel.callevel.billing.paywall.core.discount.DiscountOfferResult
import com.ixmevel.callevel.billing.paywall.util.SubscriptionTrialEligibilityUseCase
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.marketing.attribution.AttributionTrackingEvent
import com.ixmevel.callevel.marketing.attribution.AttributionTrackingParameter
import com.ixmevel.callevel.services.AttributionTrackingService
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * A null yearlyProductType or monthlyProductType is allowed and resolved later by the
 * yearlyProduct and monthlyProduct getters. coroutineDispatcher is used only by the two coroutine
 * launches, trial-eligibility lookup and click logging, and defaults to Dispatchers.IO.
 */
class PaywallViewModel(
    private val billingSubscriptionProvider: BillingContract.SubscriptionProvider,
    private val billingApi: BillingApi,
    private val paywallSettings: PaywallSettingsProvider,
    private val subscriptionTrialEligibilityUseCase: SubscriptionTrialEligibilityUseCase,
    private val attributionTrackingService: AttributionTrackingService,
    private val marketingManager: ThirdPartyMarketingManager,
    private val eventLogger: EventLogger,
    private val purchaseChannel: PurchaseChannel,
    private val yearlyProductType: ProductType?,
    private val monthlyProductType: ProductType?,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    /**
     * The lowercase button labels become part of click event names, for example
     * "app.go.upsell.yearly-click". Skip and Close are passed to the button-pressed and exit
     * logging.
     */
    companion object {
        const val BUTTON_FOR_ANALYTICS_SKIP = "Skip"
        const val BUTTON_FOR_ANALYTICS_YEARLY = "yearly"
        const val BUTTON_FOR_ANALYTICS_MONTHLY = "monthly"
        const val BUTTON_FOR_ANALYTICS_BACK = "Close"
        /**
         * Posted to the marketing manager on Skip or Back, but only when the channel is
         * ABANDON_CART_30_OFF.
         */
        const val BOUNCE_ITERABLE_EVENT = "RK_PAYWALL_BOUNCED"
        /**
         * Sent as the page argument of every click event logged by logButtonClick.
         */
        const val PAGE_NAME = "app.go.upsell"
        private val TAG = PaywallViewModel::class.java.name
    }

    object Analytics {
        enum class State(val type: String) {
            /**
             * Its type string is used as the event name in onSuccessfulPurchase.
             */
            SUCCESSFUL_PURCHASE("purchase.go"),
        }
    }

    /**
     * A disposable which represents the lifetime of this ViewModel
     */
    private val disposables = CompositeDisposable()

    /**
     * A Subject which represents ViewModel Events
     */
    private val eventSubject = PublishSubject.create<PaywallEvent.ViewModel>()

    /**
     * Each call adds another subscription to disposables and returns the same subject. The subject
     * is a PublishSubject, so anything emitted before the caller subscribes to the returned value
     * is lost. An error on viewEvents is only logged, and it ends that subscription, so later view
     * events are no longer handled.
     */
    fun bindToViewEvents(viewEvents: Observable<PaywallEvent.View>): Observable<PaywallEvent.ViewModel> {

        // subscribe to RxJava Subscription View events
        disposables.add(viewEvents.subscribe(
            { viewEvent ->
                // HANDLE EVENTS
                processViewEvent(viewEvent)
            },
            { error ->
                LogUtil.e(TAG, "Error in view event subscription", error)
            }
        ))
        // return view model events
        return eventSubject
    }

    /**
     * Clearing the composite disposes the price query, the discount check and any purchase flow
     * still running. Their doFinally blocks then emit HideLoading.
     */
    override fun onCleared() {
        // Called when this ViewModel is about to be destroyed
        // dispose of all subscriptions
        disposables.clear()
        super.onCleared()
    }

    /// Falls back to the default product when none was provided
    private val monthlyProduct: ProductType
        get() {
            // The getter is re-evaluated on each access. Equality checks such as productType ==
            // monthlyProduct therefore compare against the resolved product, not the nullable
            // constructor value.
            return monthlyProductType ?: ProductType.monthlyProduct
        }

    private val yearlyProduct: ProductType
        get() {
            return yearlyProductType ?: ProductType.yearlyProduct
        }

    /// Handles UI events which happen when the paywall is first shown
    private fun onPaywallShown() {
        // The style is always reported as ALL_FEATURES, whatever layout the view actually shows.
        val event: EventNameAndProperties = PaywallViewEventNameAndProperties.PaywallViewed(PaywallStyle.ALL_FEATURES.internalName, purchaseChannel.channelName)
        eventLogger.logEventExternal(event.name, event.properties)

        // notify the backend when a discounted paywall is shown
        if (purchaseChannel == PurchaseChannel.ABANDON_CART_30_OFF || purchaseChannel == PurchaseChannel.DEEPLINK_30_OFF || purchaseChannel == PurchaseChannel.DEEPLINK_50_OFF) {
            // This only happens for the three discount channels. It runs on every LoadProducts, so
            // repeated loads notify the backend again.
            notifyOfDiscountedUpsellShown()
        }
        // Incremented on each loadData call, including reloads.
        paywallSettings.increaseGoPaywallViewCount()
    }

    /**
     * Monthly comes first and yearly second. The price query returns a map keyed by these ids,
     * which updateViewWithProducts then looks up.
     */
    private fun subscriptionSkus(): List<String> {
        val skus: MutableList<String> = ArrayList()
        skus.add(monthlyProduct.id)
        skus.add(yearlyProduct.id)
        return skus
    }

    private fun didPressSkip() {
        logExitPaywall(BUTTON_FOR_ANALYTICS_SKIP)

        // Skip navigates away at once, unlike Back, which may first redirect to a discount
        // paywall.
        eventSubject.onNext(PaywallEvent.ViewModel.Navigation.Skip)
    }

    private fun didPressBack() {
        logExitPaywall(BUTTON_FOR_ANALYTICS_BACK)

        // The Back navigation event is emitted only by the discount check, whether the result is
        // negative or an error.
        checkShouldShowAbandonDiscountOffer()
    }

    /**
     * The settings' verdict is narrowed by the view model's own channel. DEEPLINK_30_OFF,
     * DEEPLINK_50_OFF and the 14-to-28-day discount channel never show an offer again, and
     * NEW_USER_ONBOARDING never does either. For example, ABANDON_CART_30_OFF with a settings
     * verdict of true emits DiscountPaywall, while DEEPLINK_50_OFF with the same verdict emits
     * Back. There is no observeOn, so the result is delivered on whatever thread the source emits
     * on.
     */
    private fun checkShouldShowAbandonDiscountOffer() {
        disposables.add(
            paywallSettings.shouldShowAbandonDiscountOffer()
                .map { discountOfferResult ->
                    val channel = purchaseChannel
                    val shouldShow: Boolean
                    // If user came from discount deep link, dont show discount offers again
                    shouldShow = if (channel == PurchaseChannel.DEEPLINK_30_OFF ||
                        channel == PurchaseChannel.DEEPLINK_50_OFF ||
                        channel == PurchaseChannel.FOURTEEN_TO_TWENTY_EIGHT_DAY_USER_DISCOUNT_30_OFF
                    ) {
                        false
                    } else {

                        // Any channel not listed above follows the settings, except
                        // NEW_USER_ONBOARDING, which is always false.
                        discountOfferResult.shouldShow && channel != PurchaseChannel.NEW_USER_ONBOARDING
                    }
                    // copy replaces only shouldShow, so the settings' purchaseChannel for the
                    // offer is kept.
                    discountOfferResult.copy(shouldShow=shouldShow)
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { discountResult: DiscountOfferResult ->
                        if (discountResult.shouldShow) {
                            // update settings
                            if (discountResult.purchaseChannel == PurchaseChannel.FOURTEEN_TO_TWENTY_EIGHT_DAY_USER_DISCOUNT_30_OFF) {
                                // The counter is chosen by the result's own channel, not by the
                                // channel this paywall was opened with.
                                paywallSettings.increaseGoUpgrade14To28DaysSinceUserSignUpDiscountCount()
                            } else {
                                paywallSettings.increaseGoUpgradeAbandonmentDiscountViewCount()
                            }

                            // The next paywall is opened with the offer's channel from the result.
                            eventSubject.onNext(PaywallEvent.ViewModel.Navigation.DiscountPaywall(discountResult.purchaseChannel))
                        } else {
                            // Navigate back since we shouldn't see the discounted paywall
                            eventSubject.onNext(PaywallEvent.ViewModel.Navigation.Back)
                        }
                    },
                    { error: Throwable ->
                        logE(this, "error in showAbandonDiscountOffer", error)

                        // navigate the user back, if we get errors
                        eventSubject.onNext(PaywallEvent.ViewModel.Navigation.Back)
                    }
                )
        )
    }

    /**
     * The view is logged and counted before the query, so this happens even when pricing fails.
     * doOnSubscribe and doFinally pair ShowLoading with HideLoading, so loading is hidden after
     * success, after an error, or after disposal in onCleared.
     */
    private fun loadData() {

        onPaywallShown()

        val subscriptionPriceObservable = billingSubscriptionProvider.querySkuDetails(
            BillingContract.ItemType.SUBS,
            subscriptionSkus()
        )

        disposables.add(subscriptionPriceObservable
            .doOnSubscribe {
                showLoading(eventSubject)

            }
            .doFinally {
                hideLoading(eventSubject)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result: Map<String, ProductPriceContainer> ->
                    // Once we get the prices, we can set the SKU's and initialize the purchase button listeners
                    updateViewWithProducts(result, eventSubject)
                },
                { error: Throwable ->
                    if (error is BillingContract.Exception.SubscriptionsNotSupported) {
                        // Only SubscriptionsNotSupported gets its own event. Every other query
                        // error becomes GenericError.
                        eventSubject.onNext(PaywallEvent.ViewModel.SubscriptionsNotSupported)
                    } else {
                        eventSubject.onNext(PaywallEvent.ViewModel.GenericError)
                    }
                }
            ))
    }

    /**
     * A method that reacts to ViewModel ViewEvents
     */
    private fun processViewEvent(viewEvent: PaywallEvent.View) {
        // Both buy branches log twice: a button-pressed event with a capitalized label and a click
        // event with the lowercase constant. They then start the purchase with the Activity
        // carried by the event. Destroy does nothing, because cleanup happens in onCleared.
        when (viewEvent) {
            is PaywallEvent.View.LoadProducts -> {
                loadData()
            }
            is PaywallEvent.View.BuyYearly -> {
                logButtonPressed("Yearly")

                logButtonClick(BUTTON_FOR_ANALYTICS_YEARLY)

                launchPurchaseFlow(yearlyProduct, viewEvent.activity, eventSubject)
            }
            is PaywallEvent.View.BuyMonthly -> {

                logButtonPressed("Monthly")

                logButtonClick(BUTTON_FOR_ANALYTICS_MONTHLY)

                launchPurchaseFlow(monthlyProduct, viewEvent.activity, eventSubject)
            }
            is PaywallEvent.View.Navigation.Back -> {
                didPressBack()
            }
            is PaywallEvent.View.Navigation.Skip -> {
                didPressSkip()
            }
            is PaywallEvent.View.Destroy -> {}
        }
    }

    private fun showLoading(eventSubject: Subject<PaywallEvent.ViewModel>) {
        eventSubject.onNext(PaywallEvent.ViewModel.ShowLoading)
    }

    private fun hideLoading(eventSubject: Subject<PaywallEvent.ViewModel>) {
        eventSubject.onNext(PaywallEvent.ViewModel.HideLoading)
    }

    /**
     * The started event is logged before the subscription, so it is recorded even if the flow
     * fails at once. The item type comes from the product's itemType, and the channel name is
     * passed to billing. Each buy event adds a new subscription, and nothing here blocks a second
     * tap while a flow is running.
     */
    private fun launchPurchaseFlow(productType: ProductType, activity: Activity, eventSubject: Subject<PaywallEvent.ViewModel>) {
        LogUtil.d(TAG, "Going to request purchase productType=$productType")
        val event: EventNameAndProperties = PaywallActionEventNameAndProperties.GoSubPurchaseFlowStarted(purchaseChannel.channelName, productType.id)
        eventLogger.logEventExternal(event.name, event.properties)
        disposables.add(
            billingSubscriptionProvider.initiatePurchaseFlow(
                activity,
                productType.id,
                BillingContract.ItemType.from(productType.itemType),
                purchaseChannel.channelName
            )
                .doOnSubscribe { d: Disposable ->
                    // Show the progress bar
                    showLoading(eventSubject)
                }
                .doFinally {
                    // Hide the progress bar
                    hideLoading(eventSubject)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This runs on the main thread because of observeOn. It fires only after the
                    // billing provider reports completion.
                    onSuccessfulPurchase(productType, eventSubject)
                },
                { error: Throwable ->
                   onFailedPurchase(error, productType, eventSubject)
                })
        )
    }

    /**
     * Returns false if either expiry date is missing. Otherwise it returns true when
     * daysBetweenDates from now to the current expiry is positive. It also returns true when the
     * count from now to the last known expiry is 1 to 7 inclusive and that date is not Date(0),
     * the epoch. For example, counts of 0 and 3 give true, and 0 and 8 give false.
     */
    private fun isRenewal(): Boolean {
        val currentDate = Date()
        val lastKnownSubcriptionExpiryDate = paywallSettings.lastKnownGoSubscriptionExpiryDate
        val currentSubscriptionExpiryDate = paywallSettings.currentGoSubscriptionExpiryDate

        if (lastKnownSubcriptionExpiryDate == null || currentSubscriptionExpiryDate == null) {
            return false
        }

        val daysUntilCurrentExpiry = DateTimeUtils.daysBetweenDates(
            currentDate,
            currentSubscriptionExpiryDate
        )

        val daysSinceLastExpiry = DateTimeUtils.daysBetweenDates(
            currentDate,
            lastKnownSubcriptionExpiryDate
        )

        // The Date(0) check keeps an epoch last-known expiry from counting toward a renewal.
        val wasPurchaseToRenew = daysUntilCurrentExpiry > 0 || (daysSinceLastExpiry in 1..7 && lastKnownSubcriptionExpiryDate != Date(0))
        return wasPurchaseToRenew
    }

    /**
     * Shared by Skip and Back. It logs the button, then posts the bounce event only for
     * ABANDON_CART_30_OFF.
     */
    private fun logExitPaywall(buttonClicked: String) {
        logButtonPressed(buttonClicked)

        if (shouldTrackBounceEvent()) {
            marketingManager.postEvent(BOUNCE_ITERABLE_EVENT)
        }
    }

    private fun shouldTrackBounceEvent(): Boolean {
        return purchaseChannel == PurchaseChannel.ABANDON_CART_30_OFF
    }

    private fun logThirdPartyPurchaseFlowCompleted(productType: ProductType, purchaseSuccessful: Boolean) {
        // Logged with true after a success and false after a failure that is not a cancellation. A
        // user cancel logs nothing.
        val event: EventNameAndProperties = PaywallActionEventNameAndProperties.GoSubPurchaseFlowCompleted(purchaseChannel.channelName, purchaseSuccessful, productType.id)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun logButtonPressed(buttonClicked: String) {
        val event: EventNameAndProperties = PaywallActionEventNameAndProperties.PaywallButtonPressed(buttonClicked, purchaseChannel.channelName, PaywallStyle.ALL_FEATURES.internalName)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun notifyOfDiscountedUpsellShown() {
        // Fire-and-forget: failures are only logged by RxUtils.LogErrorObserver, and the paywall
        // does not wait for the result.
        billingApi.notifyDiscountUpsellShown(purchaseChannel.marketingBackendName)
            .subscribeOn(Schedulers.io())
            .subscribe(
                RxUtils.LogErrorObserver(
                    TAG,
                    "Error notifying server of upsell"
                )
            )
    }

    /**
     * The steps run in order: the internal purchase event, the third-party completed event,
     * attribution with a quantity of 1, and finally Celebration. isRenewal reads the settings at
     * the time of success. Any product that is not the resolved monthly product is reported as "1
     * year".
     */
    private fun onSuccessfulPurchase(productType: ProductType, eventSubject: Subject<PaywallEvent.ViewModel>) {
        eventLogger.logEvent(
            Analytics.State.SUCCESSFUL_PURCHASE.type,
            EventType.CREATE,
            Optional.of(LoggableType.PURCHASE),
            Optional.of(ImmutableMap.of(
                "Click Source", purchaseChannel.channelName,
                "Existing Status", if (isRenewal()) "renewal" else "new subscription",
                "Purchase Length", if (productType == monthlyProduct) "1 month" else "1 year"
            )),
            Optional.absent<Map<EventProperty, String>>()
        )

        logThirdPartyPurchaseFlowCompleted(productType, true)

        // Each purchase is reported to attribution as a single unit of the product's
        // appsFlyerContentId.
        attributionTrackingService.logEvent(
            AttributionTrackingEvent.PURCHASE.analyticsValue(),
            ImmutableMap.of(
                AttributionTrackingParameter.CONTENT_ID.analyticsValue(),
                productType.appsFlyerContentId,
                AttributionTrackingParameter.QUANTITY.analyticsValue(),
                1
            ) as Map<String?, Any?>
        )
        eventSubject.onNext(PaywallEvent.ViewModel.Navigation.Celebration)
    }

    private fun onFailedPurchase(throwable: Throwable, productType: ProductType, eventSubject: Subject<PaywallEvent.ViewModel>) {
        // A user cancel emits no event and logs no failure, so the view stays on the paywall.
        // Loading has already been hidden by doFinally.
        if (throwable is BillingContract.Exception.UserCanceledPurchase) {
            // no-op
        } else {
            logThirdPartyPurchaseFlowCompleted(productType, false)
            eventSubject.onNext(PaywallEvent.ViewModel.ErrorConfirmingPurchase)
        }
    }

    /**
     * The click is logged asynchronously in viewModelScope, so it may be recorded after the
     * purchase flow has started, and it is dropped if the ViewModel is cleared first. For example,
     * a yearly click while monthly-trial eligible still reports "none".
     */
    private fun logButtonClick(buttonPressedForAnalytics: String) {
        // The 7-day trial is only reported for the monthly free-trial product when the user is eligible
        viewModelScope.launch(coroutineDispatcher) {
            // Eligibility is looked up even for yearly clicks, although only monthly clicks can
            // use the result.
            val isMonthlyTrialing = subscriptionTrialEligibilityUseCase.isEligibleForMonthlyGoTrial()
            LogUtil.d(TAG, "Clicked elite signup")
            val trial =
                if (buttonPressedForAnalytics == BUTTON_FOR_ANALYTICS_MONTHLY && isMonthlyTrialing && monthlyProduct == ProductType.ELITE_MONTHLY_WITH_FREE_TRIAL) "7D" else "none"

            eventLogger.logClickEvent(
                "app.go.upsell.$buttonPressedForAnalytics-click",
                PAGE_NAME,
                Optional.of(LoggableType.PURCHASE),
                Optional.of(
                    ImmutableMap.of(
                        "Purchase Channel",
                        purchaseChannel.channelName,
                        "Trial",
                        trial
                    )
                ),
                Optional.absent<Map<EventProperty, String>>()
            )
        }
    }

    /**
     * The two eligibility checks run concurrently with async, and both are awaited before anything
     * is emitted. A product whose id is missing from the price map produces no event and no error.
     * Monthly is emitted before yearly, and both come from coroutineDispatcher's thread.
     */
    private fun updateViewWithProducts(
        skuPrices: Map<String, ProductPriceContainer>,
        eventSubject: Subject<PaywallEvent.ViewModel>
    ) {
        viewModelScope.launch(coroutineDispatcher) {
            val monthlyEligibilityDeferred = async { subscriptionTrialEligibilityUseCase.isEligibleForMonthlyGoTrial() }
            val yearlyEligibilityDeferred = async { subscriptionTrialEligibilityUseCase.isEligibleForYearlyGoTrial() }

            val monthlyTrialEligibility = monthlyEligibilityDeferred.await()
            val yearlyTrialEligibility = yearlyEligibilityDeferred.await()

            val monthlyProductContainer = skuPrices[monthlyProduct.id]
            if (monthlyProductContainer != null) {
                eventSubject.onNext(PaywallEvent.ViewModel.MonthlyProduct(monthlyProductContainer, monthlyTrialEligibility))
            }

            val yearlyProductContainer = skuPrices[yearlyProduct.id]
            if (yearlyProductContainer != null) {
                eventSubject.onNext(PaywallEvent.ViewModel.YearlyProduct(yearlyProductContainer, yearlyTrialEligibility))
            }
        }

    }
}
