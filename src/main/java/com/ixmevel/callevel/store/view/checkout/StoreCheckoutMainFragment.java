/*
 * Builds the checkout summary page from the current checkout and validation held by the
 * StoreManager singleton: the address, shipping method, payment and total cells each show a stored
 * value or a prompt. Tapping a cell records an analytics action and asks the delegate to switch to
 * the matching page. The primary button logs a click and places the order through StoreManager,
 * running the work on an io thread and handling the result on the main thread. On success the
 * delegate gets the completed checkout; an OrderCompletionError makes the delegate show errors and
 * marks the failed sections. onDestroyView cancels any pending order and releases the view
 * bindings.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.store.enums.CheckoutPageType;
import com.ixmevel.callevel.store.enums.StoreOrderCompletionType;
import com.ixmevel.callevel.store.errors.OrderCompletionError;
import com.ixmevel.callevel.store.interfaces.IStoreCheckout;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.validation.StoreAddressValidation;
import com.ixmevel.callevel.store.validation.StoreCheckoutValidation;
import com.ixmevel.callevel.store.view.CheckoutFragmentDelegate;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.text.DecimalFormat;
import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The no-argument constructor leaves the delegate null until onAttach casts the host to it; the
 * other constructor stores the given delegate before attach, so onAttach keeps it.
 */
public class StoreCheckoutMainFragment extends StoreCheckoutFragment {

    private static String TAG = "StoreCheckoutMainFragment";

    /**
     * Raw pixels, not dp: on screens above 480 dpi this is added to both the top and bottom
     * padding of each of the four cells.
     */
    private final int LARGE_PHONE_PADDING = 30;

    @BindView(R.id.store_checkout_shipping_method_cell) RelativeLayout storeCheckoutShippingMethodCell;
    @BindView(R.id.store_checkout_payment_text) TextView storeCheckoutPaymentText;
    @BindView(R.id.store_checkout_payment_method_cell) RelativeLayout storeCheckoutPaymentMethodCell;
    @BindView(R.id.store_checkout_total_text) TextView storeCheckoutTotalText;
    @BindView(R.id.including_tax_text) TextView includingTaxText;
    @BindView(R.id.store_checkout_total_cell) RelativeLayout storeCheckoutTotalCell;
    @BindView(R.id.store_checkout_main_fragment) LinearLayout view;
    @BindView(R.id.address_cell) RelativeLayout addressCell;
    @BindView(R.id.address_text_view) TextView addressTextView;
    @BindView(R.id.shipping_title_text) TextView addressTitleText;
    @BindView(R.id.store_checkout_shipping_method_text) TextView shippingMethodTextView;
    @BindView(R.id.shipping_method_title) TextView shippingMethodTitle;
    @BindView(R.id.payment_method_title) TextView paymentMethodTitle;

    /**
     * Holds the view tied to the last tapped cell; each click handler sets it just before asking
     * the delegate to change page.
     */
    View sharedElement;
    /**
     * When true, onCreateView marks each section that the shared checkout validation rejects; it
     * starts false.
     */
    boolean displayErrors = false;
    /**
     * Read in onCreate for the default analytics attributes, so it must be assigned before then to
     * appear there; onCreateView puts it again only when it is non-empty.
     */
    public String referringView = "";

    private Unbinder unbinder;

    /**
     * The in-flight order request from primaryCtaClicked, kept so onDestroyView can cancel it;
     * null when no order is pending.
     */
    private Subscription orderSubscription;

    public StoreCheckoutMainFragment() {}

    public StoreCheckoutMainFragment(CheckoutFragmentDelegate delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.COMMERCE);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.store.checkout-summary-page");
    }

    /**
     * Removing an item changes only the total, so only that text is refreshed; with no checkout
     * the old text stays, and with an absent total it shows three dashes.
     */
    @Override
    public void itemRemovedFromCart() {
        if (StoreManager.getInstance().getCheckout().isPresent()) {
            IStoreCheckout checkout = StoreManager.getInstance().getCheckout().get();
            String totalText = checkout.total().isPresent() ? RKDisplayUtils.formatPrice(checkout.total().get()) : "---";
            storeCheckoutTotalText.setText(totalText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every visit starts as "No Action"; the cell handlers and primaryCtaClicked later
        // overwrite "Action Taken" with what the user did.
        analyticsTrackerDelegate.setDefaultAttributesWithMap(ImmutableMap.of(
                "Action Taken", "No Action",  "Referring View", referringView));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_checkout_main, container, false);
        unbinder = ButterKnife.bind(this, view);

        String shippingAddressText;
        String shippingMethodText;
        String paymentText;
        String totalText;

        // With a checkout, each cell shows its stored value only when it is present, and for the
        // address and card only when validation also passes; otherwise the prompt string. With no
        // checkout, every cell shows its prompt and the total shows three dashes.
        if (StoreManager.getInstance().getCheckout().isPresent()) {
            IStoreCheckout checkout = StoreManager.getInstance().getCheckout().get();
            StoreAddressValidation shippingAddressValidation = StoreManager.getInstance().getCurrentCheckoutValidation().getShippingAddressValidation();

            shippingAddressText = (checkout.shippingAddress().isPresent() && shippingAddressValidation.isValid()) ?
                    checkout.shippingAddress().get().shortSummary() : getResources().getString(R.string.store_enter_shipping_address_text);

            // Always two decimals: a price of 4.5 shows as 4.50 and 0 as 0.00.
            final DecimalFormat df = new DecimalFormat("0.00");
            // When a shipping type is present, its title and price are both read with get(), so
            // both must be present in that case.
            shippingMethodText = checkout.shippingType().isPresent() ? getResources().getString(R.string.store_enter_shipping_method_text_with_value, checkout.shippingType().get().title().get(), df.format(checkout.shippingType().get().price().get())) :
                    getResources().getString(R.string.store_cart_enter_shipping_method);
            paymentText = checkout.creditCard().isPresent() && StoreManager.getInstance().getCurrentCheckoutValidation().creditCardValid() ?
                    checkout.creditCard().get().displayText() : getResources().getString(R.string.store_enter_payment_text);
            totalText = checkout.total().isPresent() ? RKDisplayUtils.formatPrice(checkout.total().get()) : "---";

            // The tax note shows only for a positive tax: 1.2 gives VISIBLE, while 0, a negative
            // value or an absent tax gives GONE.
            Integer value = checkout.tax().transform(new Function<Double, Integer>() {
                @Override
                public Integer apply(Double tax) {
                    return (tax > 0) ? View.VISIBLE : View.GONE;
                }
            }).or(View.GONE);
            includingTaxText.setVisibility(value);

            addressTextView.setText(shippingAddressText);
            shippingMethodTextView.setText(shippingMethodText);
            storeCheckoutPaymentText.setText(paymentText);
            storeCheckoutTotalText.setText(totalText);
        }  else {

            addressTextView.setText(getString(R.string.store_enter_shipping_address_text));
            shippingMethodTextView.setText(getString(R.string.store_cart_enter_shipping_method));
            storeCheckoutPaymentText.setText(getString(R.string.store_enter_payment_text));
            storeCheckoutTotalText.setText("---");
        }

        // Passes the bound root layout field, not the local inflated view, so the layout listener
        // measures the same layout that contentHeight uses.
        setup(this.view);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Only densities strictly above 480 get the extra padding: 560 or 640 gain 30 pixels above
        // and below each cell, and 480 itself is unchanged.
        if (metrics.densityDpi > 480) {
            storeCheckoutShippingMethodCell.setPadding(storeCheckoutShippingMethodCell.getPaddingStart(),
                    storeCheckoutShippingMethodCell.getPaddingTop() + LARGE_PHONE_PADDING,
                    storeCheckoutShippingMethodCell.getPaddingEnd(),
                    storeCheckoutShippingMethodCell.getPaddingBottom() + LARGE_PHONE_PADDING);

            storeCheckoutPaymentMethodCell.setPadding(storeCheckoutPaymentMethodCell.getPaddingStart(),
                    storeCheckoutPaymentMethodCell.getPaddingTop() + LARGE_PHONE_PADDING,
                    storeCheckoutPaymentMethodCell.getPaddingEnd(),
                    storeCheckoutPaymentMethodCell.getPaddingBottom() + LARGE_PHONE_PADDING);

            storeCheckoutTotalCell.setPadding(storeCheckoutTotalCell.getPaddingStart(),
                    storeCheckoutTotalCell.getPaddingTop() + LARGE_PHONE_PADDING,
                    storeCheckoutTotalCell.getPaddingEnd(),
                    storeCheckoutTotalCell.getPaddingBottom() + LARGE_PHONE_PADDING);

            addressCell.setPadding(addressCell.getPaddingStart(),
                    addressCell.getPaddingTop() + LARGE_PHONE_PADDING,
                    addressCell.getPaddingEnd(),
                    addressCell.getPaddingBottom() + LARGE_PHONE_PADDING);
        }

        // Error marks come from the shared validation as it stands when the view is built. The
        // icon bounds must be set before setError, because setError draws the icon at its existing
        // bounds, here 75 by 75 pixels.
        if (displayErrors) {

            Drawable icon = getResources().getDrawable(R.drawable.ic_error, getActivity().getTheme());
            if (icon != null) {
                icon.setBounds(0, 0, 75, 75);
            }

            if (!StoreManager.getInstance().getCurrentCheckoutValidation().getShippingAddressValidation().isValid()) {
                addressTitleText.setError(getString(R.string.store_enter_shipping_error), icon);
                addressTitleText.setCompoundDrawablePadding(15);
            }
            if (!StoreManager.getInstance().getCurrentCheckoutValidation().getCreditCardValidation().isValid()) {
                paymentMethodTitle.setError(getString(R.string.store_enter_payment_error), icon);
                paymentMethodTitle.setCompoundDrawablePadding(15);
            }
            if (!StoreManager.getInstance().getCurrentCheckoutValidation().getShippingType()) {
                shippingMethodTitle.setError(getString(R.string.store_enter_shipping_method_error), icon);
                shippingMethodTitle.setCompoundDrawablePadding(15);
            }
        }

        // An empty referring view leaves the value set in onCreate in place; a non-empty one is
        // put again here.
        if (!referringView.equals("")) {
            analyticsTrackerDelegate.putAnalyticsAttribute("Referring View", referringView);
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return view;
    }

    /**
     * Each cell handler follows the same order: record "Action Taken", remember the tapped view in
     * sharedElement, then ask the delegate for the target page.
     */
    @OnClick(R.id.store_checkout_shipping_method_cell)
        public void onShippingMethodClick() {
            analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Shipping Method");
            sharedElement = shippingMethodTextView;
            delegate.moveToPage(CheckoutPageType.ShippingMethod);
        }

        @OnClick(R.id.address_cell)
        public void onAddressClick() {
            analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Shipping Destination");
            sharedElement = addressTitleText;
            delegate.moveToPage(CheckoutPageType.NewShippingAddress);
        }

        @OnClick(R.id.store_checkout_payment_method_cell)
        public void onPaymentMethodClick() {
            analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Payment Option");
            sharedElement = storeCheckoutPaymentText;
            delegate.moveToPage(CheckoutPageType.NewCreditCard);
        }

        @OnClick(R.id.store_checkout_total_cell)
        public void onTotalCellClick() {
            analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Total");
            sharedElement = storeCheckoutTotalText;
            delegate.moveToPage(CheckoutPageType.Total);
        }

        /**
         * Uses the validation carried by the error, not StoreManager's current one, so the marks
         * match the order that failed. Marks are only added here and are never cleared.
         */
        private void showErrors(OrderCompletionError error) {
            StoreCheckoutValidation checkoutValidation = error.getStoreCheckoutValidation();

            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.ic_error);
            if (icon != null) {
                icon.setBounds(0, 0, 75, 75);
            }

            if (!checkoutValidation.shippingAddressValid()) {
                addressTitleText.setError(getString(R.string.store_enter_shipping_error), icon);
                addressTitleText.setCompoundDrawablePadding(15);
            }
            if (!checkoutValidation.creditCardValid()) {
                paymentMethodTitle.setError(getString(R.string.store_enter_payment_error), icon);
                paymentMethodTitle.setCompoundDrawablePadding(15);
            }
            if (!checkoutValidation.getShippingType()) {
                shippingMethodTitle.setError(getString(R.string.store_enter_shipping_method_error), icon);
                shippingMethodTitle.setCompoundDrawablePadding(15);
            }
            // A declined card also opens a dialog; its OK button only closes it.
            if (checkoutValidation.isCardDeclined()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_alert_title);
                builder.setMessage(R.string.store_card_declined_error);

                builder.setPositiveButton(R.string.dialog_ok_button_title, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button
                    }
                });

                builder.create();
                builder.show();
            }
        }

        /**
         * super.onResume runs first, and that registers this page with the delegate and refreshes
         * the button text. Then the primary button is enabled or disabled according to
         * StoreManager.canUserPurchase().
         */
        @Override
        public void onResume() {
            super.onResume();
            if (!StoreManager.getInstance().canUserPurchase()) {
                delegate.disablePrimaryCta();
            } else {
                delegate.enablePrimaryCta();
            }
        }

        /**
         * The pending order is cancelled before unbind, so an order result cannot reach showErrors
         * after the bound views have been set to null.
         */
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (orderSubscription != null) {
                orderSubscription.unsubscribe();
                orderSubscription = null;
            }
            unbinder.unbind();
        }

        /**
         * The measured height of the bound root layout; it is 0 after unbind, because the field is
         * then null.
         */
        @Override
        public Integer contentHeight() {
            return calculatedHeightForClippedView(view);
        }

        @Override
        public Optional<Integer> primaryCtaTextId() {
            return Optional.of(R.string.store_cart_checkout_button_text);
        }

        @Override
        public void primaryCtaClicked() {

            // Sent as an empty property map; the click intent and the clicked item are sent in
            // eventAttributes.
            HashMap<String, String> properties = new HashMap<>();
            ImmutableMap eventAttributes = ImmutableMap.of(
                    EventProperty.CLICK_INTENT, "Checkout",
                    EventProperty.CLICKED_THING, "app.store.checkout-summary-page.checkout-click");

            analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Checkout");

            EventLogger.getInstance(getContext()).logClickEvent("app.store.checkout-summary-page.checkout-click",
                    "app.store.checkout-summary-page",
                    Optional.of(LoggableType.COMMERCE),
                    Optional.of(properties),
                    Optional.<ImmutableMap<EventProperty, String>>of(eventAttributes));

            // The loading animation starts before the request, and both the success and the error
            // callbacks hide it first.
            delegate.showLoadingAnimation();
            // subscribeOn(io) keeps order placement off the main thread; observeOn(mainThread) is
            // needed because both callbacks update the delegate and the views.
            orderSubscription = StoreManager.getInstance().placeOrder(getContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Pair<StoreOrderCompletionType, IStoreCheckout>>() {
                        @Override
                        public void call(Pair<StoreOrderCompletionType, IStoreCheckout> orderResult) {
                            delegate.hideLoadingAnimation();
                            // Only the checkout, the second part of the pair, is passed on; the
                            // completion type is not read here.
                            delegate.checkoutComplete(orderResult.second);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            delegate.hideLoadingAnimation();
                            // Only an OrderCompletionError turns on error display and marks
                            // sections; any other failure is only logged, and the page stays as it
                            // was with loading hidden.
                            if (throwable instanceof OrderCompletionError) {
                                OrderCompletionError orderError = (OrderCompletionError) throwable;
                                delegate.updateShouldDisplayErrors(true);
                                showErrors(orderError);
                            } else {
                                LogUtil.e(TAG, throwable);
                            }
                        }
                    });
        }
    }
