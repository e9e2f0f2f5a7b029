/*
 * Shows the payment method page, whose only choice is a credit card cell that leads to the
 * NewCreditCard page. On view creation it registers itself with the CheckoutFragmentDelegate as
 * the current fragment, and it offers no primary button. Each tap records the action in the shared
 * analytics attributes; the card cell also logs a click event before moving on.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.R2;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.store.enums.CheckoutPageType;
import com.ixmevel.callevel.store.view.CheckoutFragmentDelegate;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class StoreCheckoutPaymentMethodFragment extends StoreCheckoutFragment {
    @BindView(R2.id.store_checkout_title) TextView storeCheckoutTitle;
    @BindView(R2.id.credit_card_cell_view) RelativeLayout creditCardCell;
    @BindView(R2.id.view) RelativeLayout view;
    private Unbinder unbinder;

    public StoreCheckoutPaymentMethodFragment() {}

    public StoreCheckoutPaymentMethodFragment(CheckoutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rto_fragment_store_checkout_payment_method, container, false);
        unbinder = ButterKnife.bind(this, view);

        delegate.setCurrentFragment(this);
        storeCheckoutTitle.setText(getString(R.string.store_payment_method_title));
        setup(this.view);

        // Default action for this page's analytics until the user taps back or the card cell.
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "No Action");
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override public Optional<Integer> primaryCtaTextId() {
        // An absent text id means no primary button label, which is why primaryCtaClicked does
        // nothing.
        return Optional.absent();
    }

    @Override public void primaryCtaClicked() {
        // There is no cta on this view
    }

    @Override public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.COMMERCE);
    }

    @Override public Optional<String> getViewEventName() {
        return Optional.of("app.store.payment-option-page");
    }

    @Override public Integer contentHeight() {
        // Content height is just the root view's height, so this must only be called while views
        // are bound.
        return view.getHeight();
    }

    @OnClick(R2.id.store_checkout_back) public void onClick() {
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Back Pressed");
        // Back only records the action and asks the delegate to go back; nothing is saved from
        // this page.
        delegate.backPressed();
    }

    @OnClick(R2.id.credit_card_cell_view) public void cardCellClicked() {
        // Attributes carry the chosen option for analytics, while properties tag the click with
        // its page and intent for the event log.
        ImmutableMap<String, String> attributes = ImmutableMap.of("Option", "Credit Card");
        ImmutableMap<EventProperty, String> properties = ImmutableMap.of(EventProperty.PAGE, "app.store.payment-option-page",
            EventProperty.CLICK_INTENT, "Credit Card");

        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Credit Card");

        EventLogger eventLogger = EventLogger.getInstance(getContext());
        eventLogger.logClickEvent("app.store.payment-option-page.cell-click", "app.store.payment-option-page", Optional.of(LoggableType.COMMERCE), Optional.of(attributes), Optional.of(properties));

        // Navigation happens after logging, so the click event is recorded under this page before
        // the new card page appears.
        delegate.moveToPage(CheckoutPageType.NewCreditCard);
    }
}
