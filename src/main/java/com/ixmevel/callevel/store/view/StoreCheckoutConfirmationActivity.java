/*
 * Shows a finished order that launch hands over in a static field; the intent carries only the
 * result code. onCreate binds the views and sets up the item list. When a checkout was handed
 * over, it fills the texts at once and loads the line items in the background into the list that
 * the adapter reads. Done returns the code from the intent and finishes, and onDestroy stops any
 * load still pending.
 */
package com.ixmevel.callevel.store.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.store.interfaces.IStoreCheckout;
import com.ixmevel.callevel.store.interfaces.IStoreLineItem;
import com.ixmevel.callevel.store.model.StoreAddress;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The order placed: thanks, where the receipt was sent, the order number, the items bought, the
 * sums (subtotal, shipping, taxes, total), the shipping and billing addresses and the shipping
 * method. Done closes it with the result code its opener asked for, which closes the checkout.
 */
public class StoreCheckoutConfirmationActivity extends BaseActivity {
    /**
     * Key of the int extra; the same number is also the request code that launch starts with.
     */
    private static final String EXTRA_RESULT_CODE = "resultCode";
    /** The completed checkout handed over by {@link #launch}; checkouts do not travel in intents. */
    private static IStoreCheckout completedCheckout;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.txt_thank_you) TextView thankYouTextView;
    @BindView(R.id.txt_email_sent_to) TextView emailSentToTextView;
    @BindView(R.id.txt_order_number) TextView orderNumberTextView;
    @BindView(R.id.recycler_view_purchased_items) RecyclerView lineItemsRecyclerView;
    @BindView(R.id.horizontal_line_divider2) View itemsDivider;
    @BindView(R.id.txt_view_sub_total_title) TextView subTotalTitle;
    @BindView(R.id.txt_view_sub_total_value) TextView subTotalValue;
    @BindView(R.id.txt_view_shipping_title) TextView shippingTitle;
    @BindView(R.id.txt_view_shipping_value) TextView shippingValue;
    @BindView(R.id.txt_view_taxes_title) TextView taxesTitle;
    @BindView(R.id.txt_view_taxes_value) TextView taxesValue;
    @BindView(R.id.view_divider_sub_total) View subTotalDivider;
    @BindView(R.id.txt_view_total_title) TextView totalTitle;
    @BindView(R.id.txt_view_total_value) TextView totalValue;
    @BindView(R.id.view_divider_total) View totalDivider;
    @BindView(R.id.txt_view_shipping_address_title) TextView shippingAddressSectionTitle;
    @BindView(R.id.txt_view_shipping_address_line_one) TextView shippingAddressLineOne;
    @BindView(R.id.txt_view_shipping_address_line_two) TextView shippingAddressLineTwo;
    @BindView(R.id.txt_view_shipping_address_line_three) TextView shippingAddressLineThree;
    @BindView(R.id.txt_view_shipping_method_title) TextView shippingMethodSectionTitle;
    @BindView(R.id.txt_view_shipping_method_value) TextView shippingMethodValue;
    @BindView(R.id.txt_view_billing_address_title) TextView billingAddressSectionTitle;
    @BindView(R.id.txt_view_billing_address_line_one) TextView billingAddressLineOne;
    @BindView(R.id.txt_view_billing_address_line_two) TextView billingAddressLineTwo;
    @BindView(R.id.txt_view_billing_address_line_three) TextView billingAddressLineThree;

    private final List<IStoreLineItem> lineItems = new ArrayList<>();
    private Subscription lineItemsSubscription;

    /**
     * The checkout must be set here before the activity starts, because onCreate reads it from the
     * static field, not from the intent.
     */
    public static void launch(IStoreCheckout checkout, Activity activity, int resultCode) {
        completedCheckout = checkout;
        Intent intent = new Intent(activity, StoreCheckoutConfirmationActivity.class);
        intent.putExtra(EXTRA_RESULT_CODE, resultCode);
        // resultCode serves as the request code and, through the extra, as the result Done
        // returns, so the opener sees the same number in onActivityResult.
        activity.startActivityForResult(intent, resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_checkout_confirmation);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        lineItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        lineItemsRecyclerView.setAdapter(new LineItemAdapter());
        // Without a handed-over checkout, the views keep the layout's own text and the list stays
        // empty.
        if (completedCheckout != null) {
            show(completedCheckout);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a line-item load that is still running, so its result does not reach a destroyed
        // activity's views.
        if (lineItemsSubscription != null) {
            lineItemsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void show(IStoreCheckout checkout) {
        emailSentToTextView.setText(getString(R.string.store_confirmation_email_sent_to, checkout.email()));
        // A missing order number shows as empty text in the template; missing sums below show as a
        // formatted 0.0.
        orderNumberTextView.setText(getString(R.string.store_confirmation_order_number, checkout.orderNumber().or("")));
        subTotalValue.setText(RKDisplayUtils.formatPrice(checkout.subtotal().or(0.0)));
        shippingValue.setText(RKDisplayUtils.formatPrice(checkout.shippingPrice().or(0.0)));
        taxesValue.setText(RKDisplayUtils.formatPrice(checkout.tax().or(0.0)));
        totalValue.setText(RKDisplayUtils.formatPrice(checkout.total().or(0.0)));
        // Each address fills three lines: name, first line, second line.
        showAddress(checkout.shippingAddress(), shippingAddressLineOne, shippingAddressLineTwo, shippingAddressLineThree);
        showAddress(checkout.billingAddress(), billingAddressLineOne, billingAddressLineTwo, billingAddressLineThree);
        // With no shipping type, or one without a title, the method line is empty.
        shippingMethodValue.setText(checkout.shippingType().isPresent() ? checkout.shippingType().get().title().or("") : "");
        // Items are fetched on the io scheduler and delivered on the main thread; the subscription
        // is kept so onDestroy can stop it.
        lineItemsSubscription = checkout.lineItems(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // Clearing first means a second emission replaces the items instead of
                    // appending to them.
                    lineItems.clear();
                    lineItems.addAll(items);
                    lineItemsRecyclerView.getAdapter().notifyDataSetChanged();
                }, e -> LogUtil.e("StoreCheckoutConfirmationActivity", e.getMessage()));
    }

    /**
     * An absent address leaves all three views untouched, showing whatever the layout holds.
     */
    private static void showAddress(Optional<StoreAddress> address, TextView one, TextView two, TextView three) {
        if (address.isPresent()) {
            one.setText(address.get().addressName());
            two.setText(address.get().addressLineOne());
            three.setText(address.get().addressLineTwo());
        }
    }

    void onDoneClick() {
        // Returns the code launch was given, or RESULT_OK when the intent lacks the extra.
        setResult(getIntent().getIntExtra(EXTRA_RESULT_CODE, RESULT_OK));
        finish();
    }

    private class LineItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the platform's two-line layout: text1 holds quantity and name, text2
            // the price.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Reads the activity's lineItems, so rows follow the last load; quantity 2 of a
            // product named Cap shows "2 x Cap".
            IStoreLineItem item = lineItems.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1))
                    .setText(item.quantity() + " x " + item.productName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2))
                    .setText(RKDisplayUtils.formatPrice(item.productPrice()));
        }

        @Override
        public int getItemCount() {
            return lineItems.size();
        }
    }
}
