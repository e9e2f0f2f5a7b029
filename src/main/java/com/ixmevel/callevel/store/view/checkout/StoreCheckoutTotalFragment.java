/*
 * Shows the checkout's subtotal, shipping, tax and total, and places the order when the primary
 * button is pressed. onCreateView binds the views, sets analytics defaults and fills the values
 * once from StoreManager's current checkout. Any missing amount shows as "---". primaryCtaClicked
 * logs the click and runs placeOrder on an IO thread. On success the checkout goes to the
 * delegate. An OrderCompletionError returns the delegate to the summary page with errors shown.
 * Any other failure is only logged. onDetach clears the delegate, so the callbacks null-check it.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.ixmevel.callevel.store.view.CheckoutFragmentDelegate;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoreCheckoutTotalFragment extends StoreCheckoutFragment {
    /**
     * Tag used when logging failures from placing an order.
     */
    private static String TAG = "StoreCheckoutTotalFragment";

    private Unbinder unbinder;

    @BindView(R.id.store_checkout_title_menu_bar)
    RelativeLayout storeCheckoutTitleCell;

    @BindView(R.id.store_checkout_title)
    TextView storeCheckoutTitle;

    @BindView(R.id.store_checkout_total_view)
    RelativeLayout view;

    @BindView(R.id.content_scrollview)
    ScrollView contentScrollView;

    @BindView(R.id.store_checkout_title_back_button)
    ImageButton storeCheckoutTitleBackButton;

    @BindView(R.id.subtitle_title)
    TextView subtitleTitle;

    @BindView(R.id.subtitle_value)
    TextView subtitleValue;
    @BindView(R.id.shipping_title)
    TextView shippingTitle;
    @BindView(R.id.shipping_value)
    TextView shippingValue;
    @BindView(R.id.tax_title)
    TextView taxTitle;
    @BindView(R.id.tax_value)
    TextView taxValue;

    @BindView(R.id.total_title)
    TextView totalTitle;
    @BindView(R.id.total_value)
    TextView totalValue;
    @BindView(R.id.store_checkout_total_divider)
    View totalDivider;

    /**
     * Leaves delegate unset. The order callbacks check for null before using it.
     */
    public StoreCheckoutTotalFragment() {}

    public StoreCheckoutTotalFragment(CheckoutFragmentDelegate delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.feature.total-summary-page");
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.COMMERCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_store_checkout_total, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // "No Action" stays in effect unless a back press or an order placement overwrites it.
        analyticsTrackerDelegate.setDefaultAttributesWithMap(ImmutableMap.of(
                "Action Taken", "No Action"));

        storeCheckoutTitle.setText(getString(R.string.store_title_order_summary));

        // Amounts are read only here, so later changes to the checkout are not shown until the
        // view is recreated.
        setupValuesForFields();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.store_checkout_title_menu_bar)
    public void onNavigationBackClicked() {
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Back Pressed");
        delegate.backPressed();
    }

    @Override
    public Optional<Integer> primaryCtaTextId() {
        return Optional.of(R.string.store_cta_place_order);
    }

    @Override
    public void primaryCtaClicked() {
        // This analytics map stays empty. Page and click intent go only to the event-log
        // attributes.
        final HashMap<String, String> analyticsAttributes = new HashMap<>();
        final ImmutableMap eventLogAttributes = ImmutableMap.of(EventProperty.PAGE, "app.feature.total-summary-page",
                EventProperty.CLICK_INTENT, "Place Order"
        );

        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Checkout");
        EventLogger.getInstance(getContext()).logClickEvent(
                "app.feature.total-summary-page.place-order-click", "app.feature.total-summary-page", Optional.of(LoggableType.COMMERCE), Optional.of(analyticsAttributes), Optional.of(eventLogAttributes));

        // The request runs on an IO thread. The callbacks run on the main thread because they
        // drive navigation through the delegate.
        StoreManager.getInstance().placeOrder(getContext()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<StoreOrderCompletionType, IStoreCheckout>>() {
                                 @Override
                                 public void call(Pair<StoreOrderCompletionType, IStoreCheckout> completionTypeCheckoutPair) {
                                     // The delegate may have been cleared by onDetach before the
                                     // order finished.
                                     if (delegate != null) {
                                         // Only the checkout, the second element of the pair, is
                                         // passed on.
                                         delegate.checkoutComplete(completionTypeCheckoutPair.second);
                                     }
                                 }
                             },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Only an OrderCompletionError with a live delegate changes the
                                // page. Any other throwable, or this error after detach, is
                                // logged.
                                if (throwable instanceof OrderCompletionError && delegate != null) {
                                    OrderCompletionError completionError = (OrderCompletionError) throwable;
                                    delegate.updateShouldDisplayErrors(true);
                                    // Errors are displayed on the Summary page, where the user can
                                    // correct the order.
                                    delegate.moveToPage(CheckoutPageType.Summary);
                                } else {
                                    LogUtil.e(TAG, throwable);
                                }
                            }
                        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks from a pending order do not reach the delegate after the
        // fragment is detached.
        delegate = null;
    }

    private void setupValuesForFields() {
        // With no checkout, every value field keeps its layout text.
        if (StoreManager.getInstance().getCheckout().isPresent()) {
            IStoreCheckout checkout = StoreManager.getInstance().getCheckout().get();

            if (checkout.subtotal().isPresent()) {
                // subtitleValue is the field that holds the subtotal.
                subtitleValue.setText(RKDisplayUtils.formatPrice(checkout.subtotal().get()));
            } else {
                subtitleValue.setText("---");
            }

            if (checkout.shippingPrice().isPresent()) {
                shippingValue.setText(RKDisplayUtils.formatPrice(checkout.shippingPrice().get()));
            } else {
                shippingValue.setText("---");
            }

            if (checkout.tax().isPresent()) {
                taxValue.setText(RKDisplayUtils.formatPrice(checkout.tax().get()));
            } else {
                taxValue.setText("---");
            }

            if (checkout.total().isPresent()) {
                totalValue.setText(RKDisplayUtils.formatPrice(checkout.total().get()));
            } else {
                totalValue.setText("---");
            }
        }
    }


    @Override
    public Integer contentHeight() {
        Integer extraPadding;

        // The scroll view is null before onCreateView and after unbind, and the result is 0 then.
        if (contentScrollView == null) {
            extraPadding = 0;
        } else {
            // This is the part of the scroll content that does not fit. A child 900 high in a 600
            // high scroll view gives 300. When the content fits, the result is negative: 400 in
            // 600 gives -200.
            int extraScrollHeight = contentScrollView.getChildAt(0).getHeight() - contentScrollView.getHeight();

            // The hidden scroll height is added to the whole view's height. A hidden 300 with a
            // view 700 high returns 1000.
            extraPadding = extraScrollHeight + view.getHeight();
        }

        return extraPadding;
    }
}
