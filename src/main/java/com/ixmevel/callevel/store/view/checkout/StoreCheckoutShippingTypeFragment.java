/*
 * Loads the store's shipping rates into a radio-style list and submits the one the user picks.
 * onCreate subscribes to StoreManager's rates, fetched on an IO thread and delivered on the main
 * thread. The result either fills the RecyclerView through ShippingTypeAdapter or shows the
 * empty-state text and disables the delegate's primary button. A row tap, or the primary button
 * through savedShippingType, calls selectShippingType. That method logs analytics, asks
 * StoreManager to update the shipping type, shows a loading animation and navigates back when the
 * update completes. The rate list and the saved selection are shared by the subscription
 * callbacks, the adapter and its view holders.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.ixmevel.callevel.store.interfaces.IStoreShippingType;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.view.CheckoutFragmentDelegate;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoreCheckoutShippingTypeFragment extends StoreCheckoutFragment {
    /**
     * Starts empty and is replaced by the list from the rates subscription. onDestroy reads it to
     * decide whether to re-enable the primary button.
     */
    protected List<IStoreShippingType> availableShippingTypes = new ArrayList<>();
    /**
     * Must hold an Optional, not null, before rows are bound, primaryCtaClicked runs or onDestroy
     * runs, because each of these calls isPresent on it. When present, it marks the matching row
     * as selected and is the type the primary button submits.
     */
    protected Optional<IStoreShippingType> savedShippingType;

    private Unbinder unbinder;

    /**
     * Kept so that onDestroy can unsubscribe and stop callbacks after the fragment is destroyed.
     */
    private Subscription shippingRatesSubscription;

    @BindView(R.id.store_checkout_title)
    TextView storeCheckoutTitle;

    @BindView(R.id.store_checkout_shipping_type_view)
    RelativeLayout view;

    @BindView(R.id.store_checkout_shipping_type_menu_bar)
    RelativeLayout checkoutTitleBar;

    @BindView(R.id.shippingTypesRecycler)
    RecyclerView shippingTypesRecyclerView;

    @BindView(R.id.no_shipping_method_textview)
    TextView noShippingTextView;

    @BindView(R.id.no_shipping_method_container)
    RelativeLayout noShippingMethodContainer;

    /**
     * Assigned only when a non-empty rate list arrives. For that reason the update error path
     * checks it for null before refreshing.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;


    /**
     * Shows one shipping_type_cell row per rate, over the list passed in, which is the same list
     * held in availableShippingTypes.
     */
    public class ShippingTypeAdapter extends RecyclerView.Adapter<ShippingTypeAdapter.ViewHolder> {
        List<IStoreShippingType> shippingTypes;
        /**
         * Holds a row's title, its radio image and the rate it shows. The row view itself is the
         * click listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView shippingTypeTitle;
            public IStoreShippingType shippingType;
            public ImageView shippingTypeSelectButton;

            public ViewHolder(View v) {
                super(v);
                shippingTypeTitle = v.findViewById(R.id.shipping_selection_button_title);
                shippingTypeSelectButton = v.findViewById(R.id.shipping_button_image);
                // Every new row starts unselected. onBindViewHolder sets the real state on each
                // bind.
                shippingTypeSelectButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_unselected_radio_circle));

                if (savedShippingType.isPresent() && savedShippingType.get().equals(shippingType)) {
                    shippingTypeSelectButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                                           R.drawable.ic_selected_radio_circle));
                }
                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Only rows currently attached to the RecyclerView are reset here. Rows off screen
                // get their state back from onBindViewHolder when they are bound again.
                for (int i = 0; i < shippingTypesRecyclerView.getChildCount(); i++) {
                    ViewHolder other = (ViewHolder) shippingTypesRecyclerView.getChildViewHolder(shippingTypesRecyclerView.getChildAt(i));
                    other.shippingTypeSelectButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                    R.drawable.ic_unselected_radio_circle));
                }
                shippingTypeSelectButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                                R.drawable.ic_selected_radio_circle));
                // The radio images change before the request is made. If the request fails, the
                // error path redraws the rows.
                selectShippingType(shippingType);
            }
        }

        public ShippingTypeAdapter(List<IStoreShippingType> shippingTypeList) {
            shippingTypes = shippingTypeList;
        }

        @Override
        public int getItemCount() {
            return shippingTypes.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final IStoreShippingType shippingType = shippingTypes.get(position);
            // The image is set in both branches because holders are recycled and would otherwise
            // keep the previous row's state.
            if (savedShippingType.isPresent() && shippingType.equals(savedShippingType.get())) {
                holder.shippingTypeSelectButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_selected_radio_circle));
            } else {
                holder.shippingTypeSelectButton.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_unselected_radio_circle));
            }
            // The pattern always prints two decimals, so 5 becomes 5.00 and 4.5 becomes 4.50.
            DecimalFormat df = new DecimalFormat("0.00");
            // Both title() and price() must be present, because Guava's Optional.get throws
            // IllegalStateException when the value is absent.
            holder.shippingTypeTitle.setText(getResources().getString(R.string.store_checkout_title_and_price, shippingType.title().get(), df.format(shippingType.price().get())));
            // This is the type that onClick submits for this row.
            holder.shippingType = shippingType;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shipping_type_cell, parent, false);
            ViewHolder vh = new ViewHolder(v);
            // The adapter does not override getItemViewType, so viewType is 0 here and this is the
            // first rate. onBindViewHolder replaces it with the row's own rate.
            vh.shippingType = shippingTypes.get(viewType);
            return vh;
        }
    }

    public StoreCheckoutShippingTypeFragment(CheckoutFragmentDelegate delegate) {
        super();
        // The delegate is stored in the inherited field. It drives the primary button, the loading
        // animation and navigation.
        this.delegate = delegate;
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.store.shipping-method-page");
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.COMMERCE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults stay in effect unless a selection or a back press overwrites "Action
        // Taken".
        analyticsTrackerDelegate.setDefaultAttributesWithMap(ImmutableMap.of(
                "Shipping Method Type", "None", "Action Taken", "No Action"));

        // This starts in onCreate, before onCreateView, so the result can arrive before the views
        // are bound or after they are unbound.
        shippingRatesSubscription = StoreManager.getInstance().getShippingRates().observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Action1<List<IStoreShippingType>>() {
                    @Override
                    public void call(List<IStoreShippingType> iStoreShippingTypes) {
                        availableShippingTypes = iStoreShippingTypes;
                        // With no bound views, only the list is stored and nothing on screen
                        // changes.
                        if (shippingTypesRecyclerView == null) {
                            return;
                        }
                        if (!availableShippingTypes.isEmpty()) {
                            mAdapter = new ShippingTypeAdapter(availableShippingTypes);
                            shippingTypesRecyclerView.setAdapter(mAdapter);
                            // INVISIBLE hides the empty-state container but keeps its layout
                            // space.
                            noShippingMethodContainer.setVisibility(View.INVISIBLE);
                        } else {
                            shippingTypesRecyclerView.setVisibility(View.INVISIBLE);
                            noShippingTextView.setText(getResources().getString(R.string.store_checkout_shipping_no_methods));
                            // With no rates there is nothing to select, so the primary button is
                            // turned off.
                            delegate.disablePrimaryCta();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed fetch gets the same empty-state screen as an empty list.
                        LogUtil.e("StoreCheckoutShippingTypeFragment", "Get Shipping Rates Failed", throwable);
                        if (shippingTypesRecyclerView == null) {
                            return;
                        }
                        shippingTypesRecyclerView.setVisibility(View.INVISIBLE);
                        noShippingTextView.setText(getResources().getString(R.string.store_checkout_shipping_no_methods));
                        delegate.disablePrimaryCta();
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_store_checkout_shipping_type, container, false);

        // This fills every @BindView field, so it must run before the fields are used below. The
        // unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        layoutManager = new LinearLayoutManager(getContext());
        shippingTypesRecyclerView.setLayoutManager(layoutManager);
        storeCheckoutTitle.setText(getString(R.string.store_title_shipping_method));
        setup(view);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shippingRatesSubscription != null) {
            shippingRatesSubscription.unsubscribe();
        }

        // The primary button is re-enabled when nothing was saved or no rates were available. This
        // covers the case where the empty or error path disabled it.
        if (!savedShippingType.isPresent() || availableShippingTypes.isEmpty()) {
            delegate.enablePrimaryCta();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so subscription callbacks that arrive later return early.
        unbinder.unbind();
    }

    /**
     * The whole menu bar acts as the back control.
     */
    @OnClick(R.id.store_checkout_shipping_type_menu_bar)
    public void onNavigationBackClick() {
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Back Pressed");
        delegate.backPressed();
    }


    @Override
    public Integer contentHeight() {
        // view is null before onCreateView and after unbind, and the height is 0 in that case.
        if (view == null) {
            return 0;
        } else {
            int viewHeight = view.getHeight();
            // The height is never below 500. A view 320 high reports 500, and one 640 high reports
            // 640.
            return viewHeight >= 500 ? viewHeight : 500;
        }
    }

    @Override
    public Optional<Integer> primaryCtaTextId() {
        return Optional.of(R.string.store_cta_select);
    }

    @Override
    public void primaryCtaClicked() {
        // Does nothing when no type was saved.
        if (savedShippingType.isPresent()) {
            selectShippingType(savedShippingType.get());
        }
    }

    public void selectShippingType(IStoreShippingType shippingType) {
        // A missing title is logged as an empty string, both here and in the event-log attributes.
        final ImmutableMap<String, String> analyticsAttributes = ImmutableMap.of(
                "Shipping Method", shippingType.title().or(""));
        ImmutableMap eventLoggerAttributes = ImmutableMap.of(EventProperty.PAGE, "app.store.shipping-method-page",
                EventProperty.CLICK_INTENT, shippingType.title().or(""));

        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Shipping Method Type");
        EventLogger.getInstance(getContext()).logClickEvent(
                "app.store.shipping-method-page.method-cell-clicked", "app.store.shipping-method-page", Optional.of(LoggableType.COMMERCE), Optional.of(analyticsAttributes), Optional.of(eventLoggerAttributes));


        // Shown before the request starts. It is hidden on both error and completion.
        delegate.showLoadingAnimation();
        // Emitted values are ignored. Only completion or failure changes the UI.
        StoreManager.getInstance().updateShippingType(shippingType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void response) {

                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        delegate.hideLoadingAnimation();
                        LogUtil.e("StoreCheckoutShippingTypeFragment", "UpdateShippingTypeFailed", throwable);
                        if (mAdapter != null) {
                            // Rebinding redraws every radio image from savedShippingType, which
                            // undoes the selection drawn by the failed tap.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        delegate.hideLoadingAnimation();
                        // After a successful update the flow leaves this page.
                        delegate.backPressed();
                    }
                });

    }

}
