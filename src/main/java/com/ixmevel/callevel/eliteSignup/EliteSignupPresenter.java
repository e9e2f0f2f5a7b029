/*
 * Drives a subscription paywall screen: on bindView it queries store prices for one monthly and
 * one yearly product, fills the view's labels and enables the purchase buttons. A monthly or
 * yearly click stores the chosen product in productType, disables the buttons, logs analytics and
 * starts the billing purchase flow, whose result arrives on the main thread in
 * onSuccessfulPurchase or onFailedPurchase. The buttonsEnabled flag is the shared gate between
 * these steps, and unbindView can clear the view while store queries are still running. Back and
 * skip presses log, delegate to the navigator and can post a bounce event.
 */
package com.ixmevel.callevel.eliteSignup;

import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.billing.manager.BillingContract;
import com.ixmevel.callevel.billing.paywall.ProductPriceContainer;
import com.ixmevel.callevel.billing.ProductType;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.services.AttributionTrackingService;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Presenter for elite signup.  Coordinates interaction between view and services.
 */
public class EliteSignupPresenter {
    private static final String TAG = "EliteSignupPresenter";

    /**
     * Product chosen by the last monthly or yearly click; launchPurchaseFlow and the purchase
     * callbacks read it, so a click must set it first.
     */
    private ProductType productType;
    /**
     * Set to null by unbindView, so async price callbacks check it before touching the view.
     */
    private EliteSignupView eliteSignupView;
    private final EliteSignupNavigator navigator;
    private final BillingContract.Lifecycle billingLifecycle;
    private final BillingContract.EliteStatusProvider billingEliteStatusProvider;
    private final EventLogger eventLogger;
    private final RKPreferenceManager preferenceManager;
    private final PurchaseChannel purchaseChannel;
    private final PostEliteSignupPage postSignupPage;
    private final AttributionTrackingService trackingService;
    /**
     * Optional overrides; when null, getMonthlyProduct and getYearlyProduct fall back to the
     * ProductType companion defaults.
     */
    private ProductType explicitYearlyProductType;
    private ProductType explicitMonthlyProductType;
    /**
     * Stays null until setPaywallStyle is called, and analytics then report "Unknown".
     */
    private String paywallStyle = null;
    /**
     * Turned on only by setLoggingForAmplitude, which must run before bindView for the
     * paywall-viewed event to be sent.
     */
    private boolean logAmplitude = false;
    /**
     * Starts false so clicks are ignored until prices load; a click clears it until the purchase
     * fails, and an unsupported-subscriptions error clears it for good.
     */
    private boolean buttonsEnabled = false;
    private final RKWebService rkWebService;
    private final ThirdPartyMarketingManager marketingManager;
    private final String backEndDisplayName;


    EliteSignupPresenter(EliteSignupView eliteSignupView, EliteSignupNavigator eliteSignupNavigator,
                         BillingContract.Lifecycle billingLifecycle,
                         BillingContract.EliteStatusProvider eliteStatusProvider,
                         EventLogger eventLogger, RKPreferenceManager preferenceManager,
                         PurchaseChannel purchaseChannel, PostEliteSignupPage postSignupPage,
                         AttributionTrackingService trackingService, RKWebService rkWebService,
                         ThirdPartyMarketingManager marketingManager,
                         ProductType yearlyProductType, ProductType monthlyProductType,
                         String backEndDisplayName) {
        this.eliteSignupView = eliteSignupView;
        this.navigator = eliteSignupNavigator;
        this.billingLifecycle = billingLifecycle;
        this.billingEliteStatusProvider = eliteStatusProvider;
        this.eventLogger = eventLogger;
        this.preferenceManager = preferenceManager;
        this.purchaseChannel = purchaseChannel;
        this.postSignupPage = postSignupPage;
        this.trackingService = trackingService;
        this.explicitYearlyProductType = yearlyProductType;
        this.explicitMonthlyProductType = monthlyProductType;
        this.rkWebService = rkWebService;
        this.marketingManager = marketingManager;
        this.backEndDisplayName = backEndDisplayName;
    }

    /**
     * Formats the per-month cost of the yearly product with the system locale but in the product's
     * own currency code; Currency.getInstance throws IllegalArgumentException for an unknown code.
     * Example: a price value of 59990000 divided by 12000000 gives about 4.999, which a US-locale
     * USD format shows as $5.00.
     */
    private String getMonthlyPriceForYearlyProduct(ProductPriceContainer priceInfo, LocaleProvider localeProvider) {
        Locale currentLocale = localeProvider.getSystemLocale();
        String currency = priceInfo.getCurrencyCode();
        Currency currencyObject = Currency.getInstance(currency);
        NumberFormat format = NumberFormat.getCurrencyInstance(currentLocale);
        format.setCurrency(currencyObject);
        // Yearly price value divided by 12 months and by 1,000,000 micro-units
        double amountAdjusted = priceInfo.getPriceValue() / 1.2E07;
        return format.format(amountAdjusted);

    }

    private ProductType getMonthlyProduct() {
        return (explicitMonthlyProductType == null) ? ProductType.Companion.getMonthlyProduct() : explicitMonthlyProductType;
    }

    private ProductType getYearlyProduct() {
        return (explicitYearlyProductType == null) ? ProductType.Companion.getYearlyProduct() : explicitYearlyProductType;
    }

    /**
     * Attempts to determine if the elite signup is for a renewal of an existing subscription OR if
     * it is a new signup (New account subscription or reactivation of a previous account subscription)
     */
    private boolean isRenewal() {
        // The result only labels the purchase analytics event in onSuccessfulPurchase as renewal
        // or new subscription. The recent-expiry branch accepts day counts 1 through 7; a count of
        // 0 or 8 gives false unless the current subscription still has days left.
        final Date now = new Date();
        final Date eliteExpirationDate = preferenceManager.getLastEliteExpirationDate();
        final Date subscriptionExpirationDate = preferenceManager.getEliteSubscriptionExpiration();

        // Checks whether the subscription is still active
        //  Example:  Billing is April 15 and date is April 1.  15 - 1 = 14 days left before expiration.  14 > 0 is true
        final int daysUntilSubscriptionExpiration = DateTimeUtils.daysBetweenDates(now, subscriptionExpirationDate);

        // Checks whether a subscription has expired in the recent past
        //  Checks if the recently elapsed subscription expired less than 8 days ago and is greater than 0 days ago
        //  In addition, checks if last eliteExpirationDate is not epoch. If it is, then it has simply never expired.
        final int daysSinceLastSubscriptionExpiration = DateTimeUtils.daysBetweenDates(now, eliteExpirationDate);

        return daysUntilSubscriptionExpiration > 0 ||
                (daysSinceLastSubscriptionExpiration < 8 &&
                        daysSinceLastSubscriptionExpiration > 0 &&
                        !eliteExpirationDate.equals(new Date(0)));

    }

    private void launchPurchaseFlow() {
        // A null productType means no click set it, so the user gets the generic purchase error
        // instead of a flow.
        if (productType != null) {

            LogUtil.d(TAG, "Going to request purchase productType=" + productType);
            // Without a parent activity the billing flow cannot be shown, so nothing is started or
            // logged.
            if (eliteSignupView.getParentActivity() != null) {
                // The store call runs on the io scheduler and its completion or error is delivered
                // on the main thread, where the callbacks touch the view and buttonsEnabled.
                billingEliteStatusProvider.initiatePurchaseFlow(
                        eliteSignupView.getParentActivity(),
                        productType.getId(),
                        BillingContract.ItemType.Companion.from(productType.getItemType()),
                        purchaseChannel.getChannelName()
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSuccessfulPurchase, this::onFailedPurchase);

                // Logged right after subscribing, so it records the start of the flow, not its
                // outcome.
                EventNameAndProperties goSubPurchaseFlowStarted =
                        new ActionEventNameAndProperties.GoSubPurchaseFlowStarted(
                                purchaseChannel.getChannelName(), productType.getId());
                eventLogger.logEventExternal(
                        goSubPurchaseFlowStarted.getName(),
                        goSubPurchaseFlowStarted.getProperties()
                );
            }
        } else {
            LogUtil.e(TAG, "productType was null. Not going to request purchase");
            eliteSignupView.showErrorMessage(R.string.rkGoSignup_purchaseErrorMessage);
        }
    }

    private void logAmplitudeButtonPressed(String button) {
        // Skipped entirely unless setLoggingForAmplitude was called.
        if (logAmplitude) {
            String style = paywallStyle == null ? "Unknown" : paywallStyle;
            EventNameAndProperties paywallButtonPressed =
                    new ActionEventNameAndProperties.PaywallButtonPressed(
                            button, purchaseChannel.getChannelName(), style);
            eventLogger.logEventExternal(
                    paywallButtonPressed.getName(),
                    paywallButtonPressed.getProperties()
            );
        }
    }

    private void logButtonClick(String buttonPressedForAnalytics) {
        LogUtil.d(TAG, "Clicked elite signup");

        String promotion = "none";

        // Only a monthly click can carry the "7D" trial label, and only when the user is eligible
        // and the monthly product is exactly the free-trial product; a yearly click always logs
        // "none".
        if (buttonPressedForAnalytics.equals("monthly")) {
            if(preferenceManager.isEligibleForElite() &&
                    getMonthlyProduct() == ProductType.ELITE_MONTHLY_WITH_FREE_TRIAL) {
                promotion = "7D";
            }
        }

        // ImmutableMap.of rejects null values, so the channel name must not be null.
        ImmutableMap<String, String> propertiesMap = ImmutableMap.of(
                "Purchase Channel", purchaseChannel.getChannelName(),
                "Trial", promotion);

        // app.go.upsell.monthly-click and app.go.upsell.yearly-click
        String clickEventName = "app.go.upsell." + buttonPressedForAnalytics + "-click";
        String clickEventContext = "app.go.upsell";

        // Example: a yearly click logs "app.go.upsell.yearly-click" with Trial set to "none".
        eventLogger.logClickEvent(clickEventName,
                clickEventContext,
                Optional.of(LoggableType.PURCHASE),
                Optional.of(propertiesMap),
                Optional.absent());

    }

    private void logThirdPartyPurchaseFlowCompleted(boolean successful) {
        // Reads productType, so it is only meaningful after a click has set it.
        EventNameAndProperties goSubPurchaseFlowStarted =
                new ActionEventNameAndProperties.GoSubPurchaseFlowCompleted(
                        purchaseChannel.getChannelName(), successful, productType.getId());
        eventLogger.logEventExternal(goSubPurchaseFlowStarted.getName(), goSubPurchaseFlowStarted.getProperties());
    }

    private void notifyOfDisountedUpsellShown() {
        // Fire-and-forget: errors are only logged by the observer and no result reaches the view.
        rkWebService.notifyDiscountUpsellShown(backEndDisplayName)
                .subscribeOn(Schedulers.io())
                .subscribe(new RxUtils.LogErrorObserver(TAG, "Error notifying server of upsell"));
    }

    private void onFailedPurchase(Throwable throwable) {
        // A user cancel shows no error and logs no completed event, but still re-enables the
        // buttons below.
        if(!(throwable instanceof BillingContract.Exception.UserCanceledPurchase)) {
            logThirdPartyPurchaseFlowCompleted(false);
            eliteSignupView.showErrorMessage(R.string.rkGoSignup_purchaseErrorMessage);
        }
        // Re-enable buttons for another attempt
        buttonsEnabled = true;
    }

    private void onSuccessfulPurchase() {

        // Purchase Length is "1 month" only when the bought product is the same object
        // getMonthlyProduct returns; anything else is reported as "1 year".
        ImmutableMap<String, String> propertiesMap = ImmutableMap.of(
                "Click Source", purchaseChannel.getChannelName(),
                "Existing Status", isRenewal() ? "renewal" : "new subscription",
                "Purchase Length", productType == getMonthlyProduct() ? "1 month" : "1 year");

        eventLogger.logEvent("purchase.go",
                EventType.CREATE,
                Optional.of(LoggableType.PURCHASE),
                Optional.of(propertiesMap),
                Optional.absent());

        logThirdPartyPurchaseFlowCompleted(true);

        // The view purchase log and the tracking event need the product's price and content id;
        // trackingService may be null and is then skipped.
        if (productType != null) {
            eliteSignupView.facebookLogPurchase(productType.getPrice());
            if (trackingService != null) {
                trackingService.logEvent("af_purchase", ImmutableMap.of(
                        "af_content_id", productType.getAppsFlyerContentId(),
                        "af_quantity", 1
                ));
            }
        } else {
            LogUtil.e(TAG, "productTypeSelected was absent");
        }
        // Confirmation is shown before navigating away; buttonsEnabled stays false, so no second
        // purchase can start from this screen.
        eliteSignupView.showCallevelGoConfirmation();

        navigator.navigateAway();
    }

    private void setupProducts(LocaleProvider localeProvider) {
        // Queries subscription prices for the monthly and yearly ids; on success
        // updateViewWithProducts fills the labels and enables the buttons.
        billingEliteStatusProvider.querySkuDetails(BillingContract.ItemType.SUBS, subscriptionSkus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((skusToPricesMap) -> {
                    updateViewWithProducts(skusToPricesMap, localeProvider);
                }, (throwable) -> {
                    // An unsupported-subscriptions error disables the buttons permanently; any
                    // other error shows a dialog whose true flag asks the view to finish the
                    // activity.
                    if (throwable instanceof BillingContract.Exception.SubscriptionsNotSupported) {
                        subscriptionsAreNotSupported();
                    } else {
                        // The view may have been unbound while the query ran.
                        if (eliteSignupView == null) {
                            return;
                        }
                        eliteSignupView.showErrorMessage(R.string.rkGoSignup_dialog_bad_google_play_connection_try_purchase_again_title,
                                R.string.rkGoSignup_dialog_bad_google_play_connection_try_purchase_again_msg, true);
                    }
                });
    }

    private boolean shouldTrackBounceEvent() {
        // Only the abandoned-cart 30% off channel posts a bounce event when the user leaves
        // without buying.
        return purchaseChannel == PurchaseChannel.ABANDON_CART_30_OFF;
    }

    private List<String> subscriptionSkus() {
        // Prices are later looked up by id as map keys, so list order does not matter there.
        List<String> skus = new ArrayList<>();
        skus.add(getMonthlyProduct().getId());
        skus.add(getYearlyProduct() .getId());
        return skus;
    }

    private void subscriptionsAreNotSupported() {
        eliteSignupView.showErrorMessage(R.string.rkGoSignup_subscriptionsNotSupported);
        buttonsEnabled = false;
    }

    private void updateViewWithProducts(Map<String, ? extends ProductPriceContainer> productPrices, LocaleProvider localeProvider) {

        // Results arriving after unbindView are dropped, which also leaves the buttons disabled.
        if (eliteSignupView == null) {
            return;
        }

        ProductPriceContainer monthlyPriceProduct = productPrices.get(getMonthlyProduct().getId());
        ProductPriceContainer yearlyPriceProduct = productPrices.get(getYearlyProduct().getId());

        //Show the free trial only for users eligible for elite and for a free trial
        boolean shouldShowMonthlyFreeTrial = preferenceManager.isEligibleForElite() &&
                preferenceManager.isEligibleForFreeTrial();

        //enabled the buttons now that they should be set up
        buttonsEnabled = true;

        // The trial badge is toggled only in the new design; the old design shows the trial
        // through label text alone.
        if (eliteSignupView.showNewButtonsDesign()) {
            eliteSignupView.showMonthlyFreeTrial(shouldShowMonthlyFreeTrial);
        }

        // Billed reminder: trial with new design gives billedMonthlyAfterTrialEnds, trial with old
        // design gives billedMonthlyAfterTrial, and no trial gives billedMonthly; the button reads
        // monthlyButton with a trial and buyMonthly without.
        eliteSignupView.setMonthlyText(        //Monthly price label
                monthlyPriceProduct.getPriceDescription(),
                //Initial offer price label
                monthlyPriceProduct.getIntroPriceDescription(),
                //Billed reminder label
                shouldShowMonthlyFreeTrial ? eliteSignupView.showNewButtonsDesign() ?
                        R.string.rkGoSignup_monthlyButton_billedMonthlyAfterTrialEnds :
                        R.string.rkGoSignup_monthlyButton_billedMonthlyAfterTrial :
                        R.string.rkGoSignup_monthlyButton_billedMonthly,
                //Monthly button label
                shouldShowMonthlyFreeTrial ? R.string.rkGoSignup_monthlyButton : R.string.rkGoSignup_monthlyButton_buyMonthly
        );

        // The third argument is the yearly price spread over twelve months, computed from
        // micro-units in getMonthlyPriceForYearlyProduct.
        eliteSignupView.setYearlyText(      //Yearly price label
                yearlyPriceProduct.getPriceDescription(),
                //Initial offer price label
                yearlyPriceProduct.getIntroPriceDescription(),
                //Monthly price label
                getMonthlyPriceForYearlyProduct(yearlyPriceProduct, localeProvider)
        );
    }

    void bindView(EliteSignupView view, LocaleProvider localeProvider) {
        // The view is stored before setupProducts so the async price result can reach it.
        eliteSignupView = view;
        //Create a call to retrieve the monthly and yearly CalleVel Elite Service subscriptions
        setupProducts(localeProvider);

        if (logAmplitude) {
            String style = paywallStyle == null ? "Unknown" : paywallStyle;
            EventNameAndProperties paywallViewed = new ViewEventNameAndProperties.PaywallViewed
                    (style, purchaseChannel.getChannelName());
            eventLogger.logEventExternal(paywallViewed.getName(), paywallViewed.getProperties());
        }
        // The three discount channels tell the server a discounted upsell was shown; every bind,
        // including a rebind after unbindView, also raises the stored paywall view count.
        if (purchaseChannel == PurchaseChannel.ABANDON_CART_30_OFF
                || purchaseChannel == PurchaseChannel.DEEPLINK_30_OFF
                || purchaseChannel == PurchaseChannel.DEEPLINK_50_OFF) {
            notifyOfDisountedUpsellShown();
        }
        preferenceManager.increaseGoPaywallViewCount();
    }

    void onBackPressed() {
        // The logged label follows which button the screen shows; back and skip share this logic
        // but call different navigator methods.
        String button = showSkipButton() ? "Skip" : "Close";
        logAmplitudeButtonPressed(button);
        navigator.onBackPressed();
        if (shouldTrackBounceEvent()) {
            marketingManager.postEvent("RK_PAYWALL_BOUNCED");
        }
    }

    protected void onDestroy() {
        // Only the billing lifecycle is released here; the view reference is cleared separately by
        // unbindView.
        billingLifecycle.release();
    }

    void onMonthlyClicked() {
        // The guard plus the immediate reset blocks double taps and clicks made before prices have
        // loaded.
        if(!buttonsEnabled) {
            return;
        }
        //Make them unclickable until the purchase returns or fails
        buttonsEnabled = false;

        // Set before launchPurchaseFlow, which reads it along with the purchase callbacks.
        productType = getMonthlyProduct();
        logAmplitudeButtonPressed("Monthly");
        logButtonClick("monthly");
        launchPurchaseFlow();
    }

    void onSkipPressed() {
        String button = showSkipButton() ? "Skip" : "Close";
        logAmplitudeButtonPressed(button);
        navigator.onSkipPressed();
        if (shouldTrackBounceEvent()) {
            marketingManager.postEvent("RK_PAYWALL_BOUNCED");
        }
    }

    void onYearlyClicked() {
        if(!buttonsEnabled) {
            return;
        }

        //Make them unclickable until the purchase returns or fails
        buttonsEnabled = false;

        // Mirrors onMonthlyClicked with the yearly product; the "yearly" label means
        // logButtonClick never marks a trial.
        productType = getYearlyProduct();
        logAmplitudeButtonPressed("Yearly");
        logButtonClick("yearly");
        launchPurchaseFlow();
    }

    void setLoggingForAmplitude() {
        logAmplitude = true;
    }

    void setPaywallStyle() {
        // The style is fixed; call this before bindView so the paywall-viewed event carries it.
        paywallStyle = "All Features";
    }

    boolean showSkipButton() {
        // Skip is shown only when the next page is one of the two start-screen destinations; every
        // other destination gets Close.
        return postSignupPage == PostEliteSignupPage.NEW_USER_START_SCREEN
                || postSignupPage == PostEliteSignupPage.MY_FIRST_5K_START_SCREEN;
    }

    void unbindView() {
        // Pending price queries still complete, and their callbacks check for null and stop.
        eliteSignupView = null;

    }
}
