/*
 * Shows one store collection as a two-column grid of product cells, each with an image, title,
 * price, up to four color swatches and a struck-through original price when a discount applies.
 * onCreate reads the collection id, discount id and referral values from the intent, then loads
 * the products off the main thread. After a non-empty result it builds the adapter and calls
 * getDiscount, which attaches the adapter only once any discount is known, so cells bind with the
 * right prices. An empty or failed load shows a toast and closes the screen. The canClickNavbar
 * flag, set on a successful load, gates the bag and share actions, which log click events and then
 * open checkout or a share chooser.
 */
package com.ixmevel.callevel.store.view;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.store.interfaces.IStoreCheckout;
import com.ixmevel.callevel.store.interfaces.IStoreProduct;
import com.ixmevel.callevel.store.model.StoreDiscount;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.model.StoreProductColor;
import com.ixmevel.callevel.store.model.StoreURLComponents;
import com.ixmevel.callevel.store.view.checkout.StoreCheckoutActivity;
import com.ixmevel.callevel.store.view.util.AnimationUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.ixmevel.callevel.web.retrofit.StoreCollectionResponse;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import static com.google.common.base.Optional.absent;
import static com.google.common.base.Optional.fromNullable;

public class StoreProductCollectionActivity extends BaseActivity {
    /**
     * Read from the "collectionId" extra and used for the load, discounted prices, the banner
     * check, product intents and share logging.
     */
    protected String collectionId;
    TextView shoppingBagQuantityText;
    ImageButton shoppingBagButton;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.title_text_view) TextView title;
    @BindView(R.id.recyclerView) RecyclerView productCollectionView;
    protected ProductCollectionAdapter recycleAdapter;
    @BindView(R.id.discount_eyebrow) RelativeLayout discountEyebrow;
    @BindView(R.id.text_banner) TextView bannerText;
    @BindView(R.id.text_sticker) TextView stickerText;
    @BindView(R.id.store_loading_animation) RelativeLayout loadingAnimation;
    /**
     * Filled from the intent, while discount itself becomes present only when getDiscount
     * succeeds; an absent discount means cells show list prices.
     */
    private Optional<String> discountId = absent();
    private Optional<StoreDiscount> discount = absent();
    /**
     * Stays false until the collection loads, so bag and share taps are ignored while
     * collectionTitle and collectionShareUrl are still unset.
     */
    private boolean canClickNavbar = false;
    private String collectionShareUrl;
    /**
     * Kept so onDestroy can unsubscribe the collection load.
     */
    private Subscription collectionSubscription;
    protected String collectionTitle;
    /**
     * Sent as the "Referring View" default attribute; nothing in this class assigns another value.
     */
    protected String referringView = "Missing";

    /**
     * Shared by createIntent and onCreate, so both sides use the same key.
     */
    private static String EXTRA_DISCOUNT_ID = "discountId";

    /**
     * Referral values default to absent; analytics records absent ones as "Organic", and
     * openProduct passes them on unchanged.
     */
    private Optional<String> referringSource = absent();
    private Optional<String> referringMedium = absent();
    private Optional<String> referringCampaign = absent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_product_collection);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Yields null when the extra is missing; nothing here checks for that.
        collectionId = this.getIntent().getStringExtra("collectionId");

        // fromNullable keeps discountId absent even when the key is present but holds no string.
        if (getIntent().hasExtra(EXTRA_DISCOUNT_ID)) {
            discountId = fromNullable(this.getIntent().getStringExtra(EXTRA_DISCOUNT_ID));
        }
        if (getIntent().hasExtra("medium")) {
            referringMedium = fromNullable(this.getIntent().getStringExtra("medium"));
        }
        if (getIntent().hasExtra("campaign")) {
            referringCampaign = fromNullable(this.getIntent().getStringExtra("campaign"));
        }
        if (getIntent().hasExtra("source")) {
            referringSource = fromNullable(this.getIntent().getStringExtra("source"));
        }

        // Two columns per row, with the spacing from CellSpacingItemDecoration between cells.
        productCollectionView.setLayoutManager(new GridLayoutManager(this, 2));
        productCollectionView.addItemDecoration(new CellSpacingItemDecoration());
        // Turning off motion splitting keeps one touch stream from reaching two cells at once, so
        // two products can't be opened together.
        productCollectionView.setMotionEventSplittingEnabled(false);
        productCollectionView.setNestedScrollingEnabled(false);
        // Visible until a non-empty result hides it; on failure the activity finishes instead.
        showAnimation();

        // Loads page 0 on the io scheduler and delivers on the main thread, because both callbacks
        // touch views.
        collectionSubscription = StoreManager.getInstance().getCollectionProducts(this.collectionId, 0, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StoreCollectionResponse>() {
                    @Override
                    public void call(StoreCollectionResponse storeCollectionResponse) {
                        // An empty product list is handled the same way as a failed request.
                        if (!storeCollectionResponse.getProducts().isEmpty()) {

                            // Built but not attached here; getDiscount attaches it so the first
                            // bind already sees any discount.
                            recycleAdapter = new ProductCollectionAdapter(storeCollectionResponse.getProducts());

                            hideAnimation();
                            collectionShareUrl = storeCollectionResponse.getUrl();
                            collectionTitle = storeCollectionResponse.getTitle();
                            title.setText(collectionTitle);
                            title.setVisibility(View.VISIBLE);
                            // Called only after recycleAdapter is assigned, because each branch
                            // inside getDiscount attaches it.
                            getDiscount();

                            analyticsTrackerDelegate.putAnalyticsAttribute("Collection", collectionTitle);
                            // Enabled only now that collectionTitle and collectionShareUrl hold
                            // the loaded values.
                            canClickNavbar = true;
                        } else {
                            Toast.makeText(StoreProductCollectionActivity.this, getResources().getString(R.string.failed_to_get_collection_message), Toast.LENGTH_SHORT).show();
                            StoreProductCollectionActivity.this.finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(StoreProductCollectionActivity.this, getResources().getString(R.string.failed_to_get_collection_message), Toast.LENGTH_SHORT).show();
                        StoreProductCollectionActivity.this.finish();
                    }
                });
        // Runs right away, before the load returns, so "Collection" starts as "Unknown" until the
        // success callback puts the real title under the same key.
        Map<String, String> defaultAttributes = new HashMap<>();

        defaultAttributes.put("Medium", referringMedium.isPresent() ? referringMedium.get() : "Organic");
        defaultAttributes.put("Campaign", referringCampaign.isPresent() ? referringCampaign.get() : "Organic");
        defaultAttributes.put("Source", referringSource.isPresent() ? referringSource.get() : "Organic");
        defaultAttributes.put("Collection", "Unknown");
        defaultAttributes.put("Referring View", referringView);
        defaultAttributes.put("Action Taken", "Unknown");
        analyticsTrackerDelegate.setDefaultAttributesWithMap(defaultAttributes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_product_store, menu);
        // The bag is a custom action view, so its click is wired on the inner ImageButton rather
        // than through onOptionsItemSelected.
        RelativeLayout relativeLayout = (RelativeLayout) menu.findItem(R.id.nav_bar_shopping_bag).getActionView();
        shoppingBagQuantityText = (TextView) relativeLayout.findViewById(R.id.bag_quantity_text);
        shoppingBagButton = (ImageButton) relativeLayout.findViewById(R.id.shopping_bag);
        shoppingBagButton.setOnClickListener(v -> onShoppingBagClicked());
        // The badge shows the cart count only when it is above zero; INVISIBLE hides it but keeps
        // its space in the toolbar.
        if (StoreManager.getInstance().getShoppingCart().get().getItemCount() > 0) {
            shoppingBagQuantityText.setVisibility(View.VISIBLE);
            shoppingBagQuantityText.setText(StoreManager.getInstance().getShoppingCart().get().getItemCount().toString());
        } else {
            shoppingBagQuantityText.setVisibility(View.INVISIBLE);
        }
        // Re-enabled because onShoppingBagClicked disables the button while a checkout is being
        // created.
        shoppingBagButton.setEnabled(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Only share is handled here; every other item, including home, goes to the superclass.
        switch (item.getItemId()) {
            case R.id.share:
                onShareClicked();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // shoppingBagButton stays null until onCreateOptionsMenu runs, so the refresh is skipped
        // then; on later resumes, such as returning from checkout, this updates the badge and
        // re-enables the button.
        if (null != shoppingBagButton) {
            shoppingBagButton.setOnClickListener(v -> onShoppingBagClicked());
            if (StoreManager.getInstance().getShoppingCart().get().getItemCount() > 0) {
                shoppingBagQuantityText.setVisibility(View.VISIBLE);
                shoppingBagQuantityText.setText(StoreManager.getInstance().getShoppingCart().get().getItemCount().toString());
            } else {
                shoppingBagQuantityText.setVisibility(View.INVISIBLE);
            }
            shoppingBagButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops the load callbacks from touching views or calling finish after the
        // activity is destroyed.
        if (collectionSubscription != null) {
            collectionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    public class CellSpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets are in pixels: 2 on every side, so neighbouring cells are 4 px apart and the
            // grid's outer edges get 2 px.
            outRect.right = 2;
            outRect.left = 2;
            outRect.bottom = 2;
            outRect.top = 2;
        }
    }

    public class ProductCollectionAdapter extends RecyclerView.Adapter<ProductCollectionAdapter.ViewHolder> {

        /**
         * Holds the product list from the collection response as given; getItemCount and
         * onBindViewHolder both read it.
         */
        protected List<IStoreProduct> products;

        ProductCollectionAdapter(List<IStoreProduct> productList) {
            this.products = productList;
        }

        @Override
        public int getItemCount() {
            return this.products.size();
        }


        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            IStoreProduct storeProduct = products.get(position);
            viewHolder.productTitle.setText(storeProduct.name());
            // setColors also stores the product that onClick uses later.
            viewHolder.setColors(storeProduct);
            // A product with no price is shown as 0.0.
            viewHolder.productPrice.setText(RKDisplayUtils.formatPrice(storeProduct.getPrice().or(0.0)));
            // The placeholder shows while the image loads; both callbacks are empty, so a failed
            // load leaves the placeholder in place.
            if (storeProduct.highlightedImage().isPresent()) {
                Picasso.get()
                        .load(storeProduct.highlightedImage().get().toString())
                        .placeholder(R.drawable.career_placeholder)
                        .into(viewHolder.productImage, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
            } else {
                // Cancelling the pending request stops a recycled holder from receiving the
                // previous product's image after the placeholder is set.
                Picasso.get().cancelRequest(viewHolder.productImage);
                viewHolder.productImage.setImageResource(R.drawable.career_placeholder);
            }
            // Given the collection id, the list price and the current discount, a present result
            // means a discount applies: for a list price of 40.0 and a result of 30.0, the cell
            // shows 30.0 with 40.0 struck through.
            Optional<Double> discountedPrice = StoreManager.getInstance().discountedProductPrice(storeProduct,
                    fromNullable(collectionId), storeProduct.getPrice().or(0.0), discount);
            if (discountedPrice.isPresent()) {
                viewHolder.strikeThroughPrice.setVisibility(View.VISIBLE);
                viewHolder.strikeThroughPrice.setText(RKDisplayUtils.formatPrice(storeProduct.getPrice().or(0.0)));
                // OR-ing the flag keeps the other paint flags, and binding the same holder again
                // leaves the flags unchanged.
                viewHolder.strikeThroughPrice.setPaintFlags(viewHolder.strikeThroughPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.productPrice.setText(RKDisplayUtils.formatPrice(discountedPrice.or(0.0)));
            } else {
                // GONE lets a cell without a discount drop the strike-through view's space.
                viewHolder.strikeThroughPrice.setVisibility(View.GONE);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_product_collection, viewGroup, false);
            return new ViewHolder(itemView);
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.product_image) ImageView productImage;
            @BindView(R.id.product_title) TextView productTitle;
            @BindView(R.id.product_price) TextView productPrice;
            @BindView(R.id.colors) RecyclerView colorsRecyclerView;
            @BindView(R.id.more_colors_text) TextView moreColorsText;
            @BindView(R.id.strike_through_price) TextView strikeThroughPrice;
            IStoreProduct product;

            /**
             * The whole cell is the click target, and the swatches scroll horizontally inside it.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);

                // Each holder needs its own layout manager, since one LayoutManager can serve only
                // one RecyclerView.
                colorsRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
                colorsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // 3 px on each side puts 6 px between neighbouring swatches.
                        outRect.right = 3;
                        outRect.left = 3;
                    }
                });

            }

            /**
             * Depends on product having been set by setColors during bind. The shared views are
             * passed for the scene transition, and the displayed texts are passed as extras, so
             * the price sent is the discounted one whenever a discount was shown.
             */
            public void onClick(View v) {
                openProduct(product.productId(), productTitle, productImage, productPrice,
                        productTitle.getText().toString(),
                        product.highlightedImage().isPresent() ? product.highlightedImage().get().toString() : null,
                        productPrice.getText().toString());
            }

            /**
             * With 6 colors the list shows 4 and the extra text is formatted with 2; with 2 to 4
             * colors only the list shows; with 0 or 1 color both are hidden.
             */
            public void setColors(IStoreProduct product) {
                this.product = product;
                // A new swatch adapter is created on every bind, so a recycled holder never keeps
                // the previous product's colors.
                colorsRecyclerView.setAdapter(new ColorsCollectionAdapter(product.getColors()));
                // Recycled holders may have hidden the list for an earlier product
                colorsRecyclerView.setVisibility(View.VISIBLE);
                // The limit of 4 matches the cap in ColorsCollectionAdapter.getItemCount.
                if (product.getColors().size() > 4) {
                    String moreColorsString = String.format(getResources().getString(R.string.store_product_colors_extra),
                            product.getColors().size() - 4);
                    moreColorsText.setText(moreColorsString);
                    moreColorsText.setVisibility(View.VISIBLE);
                } else {
                    // A single color leaves nothing to choose, so the list is hidden; INVISIBLE
                    // keeps the cell height the same as other cells.
                    if (product.getColors().size() <= 1) {
                        colorsRecyclerView.setVisibility(View.INVISIBLE);
                    }
                    moreColorsText.setVisibility(View.INVISIBLE);
                }
            }

            class ColorsCollectionAdapter extends RecyclerView.Adapter<ColorsCollectionAdapter.ColorsViewHolder> {
                private List<StoreProductColor> colors;

                public ColorsCollectionAdapter(List<StoreProductColor> colors) {
                    this.colors = colors;
                }

                @Override
                public int getItemCount() {
                    // Caps the swatches at 4; any further colors are counted in moreColorsText
                    // instead.
                    return colors.size() <= 4 ? colors.size() : 4;
                }

                @Override
                public void onBindViewHolder(ColorsViewHolder viewHolder, int position) {
                    StoreProductColor color = colors.get(position);
                    // The bubble's background must be a GradientDrawable for this cast to work;
                    // its fill and stroke are changed in place.
                    GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.colorView.getBackground();
                    // Color.parseColor reads hex text such as "#FFFFFF", which equals Color.WHITE.
                    int productColor = Color.parseColor(color.getHexValue().get());
                    gradientDrawable.setColor(Color.parseColor(color.getHexValue().get()));
                    // A white swatch gets a 1 px black outline so it stays visible; other swatches
                    // have the stroke cleared because holders are reused.
                    if (Color.WHITE == productColor) {
                        gradientDrawable.setStroke(1, Color.BLACK);
                    } else
                        gradientDrawable.setStroke(0, Color.TRANSPARENT);
                }

                @Override
                public ColorsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_color_bubble, viewGroup, false);
                    return new ColorsViewHolder(itemView);
                }

                class ColorsViewHolder extends RecyclerView.ViewHolder {
                    public View colorView;

                    public ColorsViewHolder(View itemView) {
                        super(itemView);
                        colorView = itemView.findViewById(R.id.view);
                    }
                }
            }
        }
    }

    /**
     * With no discount id, the adapter is attached at once. With one, the discount is fetched
     * first, and the banner and adapter follow on success. A failure is logged and the adapter is
     * attached with regular prices.
     */
    private void getDiscount() {
        if (discountId.isPresent()) {
            StoreManager.getInstance().getDiscount(StoreProductCollectionActivity.this,
                    discountId.get(), absent())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Pair<Optional<Double>, StoreDiscount>>() {
                        @Override
                        public void call(Pair<Optional<Double>, StoreDiscount> optionalStoreDiscountPair) {
                            // Only the second element of the pair is used; fromNullable keeps
                            // discount absent when it is null.
                            discount = fromNullable(optionalStoreDiscountPair.second);
                            // discount is assigned before setAdapter, so both the banner and the
                            // first bind see it.
                            showDiscountBanner();
                            productCollectionView.setAdapter(recycleAdapter);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtil.e("StoreProductCollectionActivity", throwable.getMessage());
                            // On failure discount stays absent and the grid still appears with
                            // list prices.
                            productCollectionView.setAdapter(recycleAdapter);
                        }
                    });
        } else {
            productCollectionView.setAdapter(recycleAdapter);
        }
    }

    private void showDiscountBanner() {
        // The banner appears only for a discount that applies to this collection, checked with no
        // product id.
        if (discount.isPresent() && discount.get().appliesTo(Optional.absent(), fromNullable(collectionId))) {
            AnimationUtil.showDiscountBanner(this, discountEyebrow, false, stickerText, bannerText, discount);
        }
    }

    private void hideAnimation() {
        loadingAnimation.setVisibility(View.INVISIBLE);
    }

    private void showAnimation() {
        loadingAnimation.setVisibility(View.VISIBLE);
    }

    @Override
    public Optional<String> getViewEventName() {
        // The same page name is sent in every click event this screen logs.
        return Optional.of("app.store.collection.view");
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.COMMERCE);
    }

    public void openProduct(String productId, View productTitle, View productImage, View productPrice, String name, String image, String cost) {
        // Passes the discount id rather than the fetched discount, with "Product Collection" as
        // the referring view and the collection and referral values carried over.
        Intent intent = StoreProductActivity.createIntent(this, productId, discountId,
                "Product Collection", Optional.absent(), Optional.absent(),
                fromNullable(collectionId), referringCampaign, referringSource, referringMedium);
        // These extras let the product screen show the name, image URL and price shown in the cell
        // right away.
        intent.putExtra("ProductTitleIntent", name);
        intent.putExtra("ProductImageIntent", image);
        intent.putExtra("ProductPriceIntent", cost);

        ImmutableMap productClickAttribute = ImmutableMap.of("Product Name", name);
        ImmutableMap extraAttributes = ImmutableMap.of(EventProperty.PAGE, "app.store.collection.view", EventProperty.CLICK_INTENT, "View Product");
        // Records the action on the screen's analytics attributes before the click event is
        // logged.
        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "View Product");

        EventLogger.getInstance(this).logClickEvent("app.store.collection.view.product.thumbnail.click",
                "app.store.collection.view",
                Optional.of(LoggableType.COMMERCE),
                Optional.of(productClickAttribute), Optional.of(extraAttributes));

        // Set up animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each clicked view is paired with a transition name for a shared-element scene
            // transition; below Lollipop the plain start is used because this API does not exist
            // there.
            Bundle bundle;
            ActivityOptions options;
            options = ActivityOptions.makeSceneTransitionAnimation(this,
                    android.util.Pair.create(productImage, "storeProductImage"),
                    android.util.Pair.create(productTitle, "productTextTransition"),
                    android.util.Pair.create(productPrice, "productPriceTransition"));
            bundle = options.toBundle();
            this.startActivity(intent, bundle);
        } else {
            this.startActivity(intent);
        }
    }

    /**
     * Starts the screen with no referral values, so analytics records them as "Organic".
     */
    public static void launch(final Context context, final String collectionId,
                              final Optional<String> collectionTitle, Optional<String> discountId) {
        context.startActivity(createIntent(context, collectionId, collectionTitle, discountId, absent(), absent(), absent()));
    }

    /**
     * Only present optionals become extras, under the keys onCreate reads for the discount and
     * referral values; note that the parameter order is campaign, medium, source.
     */
    public static Intent createIntent(final Context context, final String collectionId,
                                      final Optional<String> collectionTitle, Optional<String> discountId,
                                      Optional<String> referringCampaign, Optional<String> referringMedium,
                                      Optional<String> referringSource) {
        final Intent intent = new Intent(context, StoreProductCollectionActivity.class);
        intent.putExtra("collectionId", collectionId);
        if (collectionTitle.isPresent()) {

            intent.putExtra("collectionTitle", collectionTitle.get());
        }
        if (discountId.isPresent()) {
            intent.putExtra(EXTRA_DISCOUNT_ID, discountId.get());
        }
        if (referringCampaign.isPresent()) {
            intent.putExtra("campaign", referringCampaign.get());
        }
        if (referringSource.isPresent()) {
            intent.putExtra("source", referringSource.get());
        }
        if (referringMedium.isPresent()) {
            intent.putExtra("medium", referringMedium.get());
        }

        return intent;
    }

    /**
     * Returns absent when the URL has no collection id; otherwise the URL's discount and referral
     * parts are mapped to the matching parameters.
     */
    public static Optional<Intent> createIntent(final Context context, final StoreURLComponents storeURLComponents) {
        if (storeURLComponents.getCollectionId().isPresent()) {
            return Optional.of(createIntent(context, storeURLComponents.getCollectionId().get(), absent(),
                    storeURLComponents.getDiscountId(), storeURLComponents.getCampaign(), storeURLComponents.getMedium(), storeURLComponents.getSource()));
        } else {
            return absent();
        }
    }

    public void onShoppingBagClicked() {
        // Ignored until the collection has loaded.
        if (canClickNavbar) {

            ImmutableMap productClickAttribute = ImmutableMap.of("Collection", collectionTitle);
            ImmutableMap extraAttributes = ImmutableMap.of(EventProperty.PAGE, "app.store.collection.view", EventProperty.CLICK_INTENT, "View Cart");
            analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "View Cart");

            EventLogger.getInstance(this).logClickEvent("app.store.collection.view.bag.click", "app.store.collection.view",
                    Optional.of(LoggableType.COMMERCE),
                    Optional.of(productClickAttribute), Optional.of(extraAttributes));

            // The animation and the disabled button block repeat taps while a checkout is created
            // or reused.
            showAnimation();
            shoppingBagButton.setEnabled(false);
            final StoreProductCollectionActivity activityToPass = this;
            StoreManager.getInstance().createNewCheckoutOrUseExisting()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<IStoreCheckout>() {
                        // Items are ignored; checkout opens in the completion callback, so only a
                        // stream that finishes without error navigates.
                        @Override
                        public void call(IStoreCheckout checkout) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On error the button and animation are restored so the user can try
                            // again.
                            shoppingBagButton.setEnabled(true);
                            hideAnimation();
                            Toast.makeText(getBaseContext(), getResources().getString(R.string.failed_create_new_checkout_message), Toast.LENGTH_LONG).show();
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            hideAnimation();
                            // Passes the fetched discount, which may be absent, so checkout sees
                            // the same discount state as the grid.
                            StoreCheckoutActivity.launch(activityToPass, discount, "Collection Page");
                        }
                    });
        }
    }

    public void onShareClicked() {
        // Ignored until the load has set collectionShareUrl and collectionTitle.
        if (canClickNavbar) {
            ImmutableMap eventAttributes = ImmutableMap.of(EventProperty.PAGE, "app.store.collection.view", EventProperty.CLICK_INTENT, "Share",
                    EventProperty.LOGGABLE_ID, collectionId);
            ImmutableMap productClickAttribute = ImmutableMap.of("Product Name", collectionTitle);
            analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Share");

            EventLogger.getInstance(this).logClickEvent("app.store.collection.view.share-collection",
                    "app.store.collection.view",
                    Optional.of(LoggableType.COMMERCE), Optional.of(productClickAttribute), Optional.of(eventAttributes));

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            // This fixed query text is added directly after the share URL from the collection
            // response.
            String utmString = "?utm_source=social-share&utm_medium=in-app&utm_campaign=android";
            String sendURL = collectionShareUrl + utmString;

            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.store_share_subject));
            sendIntent.putExtra(Intent.EXTRA_TEXT, sendURL);
            // The chooser makes the user pick the receiving app each time.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.store_share_to)));
        }
    }
}
