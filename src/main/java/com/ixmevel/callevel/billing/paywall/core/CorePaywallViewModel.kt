/*
 * Loads subscription prices and trial eligibility for a paywall, runs the purchase flow and
 * decides whether leaving the paywall should show a discount offer. Results that the screen keeps
 * showing go into paywallState, which starts as Loading and is replaced by a products, discount
 * product or error state. One-off outcomes, such as celebration, errors, back and discount
 * paywall, go out through paywallEvent. Every screen action enters through onActionEvent, and each
 * piece of work starts its own coroutine in viewModelScope on coroutineDispatcher. Analytics
 * events are logged alongside each step.
 */
package com.ixmevel.callevel.billing.paywall.core

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.api.AppEnvironmentProvider
import com.ixmevel.callevel.billing.api.BillingApi
import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.billing.manager.ProductType
import com.ixmevel.callevel.billing.paywall.PaywallSettingsProvider
import com.ixmevel.callevel.billing.paywall.PaywallStyle
import com.ixmevel.callevel.billing.paywall.analytics.PaywallActionEventNameAndProperties
import com.ixmevel.callevel.billing.paywall.analytics.PaywallViewEventNameAndProperties
import com.ixmevel.callevel.billing.paywall.core.components.SubscriptionFormattedPrice
import com.ixmevel.callevel.billing.paywall.core.discount.DiscountOfferResult
import com.ixmevel.callevel.billing.paywall.util.SubscriptionTrialEligibilityUseCase
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

/**
 * Every coroutine launched here runs on coroutineDispatcher, so the billing, settings and
 * eligibility calls and all flow emits run there. The default is Dispatchers.IO.
 */
internal class CorePaywallViewModel(
    private val billingSubscriptionProvider: BillingContract.SubscriptionProvider,
    private val billingApi: BillingApi,
    private val paywallSettings: PaywallSettingsProvider,
    private val subscriptionTrialEligibilityUseCase: SubscriptionTrialEligibilityUseCase,
    private val marketingManager: ThirdPartyMarketingManager,
    private val appEnvironmentProvider: AppEnvironmentProvider,
    private val corePaywallInfo: CorePaywallInfo,
    private val locale: Locale,
    private val eventLogger: EventLogger,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {
    /**
     * Fixed product types for the regular paywall. Both loadProducts and launchPurchaseFlow use
     * them whenever the discounted product is not chosen.
     */
    private val monthlyProductType = ProductType.ELITE_MONTHLY_WITH_FREE_TRIAL
    private val yearlyProductType = ProductType.ELITE_YEARLY_WITH_FREE_TRIAL_7_DAYS

    /**
     * Starts as Loading. handleLoadingProductsBillingError relies on this initial value when it
     * decides whether to switch to Error.
     */
    val paywallState = MutableStateFlow<CorePaywallUiState>(CorePaywallUiState.Loading)
    /**
     * Has no replay and no buffer. An event emitted while no collector is active is dropped, and
     * emit suspends until active collectors take it.
     */
    private val _paywallEvent = MutableSharedFlow<CorePaywallEvent>()
    val paywallEvent: SharedFlow<CorePaywallEvent> = _paywallEvent

    /**
     * The view count is raised before the try block, so it goes up on every call, even when
     * loading fails.
     */
    fun loadProducts() {
        viewModelScope.launch(coroutineDispatcher) {
            paywallSettings.increaseGoPaywallViewCount()
            try {
                // Both eligibility checks start before the SKU query, so all three run at once;
                // they are awaited only after the SKUs arrive.
                val deferredMonthlyEligibility = async {
                    subscriptionTrialEligibilityUseCase.isEligibleForMonthlyGoTrial()
                }
                val deferredYearlyEligibility = async {
                    subscriptionTrialEligibilityUseCase.isEligibleForYearlyGoTrial()
                }

                // The result is read as a map keyed by product id. listOfNotNull drops any null id
                // from the query.
                val skus = billingSubscriptionProvider.querySkuDetails(
                    BillingContract.ItemType.SUBS,
                    listOfNotNull(monthlyProductType.id, yearlyProductType.id)
                ).await()

                val isEligibleForMonthly = deferredMonthlyEligibility.await()
                val isEligibleForYearly = deferredYearlyEligibility.await()

                // State is emitted only when both SKUs are present. If either is missing, nothing
                // is emitted, no viewed event is logged and the state stays Loading.
                skus[monthlyProductType.id]?.let { monthlySku ->
                    skus[yearlyProductType.id]?.let { yearlySku ->

                        val monthlyPrice = SubscriptionFormattedPrice(
                            skus[monthlyProductType.id]?.getFormattedPrice(locale).orEmpty(),
                            skus[monthlyProductType.id]?.getFormattedPrice(locale).orEmpty()
                        )

                        val yearlyPrice = SubscriptionFormattedPrice(
                            skus[yearlyProductType.id]?.getFormattedPrice(locale).orEmpty(),
                            skus[yearlyProductType.id]
                                ?.getFormattedMonthlyPriceForYearlyProduct(locale).orEmpty()
                        )

                        // The arguments are positional, and yearly eligibility comes before
                        // monthly, so their order must match the Products constructor.
                        paywallState.emit(
                            CorePaywallUiState.Products(
                                monthlyPrice,
                                yearlyPrice,
                                isEligibleForYearly,
                                isEligibleForMonthly,
                                appEnvironmentProvider.getTermsOfServiceUrl(),
                                appEnvironmentProvider.getPrivacyPolicyUrl()
                            )
                        )

                        // Only yearly eligibility is reported in the viewed event.
                        logPaywallViewedEvent(isEligibleForYearly)
                    }
                }
            } catch (billingException: Throwable) {
                // Any failure in the block, billing or not, logs the view with eligibility false
                // and then reports the error.
                logPaywallViewedEvent(false)
                handleLoadingProductsBillingError(yearlyProductType.id, billingException)
            }
        }
    }

    /**
     * Yearly eligibility is read first. The upsell notice then starts in its own coroutine, so a
     * failing server call does not hold up the discount product query.
     */
    fun loadDiscountProducts() {
        viewModelScope.launch(coroutineDispatcher) {
            val isEligibleForYearlyTrial =
                subscriptionTrialEligibilityUseCase.isEligibleForYearlyGoTrial()

            // Tell the server that the discounted upsell was shown
            notifyDiscountedUpsellShown()

            // This is read outside the try block so the catch block can name the product id.
            val discountInfo = corePaywallInfo.discountInfoFromPurchaseChannel
            try {
                val discountedSku = billingSubscriptionProvider.querySkuDetails(
                    BillingContract.ItemType.SUBS,
                    listOfNotNull(discountInfo.productType.id)
                ).await()

                // If the discount SKU is missing, no state is emitted, but the viewed event below
                // is still logged.
                discountedSku[discountInfo.productType.id]?.let { productContainer ->
                    paywallState.emit(
                        CorePaywallUiState.DiscountProduct(
                            subscriptionProductContainer = productContainer,
                            discountType = discountInfo.discountType,
                            termsUrl = appEnvironmentProvider.getTermsOfServiceUrl(),
                            privacyPolicyUrl = appEnvironmentProvider.getPrivacyPolicyUrl()
                        )
                    )
                }

                logPaywallViewedEvent(isEligibleForYearlyTrial)
            } catch (billingException: Throwable) {
                logPaywallViewedEvent(false)
                handleLoadingProductsBillingError(discountInfo.productType.id, billingException)
            }
        }
    }

    /**
     * Examples: isYearly true with isDiscountedProduct true buys the discount product type.
     * isYearly true alone buys yearlyProductType. Any call with isYearly false buys
     * monthlyProductType, even when isDiscountedProduct is true.
     */
    fun launchPurchaseFlow(
        isYearly: Boolean,
        isDiscountedProduct: Boolean,
        activity: Activity
    ) {
        val productId =
            if (isYearly && isDiscountedProduct) {
                corePaywallInfo.discountInfoFromPurchaseChannel.productType
            } else {
                if (isYearly && !isDiscountedProduct) {
                    yearlyProductType
                } else {
                    monthlyProductType
                }
            }

        viewModelScope.launch(coroutineDispatcher) {
            // Any yearly choice, including the discounted one, is checked against yearly trial
            // eligibility.
            val trialIsEligible: Boolean =
                if (isYearly) {
                    subscriptionTrialEligibilityUseCase.isEligibleForYearlyGoTrial()
                } else {
                    subscriptionTrialEligibilityUseCase.isEligibleForMonthlyGoTrial()
                }
            // A discounted product always logs UPGRADE, even if the user is eligible for a trial;
            // otherwise trial eligibility picks TRIAL over SUBSCRIBE.
            val ctaToUse =
                if (isDiscountedProduct) {
                    CorePaywallAnalyticsCta.UPGRADE
                } else if (trialIsEligible) {
                    CorePaywallAnalyticsCta.TRIAL
                } else {
                    CorePaywallAnalyticsCta.SUBSCRIBE
                }

            // The button and flow-start events are logged before the billing call, so they are
            // recorded even if the purchase then fails.
            logButtonPressed(ctaToUse.buttonType)
            logPurchaseFlowStarted(productId.id)

            try {
                billingSubscriptionProvider.initiatePurchaseFlow(
                    activity,
                    productId.id,
                    BillingContract.ItemType.from(productId.itemType),
                    corePaywallInfo.purchaseChannel.channelName
                ).await()
                // Success is logged and Celebration emitted only after the purchase flow completes
                // without error.
                logPurchaseFlowCompleted(productId.id, true)
                _paywallEvent.emit(CorePaywallEvent.Celebration)
            } catch (billingException: Throwable) {
                // A user cancel emits its own error event and logs no completion event. Every
                // other failure logs a failed completion and emits ErrorConfirmingPurchase.
                if (billingException is BillingContract.Exception.UserCanceledPurchase) {
                    _paywallEvent.emit(CorePaywallEvent.Error.UserCancelledPurchase)
                } else {
                    logPurchaseFlowCompleted(productId.id, false)
                    _paywallEvent.emit(CorePaywallEvent.Error.ErrorConfirmingPurchase)
                }
            }
        }
    }

    /**
     * Routes each screen action to its handler. Back and Skip both end in the discount-offer
     * check, and terms, privacy and scroll actions only log.
     */
    fun onActionEvent(action: CorePaywallActionEvent) {
        when (action) {
            is CorePaywallActionEvent.Back -> {
                handleOnBackPressed()
            }
            is CorePaywallActionEvent.SubscribePressed -> {
                launchPurchaseFlow(action.isYearly, action.isDiscountedProduct, action.activity)
            }
            is CorePaywallActionEvent.SkipPressed -> {
                handleSkipPressed()
            }
            is CorePaywallActionEvent.TermsPressed -> {
                logOnTermsPressed()
            }
            is CorePaywallActionEvent.PrivacyPressed -> {
                logOnPrivacyPressed()
            }
            is CorePaywallActionEvent.ViewScrolled -> {
                logViewScrolledEvent(action.depth)
            }
        }
    }

    /**
     * The error event is always emitted, but the state becomes Error only while it is still
     * Loading. Example: a failure after Products was shown emits GenericError and keeps the
     * Products state.
     */
    private suspend fun handleLoadingProductsBillingError(productId: String, billingException: Throwable) {
        if (billingException is BillingContract.Exception.SubscriptionsNotSupported) {
            _paywallEvent.emit(CorePaywallEvent.Error.SubscriptionsNotSupported)
        } else {
            _paywallEvent.emit(CorePaywallEvent.Error.GenericError)
        }

        // only update to error state if we are still in Loading state
        if (paywallState.value !is CorePaywallUiState.Loading) return

        paywallState.emit(CorePaywallUiState.Error)
    }

    /**
     * Emits DiscountPaywall carrying the offer's purchase channel when an offer should show, and
     * Back otherwise.
     */
    private fun checkForDiscountOfferAndEmitNextEvent() {
        viewModelScope.launch(coroutineDispatcher) {
            val discountOffer = shouldShowAbandonDiscountOffer()
            if (discountOffer.shouldShow) {
                _paywallEvent.emit(CorePaywallEvent.DiscountPaywall(discountOffer.purchaseChannel))
            } else {
                _paywallEvent.emit(CorePaywallEvent.Back)
            }
        }
    }

    /**
     * The button press is logged before the discount-offer check starts.
     */
    private fun handleOnBackPressed() {
        logOnBackPressed()
        checkForDiscountOfferAndEmitNextEvent()
    }

    private fun handleSkipPressed() {
        logOnSkipPressed()
        checkForDiscountOfferAndEmitNextEvent()
    }

    /**
     * Runs without being awaited; a failure is only logged and does not change state or events.
     */
    private fun notifyDiscountedUpsellShown() {
        viewModelScope.launch(coroutineDispatcher) {
            try {
                billingApi.notifyDiscountUpsellShown(corePaywallInfo.purchaseChannel.marketingBackendName).await()
            } catch (error: Throwable) {
                logE(this, "Error notifying server of upsell", error)
            }
        }
    }

    /**
     * The settings call is awaited outside the try block, so a failure there propagates to the
     * caller's coroutine and neither event is emitted. Example: purchaseChannel
     * NEW_USER_ONBOARDING always yields false. An ABANDON_CART_30_OFF paywall whose settings
     * result says show yields true and raises the abandonment discount count.
     */
    private suspend fun shouldShowAbandonDiscountOffer(): DiscountOfferResult {
        val result = paywallSettings.shouldShowAbandonDiscountOffer().await()

        return try {
            // The excluded channels are checked against this paywall's own channel, while the
            // counter choice below uses the channel carried in the settings result.
            val shouldShowPaywall =
                !(
                    corePaywallInfo.purchaseChannel == PurchaseChannel.DEEPLINK_30_OFF ||
                    corePaywallInfo.purchaseChannel == PurchaseChannel.DEEPLINK_50_OFF ||
                    corePaywallInfo.purchaseChannel == PurchaseChannel.FOURTEEN_TO_TWENTY_EIGHT_DAY_USER_DISCOUNT_30_OFF ||
                    !result.shouldShow ||
                    corePaywallInfo.purchaseChannel == PurchaseChannel.NEW_USER_ONBOARDING
                )
            if (shouldShowPaywall) {
                try {
                    if (result.purchaseChannel == PurchaseChannel.FOURTEEN_TO_TWENTY_EIGHT_DAY_USER_DISCOUNT_30_OFF) {
                        paywallSettings.increaseGoUpgrade14To28DaysSinceUserSignUpDiscountCount()
                    } else {
                        paywallSettings.increaseGoUpgradeAbandonmentDiscountViewCount()
                    }
                } catch (exception: Exception) {
                    logE(this, "exception in shouldShowAbandonDiscountOffer()", exception)
                    // If the counter update fails, the offer is suppressed rather than shown
                    // without being counted.
                    return result.copy(shouldShow = false)
                }
            }
            // Only shouldShow is replaced; the purchase channel from the settings result is kept
            // for the DiscountPaywall event.
            result.copy(shouldShow = shouldShowPaywall)
        } catch (exception: Exception) {
            logE(this, "exception in shouldShowAbandonDiscountOffer()", exception)
            result.copy(shouldShow = false)
        }
    }

    /**
     * The paywall style reported depends only on whether the channel is
     * LAPSED_USER_WINBACK_UPSELL.
     */
    private fun logButtonPressed(buttonClicked: String) {
        val viewEvent = if (corePaywallInfo.purchaseChannel == PurchaseChannel.LAPSED_USER_WINBACK_UPSELL) {
            PaywallActionEventNameAndProperties.PaywallButtonPressed(
                buttonClicked = buttonClicked,
                purchaseChannelSource = corePaywallInfo.purchaseChannel.channelName,
                paywallStyle = PaywallStyle.LAPSED_USER_WINBACK_UPSELL.internalName
            )
        } else {
            PaywallActionEventNameAndProperties.PaywallButtonPressed(
                buttonClicked = buttonClicked,
                purchaseChannelSource = corePaywallInfo.purchaseChannel.channelName,
                paywallStyle = PaywallStyle.ALL_FEATURES_REDESIGN.internalName
            )
        }
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
        // Each button press on an ABANDON_CART_30_OFF paywall, including terms, privacy, back and
        // skip, also posts the bounce event to the marketing manager.
        if (shouldTrackBounceEvent()) {
            marketingManager.postEvent(BOUNCE_ITERABLE_EVENT)
        }
    }

    private fun shouldTrackBounceEvent(): Boolean {
        return corePaywallInfo.purchaseChannel == PurchaseChannel.ABANDON_CART_30_OFF
    }

    private fun logOnBackPressed() {
        logButtonPressed(CorePaywallAnalyticsCta.BACK.buttonType)
    }

    private fun logOnPrivacyPressed() {
        logButtonPressed(CorePaywallAnalyticsCta.PRIVACY.buttonType)
    }

    private fun logOnTermsPressed() {
        logButtonPressed(CorePaywallAnalyticsCta.TERMS.buttonType)
    }

    private fun logOnSkipPressed() {
        logButtonPressed(CorePaywallAnalyticsCta.SKIP.buttonType)
    }

    /**
     * The winback variant is built without the trial eligibility argument, so trialEligibility is
     * passed only for the redesign style.
     */
    private fun logPaywallViewedEvent(trialEligibility: Boolean) {
        val viewEvent =
            if (corePaywallInfo.purchaseChannel == PurchaseChannel.LAPSED_USER_WINBACK_UPSELL) {
                PaywallViewEventNameAndProperties.PaywallViewed(
                    paywallStyle = PaywallStyle.LAPSED_USER_WINBACK_UPSELL.internalName,
                    purchaseChannelSource = corePaywallInfo.purchaseChannel.channelName
                )
            } else {
                PaywallViewEventNameAndProperties.PaywallViewed(
                    paywallStyle = PaywallStyle.ALL_FEATURES_REDESIGN.internalName,
                    purchaseChannelSource = corePaywallInfo.purchaseChannel.channelName,
                    trialEligibility
                )
            }
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }

    private fun logPurchaseFlowStarted(productId: String) {
        val analyticsEvent = PaywallActionEventNameAndProperties.GoSubPurchaseFlowStarted(
            purchaseChannelSource = corePaywallInfo.purchaseChannel.channelName,
            subId = productId
        )
        eventLogger.logEventExternal(analyticsEvent.name, analyticsEvent.properties)
    }

    private fun logPurchaseFlowCompleted(productId: String, isPurchaseSuccessful: Boolean) {
        val analyticsEvent = PaywallActionEventNameAndProperties.GoSubPurchaseFlowCompleted(
            purchaseChannelSource = corePaywallInfo.purchaseChannel.channelName,
            isPurchaseSuccessful = isPurchaseSuccessful,
            subId = productId
        )
        eventLogger.logEventExternal(analyticsEvent.name, analyticsEvent.properties)
    }

    /**
     * The depth is sent as a percent string; for example, 50 becomes "50%".
     */
    private fun logViewScrolledEvent(depth: Int) {
        val viewEvent = PaywallActionEventNameAndProperties.OnboardingPaywallScrollDepthReached(
            scrollDepth = "$depth%"
        )
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }

    companion object {
        /**
         * Event name that logButtonPressed posts through marketingManager when
         * shouldTrackBounceEvent is true.
         */
        private const val BOUNCE_ITERABLE_EVENT = "RK_PAYWALL_BOUNCED"
    }
}
