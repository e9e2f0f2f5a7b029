/*
 * Runs the shopping-bag checkout screen: a ViewPager with one page per unique cart variant above a
 * container that hosts one checkout fragment at a time, plus a shared primary button. onCreate
 * either applies an incoming discount code and then calls showCheckout, or calls it at once;
 * showCheckout fills the pager and adds the main fragment. Fragments drive the activity through
 * the CheckoutFragmentDelegate callbacks: they swap pages via moveToPage, register themselves with
 * setCurrentFragment, resize the container via onCreateComplete and set the button's text and
 * state. Button clicks and item-removal notices go to currentFragment. Cart and checkout data live
 * in the StoreManager singleton, which both the activity and its fragments read and update.
 */
package com.ixmevel.callevel.store.view.checkout;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.transition.TransitionInflater;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.component.ResizeTextView;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.store.enums.AddressPageType;
import com.ixmevel.callevel.store.enums.CheckoutPageType;
import com.ixmevel.callevel.store.errors.StoreCheckoutError;
import com.ixmevel.callevel.store.interfaces.IStoreCheckout;
import com.ixmevel.callevel.store.interfaces.IStoreProductVariant;
import com.ixmevel.callevel.store.model.StoreDiscount;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.model.StoreProductColor;
import com.ixmevel.callevel.store.view.CheckoutFragmentDelegate;
import com.ixmevel.callevel.store.view.StoreCheckoutConfirmationActivity;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.shopify.buy.dataprovider.BuyClientError;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StoreCheckoutActivity extends BaseActivity implements CheckoutFragmentDelegate {

    private static final String TAG = "StoreCheckoutActivity";
    /**
     * Intent extra key for the referring view; launch writes it and onCreate reads it into
     * referringView.
     */
    private static String EXTRA_SOURCE = "source";
    /**
     * Set to true only in onCreate when the cart has no items; showCheckout then shows the
     * empty-bag state and moveToPage ignores every request.
     */
    private boolean isCartEmpty = false;
    /**
     * Receives primary-button clicks, CTA text queries and item-removal notices; null until
     * showCheckout runs, then replaced whenever a fragment calls setCurrentFragment.
     */
    private StoreCheckoutFragment currentFragment;
    /**
     * Copied into each main fragment that getNextFragment builds; fragments change it through
     * updateShouldDisplayErrors.
     */
    private boolean displayingErrors = false;
    private String referringView;

    @BindView(R.id.primaryCta) Button primaryCta;
    @BindView(R.id.loadingAnimation) View loadingAnimation;
    @BindView(R.id.checkoutBackground) View checkoutBackground;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.fragmentContainer) FrameLayout fragmentContainer;
    @BindView(R.id.rkCirclePageIndicator) RKCirclePageIndicator pageIndicator;
    @BindView(R.id.productsViewPager) ViewPager productsViewPager;
    @BindView(R.id.emptyBagText) TextView emptyBagText;
    @BindView(R.id.storeCheckoutLayout) RelativeLayout storeCheckoutLayout;

    private ShoppingBagAdapter shoppingBagAdapter;

    /**
     * Builds a new fragment for the requested page and preloads it from the StoreManager checkout.
     * The shipping-method, shipping-address, credit-card and billing pages call
     * getCheckout().get(), so a checkout must already exist before moving to them. Any page type
     * not listed, such as the main page, gets a StoreCheckoutMainFragment carrying the current
     * error flag and referring view.
     */
    private StoreCheckoutFragment getNextFragment(CheckoutPageType nextVisibleStorePage) {
        StoreCheckoutFragment nextFragment;
        switch (nextVisibleStorePage) {
            case ShippingMethod:
                nextFragment = new StoreCheckoutShippingTypeFragment(this);
                ((StoreCheckoutShippingTypeFragment)nextFragment).savedShippingType = StoreManager.getInstance().getCheckout().get().shippingType();
                break;
            case NewShippingAddress:
                nextFragment = new StoreCheckoutAddAddressFragment(this);
                ((StoreCheckoutAddAddressFragment)nextFragment).formCompletion = pair ->  {
                    return StoreManager.getInstance().updateShippingAddress(Optional.fromNullable(pair.first), pair.second, true).flatMap(storeCheckout -> {
                        if(StoreManager.getInstance().useShippingAsBilling)
                            return StoreManager.getInstance().updateBillingAddress(Optional.of(pair.first));
                        else return Observable.empty();
                    });
                };
                ((StoreCheckoutAddAddressFragment)nextFragment).savedAddress = StoreManager.getInstance().getCheckout().get().shippingAddress().or(StoreManager.getInstance().shippingAddress);
                ((StoreCheckoutAddAddressFragment)nextFragment).pageType = AddressPageType.Shipping;
                break;
            case Total:
                nextFragment = new StoreCheckoutTotalFragment(this);
                break;
            case PaymentOption:
                nextFragment = new StoreCheckoutPaymentMethodFragment(this);
                break;
            case ChooseCreditCard:
                nextFragment = new StoreCheckoutChooseCreditCardFragment(this);
                break;
            case NewCreditCard:
                nextFragment = new StoreCheckoutNewCreditCardFragment(this);
                ((StoreCheckoutNewCreditCardFragment)nextFragment).savedCreditCard = StoreManager.getInstance().getCheckout().get().creditCard();
                break;
            case ChooseBillingAddress:
                nextFragment = new StoreCheckoutChooseBillingAddressFragment(this);
                ((StoreCheckoutChooseBillingAddressFragment)nextFragment).billingAddress = StoreManager.getInstance().getCheckout().get().billingAddress().or(StoreManager.getInstance().getCheckout().get().shippingAddress());
                break;
            case NewBillingAddress:
                nextFragment = new StoreCheckoutAddAddressFragment(this);
                ((StoreCheckoutAddAddressFragment)nextFragment).formCompletion = pair -> StoreManager.getInstance().updateBillingAddress(Optional.fromNullable(pair.first));
                ((StoreCheckoutAddAddressFragment)nextFragment).savedAddress = StoreManager.getInstance().getCheckout().get().billingAddress().or(StoreManager.getInstance().billingAddress);
                ((StoreCheckoutAddAddressFragment)nextFragment).pageType = AddressPageType.Billing;
                break;
            default:
                nextFragment = new StoreCheckoutMainFragment(this);
                ((StoreCheckoutMainFragment)nextFragment).displayErrors = displayingErrors;
                ((StoreCheckoutMainFragment)nextFragment).referringView = referringView;
                break;
        }

        return nextFragment;
    }

    /**
     * Passed as the request code when launching the confirmation screen; onActivityResult compares
     * it against the result code.
     */
    private static int RESULT_CHECKOUT_COMPLETE = 2;

    /**
     * Starts this screen for a result with request code 32, passing the referring view and, if
     * present, the discount's code, which onCreate applies before showing checkout. From Lollipop
     * on, the scene-transition bundle from the calling activity is passed along.
     */
    public static void launch(Activity activity, Optional<StoreDiscount> discount, String referringView) {
        Intent intent = new Intent(activity, StoreCheckoutActivity.class);
        intent.putExtra(EXTRA_SOURCE, referringView);
        if(discount.isPresent()) {
            intent.putExtra("discountCode", discount.get().getCode());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(activity).toBundle();
            activity.startActivityForResult(intent, 32, bundle);
        } else {
            activity.startActivityForResult(intent, 32);
        }
    }

    /**
     * Logs the click with the variant's quantity read before removal, shows the spinner, then
     * removes the variant on the io scheduler and handles the outcome on the main thread. The bag
     * is refreshed on completion and also on StoreCheckoutError or BuyClientError; any other error
     * is logged and the spinner is hidden.
     */
    private void removeItemFromCart(final IStoreProductVariant variant) {
        ImmutableMap eventPropertyMap = ImmutableMap.of(
                "Product Name", variant.productName(),
                "Quantity", StoreManager.getInstance().getShoppingCart().get().getCountForVariant(variant).toString()
        );

        ImmutableMap eventPropertyContextMap = ImmutableMap.of(
                EventProperty.PAGE, "app.store.checkout-page",
                EventProperty.CLICK_INTENT, "Remove Item",
                EventProperty.LOGGABLE_ID, variant.sku());

        EventLogger.getInstance(this).logClickEvent("app.store.checkout-page.removeItem", "app.store.checkout-page", Optional.of(LoggableType.COMMERCE), Optional.of(eventPropertyMap), Optional.of(eventPropertyContextMap));
        showLoadingAnimation();
        // subscribeOn(io) keeps the removal off the main thread, while observeOn(mainThread) makes
        // sure updateItemRemoval and hideLoadingAnimation touch views on the UI thread.
        StoreManager.getInstance().removeVariantFromCheckout(variant).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e(TAG, throwable.getMessage());
                if(throwable instanceof StoreCheckoutError || throwable instanceof BuyClientError) {
                    updateItemRemoval();
                } else {
                    hideLoadingAnimation();
                }
            }
        }, new Action0() {
            @Override
            public void call() {
                updateItemRemoval();
            }
        });
    }

    /**
     * Shows the bag: a non-empty cart gets a new adapter over the unique variants, with the page
     * indicator hidden for one unique item and attached with snapping for two or more. An empty
     * cart gets the empty-bag text and a disabled grey button. In both cases the main fragment is
     * then added as the first page. It is added without the back stack, so the pages pushed later
     * by moveToPage pop back to it.
     */
    private void showCheckout() {
        if(!isCartEmpty) {
            shoppingBagAdapter = new ShoppingBagAdapter(StoreManager.getInstance().getShoppingCart().get().getUniqueVariants(), this);
            productsViewPager.setAdapter(shoppingBagAdapter);

            if(StoreManager.getInstance().getShoppingCart().get().getUniqueItemCount() <= 1) {
                pageIndicator.setVisibility(View.INVISIBLE);
            } else {
                pageIndicator.setViewPager(productsViewPager);
                pageIndicator.setSnap(true);
            }

        } else {
            emptyBagText.setVisibility(View.VISIBLE);
            primaryCta.setEnabled(false);
            primaryCta.setText(getString(R.string.store_show_bag_empty));
            primaryCta.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_light));
        }

        StoreCheckoutFragment storeCheckoutFragment = new StoreCheckoutMainFragment(this);
        ((StoreCheckoutMainFragment) storeCheckoutFragment).referringView = referringView;
        this.currentFragment = storeCheckoutFragment;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // hasBeenLayedOut is set before the commit, so the fragment already sees it as laid out
        // when the transaction runs.
        this.currentFragment.hasBeenLayedOut = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            storeCheckoutFragment.setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.slide_bottom));
            storeCheckoutFragment.setEnterTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.slide_bottom));
        }
        fragmentTransaction.add(fragmentContainer.getId(), storeCheckoutFragment);
        fragmentTransaction.commit();
    }

    /**
     * Called after a removal finishes or fails with a handled error. If items remain, a new
     * adapter replaces the old one, built with the old adapter's context; the old adapter is never
     * null here because the remove button exists only on its pages. If the cart is now empty, it
     * is cleared and the activity closes without hiding the spinner.
     */
    private void updateItemRemoval() {
        if(StoreManager.getInstance().getShoppingCart().get().getItemCount() > 0) {

            shoppingBagAdapter = new ShoppingBagAdapter(StoreManager.getInstance().getShoppingCart().get().getUniqueVariants(), shoppingBagAdapter.mContext);
            productsViewPager.setAdapter(shoppingBagAdapter);

            if(StoreManager.getInstance().getShoppingCart().get().getUniqueItemCount() <= 1) {
                pageIndicator.setVisibility(View.INVISIBLE);
            } else {
                pageIndicator.setVisibility(View.VISIBLE);
            }
            // The new adapter starts at its first page, so the indicator is reset to page 0 to
            // match.
            pageIndicator.onPageSelected(0);

            hideLoadingAnimation();
            // Lets the visible checkout page refresh itself after the cart changes; this needs
            // currentFragment, which showCheckout sets before any item can be removed.
            currentFragment.itemRemovedFromCart();
        } else {
            StoreManager.getInstance().clearCart(false);
            finish();
        }
    }

    @Override
    public void showLoadingAnimation() {
        loadingAnimation.setVisibility(View.VISIBLE);
        primaryCta.setEnabled(false);
    }

    @Override
    public void hideLoadingAnimation() {
        loadingAnimation.setVisibility(View.GONE);
        primaryCta.setEnabled(true);
    }

    @Override
    public void backPressed() {
        onBackPressed();
    }

    @Override
    public void checkoutComplete(IStoreCheckout checkout) {
        StoreCheckoutConfirmationActivity.launch(checkout, this, RESULT_CHECKOUT_COMPLETE);
    }

    @OnClick(R.id.storeCheckoutLayout)
    public void checkoutDismissed() {
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Checkout Closed");
        StoreManager.getInstance().clearCart(false);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_CHECKOUT_COMPLETE || requestCode == 32){
            if(resultCode == 20) {
                setResult(20);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_checkout);

        ButterKnife.bind(this);

        // All setup runs only on a fresh start; on recreation none of it, the discount handling
        // included, runs again.
        if (savedInstanceState == null) {

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.store_show_shopping_bag));

            Optional<String> discountCode = Optional.fromNullable(getIntent().getStringExtra("discountCode"));
            referringView = getIntent().getStringExtra(EXTRA_SOURCE);
            // With items and a discount code, the code is applied first and checkout is shown only
            // when that completes. A StoreCheckoutError still shows checkout, with a toast for an
            // invalid code; an error that is not a StoreCheckoutError shows the same toast and
            // closes the activity.
            if(StoreManager.getInstance().getShoppingCart().get().getItemCount() > 0) {
                if(discountCode.isPresent()) {
                    StoreManager.getInstance().applyDiscountCode(discountCode.get()).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if(throwable instanceof StoreCheckoutError) {
                                if(((StoreCheckoutError)throwable).getStoreCheckoutValidation().isInvalidDiscountCode()) {
                                    Toast.makeText(StoreCheckoutActivity.this, R.string.store_invalid_discount_code, Toast.LENGTH_SHORT).show();
                                }
                                showCheckout();
                            } else {
                                Toast.makeText(StoreCheckoutActivity.this, R.string.store_invalid_discount_code, Toast.LENGTH_SHORT).show();
                                LogUtil.e(TAG, throwable.getMessage());
                                finish();
                            }
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            showCheckout();
                        }
                    });
                } else {
                    showCheckout();
                }
            } else {
                // An empty cart still goes through showCheckout so that the empty-bag text and the
                // disabled button are shown.
                isCartEmpty = true;
                showCheckout();
            }

            // Sets the analytics defaults; "Action Taken" stays "No Action" unless
            // checkoutDismissed replaces it.
            analyticsTrackerDelegate.setDefaultAttributesWithMap(ImmutableMap.of("Action Taken", "No Action", "Referring View", referringView));
        }
    }

    @Override
    public void onCreateComplete(StoreCheckoutFragment fragment) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int maxFragmentHeight = (size.y * 7) / 8;
        Integer fragmentHeight;
        if(fragment.contentHeight() < maxFragmentHeight) {
            fragmentHeight = fragment.contentHeight();
        } else {
            fragmentHeight = maxFragmentHeight;
        }

        if(fragmentHeight == 0)
            return;

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(params.height, fragmentHeight);

        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator heightAnimator) {
                params.height = (Integer) heightAnimator.getAnimatedValue();
                storeCheckoutLayout.updateViewLayout(fragmentContainer, params);
            }
        });
        heightAnimator.setDuration(500);
        heightAnimator.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                StoreManager.getInstance().clearCart(false);
                finish();
                break;
        }
        return true;
    }

    @Override
    public void moveToPage(CheckoutPageType nextVisibleStorePage) {
        if(!isCartEmpty) {
            checkoutBackground.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            StoreCheckoutFragment nextFragment = getNextFragment(nextVisibleStorePage);
            fragmentTransaction.replace(fragmentContainer.getId(), nextFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void setCurrentFragment(StoreCheckoutFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void updatePrimaryCtaText() {
        if(currentFragment.primaryCtaTextId().isPresent()) {
            primaryCta.setText(getString(currentFragment.primaryCtaTextId().get()));
            final int endHeight = (int) getResources().getDimension(R.dimen.big_standard_button_height);
            if(endHeight != primaryCta.getHeight()) {
                // The grow always starts at 0, even if the button is partly visible, so a partly
                // grown button jumps to zero before growing.
                ValueAnimator heightAnimator = ValueAnimator.ofInt(0, endHeight);

                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator heightAnimator) {
                        int height = (Integer) heightAnimator.getAnimatedValue();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) primaryCta.getLayoutParams();
                        params.height = height;
                        primaryCta.setLayoutParams(params);
                    }
                });
                heightAnimator.setDuration(500);
                heightAnimator.start();
            }
        } else {
            primaryCta.setText("");
            final int startHeight = (int) getResources().getDimension(R.dimen.big_standard_button_height);
            if(primaryCta.getHeight() != 0) {
                ValueAnimator heightAnimator = ValueAnimator.ofInt(startHeight, 0);

                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator heightAnimator) {
                        int height = (Integer) heightAnimator.getAnimatedValue();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) primaryCta.getLayoutParams();
                        params.height = height;
                        primaryCta.setLayoutParams(params);
                    }
                });
                heightAnimator.setDuration(500);
                heightAnimator.start();
            }
        }
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // only hide the keyboard when some view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.primaryCta)
    public void onPrimaryCtaClicked() {
        currentFragment.primaryCtaClicked();
    }

    @Override
    public void enablePrimaryCta() {
        primaryCta.setEnabled(true);
        // The color resource is loaded as a drawable so it can serve as the button's background.
        primaryCta.setBackground(ContextCompat.getDrawable(this.getBaseContext(), R.color.primary_cta_background));
    }

    @Override
    public void disablePrimaryCta() {
        primaryCta.setEnabled(false);
        primaryCta.setBackground(ContextCompat.getDrawable(this.getBaseContext(), R.color.disabled_primary_cta_background));
    }


    @Override
    public void updateShouldDisplayErrors(boolean shouldDisplayErrors) {
        displayingErrors = shouldDisplayErrors;
    }

    /**
     * Pages the cart's unique variants, one inflated item view per page. instantiateItem returns
     * the view itself as the page key, so isViewFromObject is an identity check and destroyItem
     * can cast the key back to a View.
     */
    public class ShoppingBagAdapter extends PagerAdapter {
        private List<IStoreProductVariant> products;
        /**
         * Kept so that updateItemRemoval can build the next adapter with the same context.
         */
        private Context mContext;

        public ShoppingBagAdapter(List<IStoreProductVariant> products, Context context) {
            this.products = products;
            this.mContext = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_store_product_in_shopping_bag, container, false);

            ShoppingBagViewHolder shoppingBagViewHolder = new ShoppingBagViewHolder(layout);

            final IStoreProductVariant product = products.get(position);
            shoppingBagViewHolder.variant = product;

            shoppingBagViewHolder.productTitle.setText(product.productName());
            shoppingBagViewHolder.sizeTextView.setText(String.format(getResources().getString(R.string.store_product_size), product.productSize().get().getName()));
            shoppingBagViewHolder.colorTextView.setText(String.format(getResources().getString(R.string.store_product_color_colon, product.productColor().or(new StoreProductColor(getResources().getString(R.string.store_type_none), Optional.absent())).getName())));
            shoppingBagViewHolder.quantityTextView.setText(String.format(getResources().getString(R.string.store_item_quantity_price, StoreManager.getInstance().getShoppingCart().get().getCountForVariant(product), RKDisplayUtils.formatPrice(product.price()))));
            if(product.productWidth().isPresent()) {
                shoppingBagViewHolder.widthTextView.setText(String.format(getResources().getString(R.string.store_product_width), product.productWidth().get().getName()));
                shoppingBagViewHolder.widthTextView.setVisibility(View.VISIBLE);
            } else {
                shoppingBagViewHolder.widthTextView.setVisibility(View.GONE);
            }

            // Only the first image URL is loaded, asynchronously, into the page's image view.
            Picasso.get().load(product.imageUrls().get().get(0).toString()).into(shoppingBagViewHolder.productImage);

            // The page must be added to the container here, because destroyItem removes this same
            // view when the page is dropped.
            container.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Extends RecyclerView.ViewHolder only to hold the bound views of one pager page; variant
         * is set by instantiateItem before the page is shown.
         */
        public class ShoppingBagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            IStoreProductVariant variant;

            @BindView(R.id.productTitle) ResizeTextView productTitle;
            @BindView(R.id.sizeTextView) TextView sizeTextView;
            @BindView(R.id.widthTextView) TextView widthTextView;
            @BindView(R.id.colorTextView) TextView colorTextView;
            @BindView(R.id.quantityTextView) TextView quantityTextView;
            @BindView(R.id.productImage) ImageView productImage;
            @BindView(R.id.removeButton) Button removeButton;

            public ShoppingBagViewHolder(View view) {
                super(view);
                // Binding has to come first, because the next lines use removeButton, which stays
                // null until the fields are bound.
                ButterKnife.bind(this, view);
                // ORing the underline flag into the existing flags keeps any paint flags the
                // button already has.
                removeButton.setPaintFlags(removeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                removeButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(StoreCheckoutActivity.this);
                builder.setMessage(R.string.store_product_remove_confirmation);
                builder.setPositiveButton(R.string.store_product_yes_remove, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Removes the variant this holder was filled with, since each page has its
                        // own holder.
                        removeItemFromCart(variant);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.create();
                builder.show();
            }

        }
    }
}
