/*
 * Shows the checkout's billing address, falling back to its shipping address, and lets the user
 * either keep that address or go to the page for entering a new one. onCreateView inflates the
 * layout, binds the annotated fields, fills three text lines from the chosen address and hands the
 * bound root layout to setup; onDestroyView undoes the binding. The two address buttons record an
 * analytics attribute and a click event, then pass navigation to the checkout delegate. One goes
 * to the new-billing-address page; the other goes back once StoreManager's billing update ends.
 * The address chosen in onCreateView is kept in billingAddress and reused by the use-this-address
 * handler.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.ixmevel.callevel.store.model.StoreAddress;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.view.CheckoutFragmentDelegate;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class StoreCheckoutChooseBillingAddressFragment extends StoreCheckoutFragment {

    private Unbinder unbinder;

    @BindView(R.id.store_shipping_layout)
    RelativeLayout view;

    @BindView(R.id.checkout_title_bar)
    RelativeLayout checkoutTitleBar;

    @BindView(R.id.store_checkout_title)
    TextView checkoutTitleView;

    @BindView(R.id.store_billing_name)
    TextView nameTextView;

    @BindView(R.id.store_billing_address)
    TextView addressTextView;

    @BindView(R.id.store_billing_city)
    TextView cityStateTextView;

    @BindView(R.id.use_this_address_button)
    Button useAddressButton;

    @BindView(R.id.new_billing_address_button)
    Button newAddressButton;

    /**
     * Address shown on screen: the checkout's billing address if set, otherwise its shipping
     * address, otherwise absent. It is assigned in onCreateView and passed unchanged to
     * updateBillingAddress.
     */
    public Optional<StoreAddress> billingAddress;

    public StoreCheckoutChooseBillingAddressFragment() {}

    public StoreCheckoutChooseBillingAddressFragment(CheckoutFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Integer contentHeight() {
        // view is null before onCreateView binds it and again after onDestroyView unbinds it, so
        // the height is reported as 0 during those periods.
        if (view == null) {
            return 0;
        }
        return view.getHeight();
    }

    @OnClick(R.id.new_billing_address_button)
    public void newBillingAddressClicked() {
        HashMap<String, String> extraParams = new HashMap<String, String>();
        // The click event name is the page name plus a suffix, for example
        // app.store.choose-billing-address-page.add-new-address-click, and its properties repeat
        // the page name with a click intent.
        Map<EventProperty, String> properties = ImmutableMap.of(EventProperty.PAGE, getViewEventName().get(),
                EventProperty.CLICK_INTENT, "Add New Address");
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Add New");
        EventLogger.getInstance(getContext()).logClickEvent(getViewEventName().get() + ".add-new-address-click",
                getViewEventName().get(), this.getLoggableType(), Optional.of(extraParams), Optional.of(properties));
        delegate.moveToPage(CheckoutPageType.NewBillingAddress);
    }

    @OnClick(R.id.use_this_address_button)
    public void useThisAddressClick() {
        HashMap<String, String> extraParams = new HashMap<String, String>();
        Map<EventProperty, String> properties = ImmutableMap.of(EventProperty.PAGE, getViewEventName().get(),
                EventProperty.CLICK_INTENT, "Use Shipping");
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Use Shipping");
        EventLogger.getInstance(getContext()).logClickEvent(getViewEventName().get() + ".use-shipping-click",
                getViewEventName().get(), this.getLoggableType(), Optional.of(extraParams), Optional.of(properties));
        // The emitted value is ignored. On completion and on error alike the delegate goes back,
        // so the page closes whether or not the update succeeded; an error's message is only
        // logged.
        StoreManager.getInstance().updateBillingAddress(billingAddress).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e("StoreCheckoutChooseBillingAddressFragment", throwable.getMessage());
                delegate.backPressed();
            }
        }, new Action0() {
            @Override
            public void call() {
                delegate.backPressed();
            }
        });
    }

    @OnClick(R.id.checkout_title_bar)
    public void onNavigationBackClicked() {
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Back Pressed");
        delegate.backPressed();
    }

    @OnClick(R.id.store_shipping_layout)
    public  void layoutClicked() {
        //This is deliberately empty to consume the click event on the root layout
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.store.choose-billing-address-page");
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.COMMERCE);
    }

    @Override
    public Optional<Integer> primaryCtaTextId() {
        // This page has no primary call to action, and primaryCtaClicked below does nothing to
        // match.
        return Optional.absent();
    }

    @Override
    public void primaryCtaClicked() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The local view is the inflated root returned to Android. It shadows the field, so
        // this.view further down means the bound store_shipping_layout layout, not this root.
        View view = inflater.inflate(R.layout.fragment_store_checkout_choose_billing_address, container, false);
        // Binding must come before the setText calls, which use the bound fields.
        unbinder = ButterKnife.bind(this, view);

        useAddressButton.setText(getResources().getString(R.string.use_shipping_address_button));
        newAddressButton.setText(getResources().getString(R.string.store_checkout_type_address_title));
        checkoutTitleView.setText(getResources().getString(R.string.choose_billing_address));

        // A checkout must exist here, since Guava's Optional.get throws IllegalStateException when
        // getCheckout is absent. or(Optional) keeps the billing address when present and otherwise
        // takes the shipping address; for example, billing absent and shipping present yields the
        // shipping address.
        billingAddress = StoreManager.getInstance().getCheckout().get().billingAddress().or(StoreManager.getInstance().getCheckout().get().shippingAddress());
        // When neither address exists, the three text views keep whatever text the layout gives
        // them.
        if (billingAddress.isPresent()) {
            nameTextView.setText(billingAddress.get().addressName());
            addressTextView.setText(billingAddress.get().addressLineOne());
            cityStateTextView.setText(billingAddress.get().addressLineTwo());
        }

        setup(this.view);

        // Sets the default for the Action Taken attribute. The click handlers above put the same
        // key again with the action taken.
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "No Action");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView clears the bound fields, and unbinding twice throws.
        unbinder.unbind();
    }

}
