/*
 * Shows one store product and turns the shopper's choice of color, size, width and quantity into a
 * cart entry and a checkout. onResume calls loadProduct, which fetches the product through
 * StoreManager on an IO thread; storeProductAction then stores it, picks a starting color through
 * setSelectedColor and fills the page through reloadPage. The selection setters re-filter the
 * shared sizes and widths lists that the two grid adapters read, and showPrice and
 * checkAvailability restate the price and button for the current selection. A click on the button
 * either adds the single matching variant to the cart and posts showCheckoutRunnable after 2000
 * ms, or, for an unreleased product, signs the stored email up for it. The canClickBuy flag and
 * the checkoutPending flag keep these steps in order across loading, pausing and resuming.
 */
package com.ixmevel.callevel.store.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.marketing.MarketingModule;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.component.ResizeTextView;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.animation.RKAnimUtils;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.store.enums.StoreType;
import com.ixmevel.callevel.store.errors.StoreCheckoutError;
import com.ixmevel.callevel.store.interfaces.IStoreCheckout;
import com.ixmevel.callevel.store.interfaces.IStoreProduct;
import com.ixmevel.callevel.store.interfaces.IStoreProductVariant;
import com.ixmevel.callevel.store.model.StoreDiscount;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.model.StoreProductColor;
import com.ixmevel.callevel.store.model.StoreProductSize;
import com.ixmevel.callevel.store.model.StoreProductWidth;
import com.ixmevel.callevel.store.model.StoreURLComponents;
import com.ixmevel.callevel.store.view.checkout.StoreCheckoutActivity;
import com.ixmevel.callevel.store.view.util.AnimationUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ralrevio.common.util.Array;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.blurry.Blurry;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Analytics attributes go through putAnalyticsAttribute and analyticsTrackerDelegate, which come
 * from BaseActivity. Callers build the intent with the static launch and createIntent helpers
 * below. onCreate reads each extra back under the same key string, so a key renamed on one side
 * must be renamed on the other.
 */
public class StoreProductActivity extends BaseActivity {

    /**
     * Comes from the "productId" extra. loadProduct uses it only when the mens/womens pair is
     * incomplete. It is also the fallback key for the email sign-up list when the product has no
     * collection id.
     */
    private String productId;
    /**
     * Stays null until a product has loaded. onShareClicked appends a UTM query string to it.
     */
    private String productShareUrl;

    private ColorSelectionAdapter colorSelectionAdapter;
    private ProductImageAdapter productImageViewPagerAdapter;
    private SizeSelectionAdapter sizeSelectionAdapter;
    private WidthSelectionAdapter widthSelectionAdapter;
    /**
     * Moves the slider bar under the image pager. It is registered as a page listener only when a
     * color has two or more images.
     */
    private SliderViewPageHandler sliderPageHandler;

    /**
     * Key of the result-intent extra that onActivityResult reads to learn which gender the chooser
     * returned.
     */
    public static String SELECTED_GENDER = "selectedGender";
    public static String NOT_ENOUGH_ERROR_MESSAGE = "notEnoughAvailable";
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.view)
    RelativeLayout view;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.productTitle)
    ResizeTextView productTitle;
    @BindView(R.id.colorSelectionRecyclerView)
    RecyclerView colorSelectionRecyclerView;
    @BindView(R.id.productImageViewPager)
    ViewPager productImageViewPager;
    @BindView(R.id.colorSelectionTextView)
    TextView colorSelectionTextView;
    @BindView(R.id.productImagePlaceholder)
    ImageView productImagePlaceholder;
    @BindView(R.id.sizeContainerView)
    RelativeLayout sizeContainerView;
    @BindView(R.id.productPrice)
    TextView productPrice;
    @BindView(R.id.stickerText)
    TextView stickerText;
    @BindView(R.id.bannerText)
    TextView bannerText;
    @BindView(R.id.productStrikeThroughPrice)
    TextView productStrikeThroughPrice;
    @BindView(R.id.productDescriptionTitleTextView)
    TextView productDescriptionTitleTextView;
    @BindView(R.id.discountEyebrow)
    RelativeLayout discountEyebrow;
    @BindView(R.id.rootView)
    CoordinatorLayout rootView;
    @BindView(R.id.productDescriptionWebView)
    WebView productDescriptionWebView;
    @BindView(R.id.addToBagLoading)
    ProgressBar addToBagLoading;
    @BindView(R.id.sizeSectionTitle)
    TextView sizeSectionTitle;
    @BindView(R.id.sizeSectionSubtitle)
    TextView sizeSectionSubtitle;
    @BindView(R.id.sizeSectionValue)
    TextView sizeSectionValue;
    @BindView(R.id.sizeSectionButton)
    ImageButton sizeSectionButton;
    @BindView(R.id.loadingAninmation)
    RelativeLayout loadingAnimation;
    @BindView(R.id.sliderBackground)
    RelativeLayout sliderBackground;
    @BindView(R.id.colorTitleTextView)
    TextView colorTitleTextView;
    @BindView(R.id.mainContent)
    LinearLayout mainContent;
    @BindView(R.id.sliderView)
    View sliderView;
    @BindView(R.id.sizeSelectionGridViewContainer)
    FrameLayout sizeSelectionGridViewContainer;
    @BindView(R.id.sizeDividerBottom)
    View sizeDividerBottom;
    @BindView(R.id.buttonText)
    TextView buttonText;
    @BindView(R.id.buttonLayout)
    RelativeLayout buttonLayout;
    @BindView(R.id.widthSectionTitle)
    TextView widthSectionTitle;
    @BindView(R.id.widthSectionSubtitle)
    TextView widthSectionSubtitle;
    @BindView(R.id.widthSectionValue)
    TextView widthSectionValue;
    @BindView(R.id.widthSectionButton)
    ImageButton widthSectionButton;
    @BindView(R.id.widthSelectionGridViewContainer)
    FrameLayout widthSelectionGridViewContainer;
    @BindView(R.id.widthDividerBottom)
    View widthDividerBottom;
    @BindView(R.id.widthContainerView)
    RelativeLayout widthContainerView;

    @BindView(R.id.quantityTitle)
    TextView quantityTitle;
    @BindView(R.id.quantityChosenLabel)
    TextView quantityChosenLabel;
    @BindView(R.id.quantityContainer)
    View quantityContainer;

    /**
     * Elevation that SizeSelectionAdapter and WidthSelectionAdapter give the selected cell on
     * Lollipop and later. Unselected cells get 0.
     */
    private final int cardElevation = 20;

    /**
     * Built in code in onCreate rather than bound from the layout. Their alpha doubles as the
     * open/closed state: onSizeSectionClick and onWidthSectionClick treat alpha 0 as collapsed.
     */
    StoreSelectionGridView sizeSelectionGridView, widthSelectionGridView;
    private final int SCROLL_OFFSET = 400;

    //region Optionals
    private boolean blurry = false;
    /**
     * Absent until storeProductAction runs. reloadPage, checkAvailability and showPrice check
     * isPresent. The adapters, setSelectedSize, setSelectedWidth and onShareClicked call get()
     * directly, so they expect a loaded product.
     */
    private Optional<IStoreProduct> product = Optional.absent();
    /**
     * Sizes for the current color, filtered by the chosen width when there is one. The field is
     * replaced, not mutated, so every reassignment must be followed by
     * sizeSelectionAdapter.notifyDataSetChanged, because the adapter reads this field on each
     * call.
     */
    private List<StoreProductSize> sizes = new Array<>();
    /**
     * Widths for the current color, filtered by the chosen size once one is picked.
     * WidthSelectionAdapter reads it the same way sizes is read.
     */
    private List<StoreProductWidth> widths = new Array<>();
    /**
     * When both this and womensProductId come in through the intent, loadProduct picks one of them
     * by the stored gender instead of using productId.
     */
    private Optional<String> mensProductId = Optional.absent();
    private Optional<String> womensProductId = Optional.absent();
    /**
     * Set as soon as a gendered load starts. onResume loads only while both product and
     * genderChosen are absent, so a load already in flight is not started a second time.
     */
    private Optional<String> genderChosen = Optional.absent();
    /**
     * Discount code from the intent. The StoreDiscount object itself is fetched in showPrice and
     * kept in discount, which is then passed on to checkout.
     */
    private Optional<String> discountId = Optional.absent();
    private Optional<StoreDiscount> discount = Optional.absent();

    // Variables for tracking deeplink attributes
    private Optional<String> referringCollectionId = Optional.absent();
    private Optional<String> referringSource = Optional.absent();
    private Optional<String> referringMedium = Optional.absent();
    private Optional<String> referringCampaign = Optional.absent();
    /**
     * Replaced in onCreate by the "Referring View" extra. If that extra is missing, the value
     * becomes null, not "Missing".
     */
    private String referringViewName = "Missing";

    /**
     * The current selections. Each is passed to StoreManager.filterVariants, and an absent value
     * leaves that dimension unfiltered.
     */
    private Optional<StoreProductColor> selectedColor = Optional.absent();
    private Optional<StoreProductSize> selectedSize = Optional.absent();
    private Optional<StoreProductWidth> selectedWidth = Optional.absent();

    /**
     * Never goes below 1, because onQuantityMinusClick stops at 1. It has no upper bound here.
     */
    private Integer quantity = 1;
    /**
     * Gates onClick. It is cleared while loading, while an add-to-bag or email request is running,
     * and when the current variant is unavailable or already subscribed. It is set again by
     * hideLoadingAnimation, checkAvailability and the checkout callbacks.
     */
    private boolean canClickBuy = true;
    /**
     * URL of the preview image passed by the caller. storeProductAction hands it to
     * StoreManager.getColorForImage so the page opens on the color that matches it.
     */
    private Optional<String> placeHolderImage = Optional.absent();
    /**
     * Images for the selected color. ProductImageAdapter counts and loads pages from it, and
     * setSelectedColor sizes the slider by its length.
     */
    private Optional<List<URI>> productImages = Optional.absent();
    TextView shoppingBagQuantityText;
    ImageButton shoppingBagButton;
    /**
     * Only the email sign-up request is kept here, so onPause can cancel it.
     */
    private Subscription collectEmailSubscription;
    /**
     * Holds every product fetch. onDestroy unsubscribes it, so a response that arrives after the
     * page is gone never reaches storeProductAction.
     */
    private final CompositeSubscription productSubscriptions = new CompositeSubscription();
    /**
     * Runs showCheckoutRunnable on the main thread, either delayed after an add to bag or
     * immediately from onResume.
     */
    final Handler showCheckoutHandler = new Handler();
    /**
     * True from the moment an item is added until showCheckoutRunnable runs. onPause removes the
     * callback but leaves this flag set, which is how onResume knows to post the runnable again.
     */
    private boolean checkoutPending = false;
    /**
     * True when checkout follows an add to bag, false when it is opened from the bag icon. It
     * decides whether a failed checkout removes the variant that was just added.
     */
    private boolean rollbackOnCheckoutError = false;
    /**
     * Extra height, in pixels, added to a grid's measured height when its section is opened or
     * closed, to leave room for the grid's bottom margin.
     */
    private final int gridMarginBottom = 40;
    //endregion

    Action1<IStoreProduct> storeProductAction = product -> {
        // Runs on the main thread because of observeOn. Any exception in the body is logged and
        // swallowed, so a failure partway through can leave the page half filled with the loading
        // overlay already hidden.
        try {
            hideLoadingAnimation();
            // productShareUrl holds the share link of the product loaded on this page.
            productShareUrl = StoreManager.getInstance().getStoreType().getHandle() + product.getHandle();
            StoreProductActivity.this.product = Optional.of(product);

            if (StoreProductActivity.this.product.isPresent()) {
                putAnalyticsAttribute("Product Name", StoreProductActivity.this.product.get().name());
                putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, StoreProductActivity.this.product.get().productId());

                // If no color matches the placeholder image, the index falls back to 0. For
                // example, a placeholder that matches the third color gives index 2, so that
                // swatch is selected and its images are shown.
                int indexColor = StoreManager.getColorForImage(placeHolderImage, StoreProductActivity.this.product.get()).or(0);
                Optional<StoreProductColor> selectedColor = Optional.fromNullable(StoreProductActivity.this.product.get().getColors().get(indexColor));

                // A new adapter is created with the starting index so that its first
                // notifyItemChanged on a later color tap refreshes the right cell.
                colorSelectionAdapter = new ColorSelectionAdapter(indexColor);

                colorSelectionRecyclerView.setAdapter(colorSelectionAdapter);

                // Must run before reloadPage, because reloadPage reads sizes, widths and
                // productImages, which setSelectedColor fills.
                setSelectedColor(selectedColor);

                reloadPage();

                // blurry is set only while the gender chooser is open over this page. The blur is
                // drawn onto rootView then, and is removed otherwise.
                if (blurry) {
                    Blurry.with(StoreProductActivity.this)
                            .radius(5)
                            .sampling(4)
                            .color(ContextCompat.getColor(StoreProductActivity.this, R.color.dark_transparent))
                            .onto(rootView);
                } else {
                    Blurry.delete(rootView);
                }
            }
        } catch (Exception error) {
            LogUtil.e("StoreProductActivity", error);
        }
    };

    Action1<Throwable> errorActionable = new Action1<Throwable>() {
        // Any failure to load the product shows a toast and closes the page, so there is no
        // partially loaded state to recover from.
        @Override
        public void call(Throwable error) {
            hideLoadingAnimation();
            LogUtil.e("StoreProductActivity", error);
            Toast.makeText(StoreProductActivity.this, getResources().getString(R.string.error_retrieving_product), Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    private void loadProduct() {
        // Also clears canClickBuy, so the button does nothing until a product arrives.
        showLoadingAnimation();

        // A gendered pair is used only when both ids are present. One id alone falls through to
        // productId.
        if (mensProductId.isPresent() && womensProductId.isPresent()) {
            // The stored gender picks the id: "M" loads the men's product and "F" the women's. Any
            // other value loads the women's product behind a blurred chooser and waits for the
            // shopper's choice.
            switch (RKPreferenceManager.getInstance(this).getGender()) {
                case "M":
                    genderChosen = Optional.of("M");
                    productSubscriptions.add(StoreManager.getInstance().getStoreProduct(this, mensProductId.get())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(storeProductAction, errorActionable));
                    break;
                case "F":
                    genderChosen = Optional.of("F");
                    productSubscriptions.add(StoreManager.getInstance().getStoreProduct(this, womensProductId.get())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(storeProductAction, errorActionable));
                    break;
                default:
                    genderChosen = Optional.of("F");
                    productSubscriptions.add(StoreManager.getInstance().getStoreProduct(this, womensProductId.get())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(storeProductAction, errorActionable));
                    // Set after subscribing but still before the result arrives, because observeOn
                    // delivers storeProductAction later on the main thread, so the arriving
                    // product sees blurry as true.
                    blurry = true;
                    // The choice comes back through onActivityResult, which loads the chosen
                    // product. That second result then replaces the women's product loaded here.
                    StoreProductChooseGenderActivity.launch(this);
                    overridePendingTransition(R.anim.idle, R.anim.idle);
                    break;
            }
        } else {
            productSubscriptions.add(StoreManager.getInstance().getStoreProduct(this, productId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(storeProductAction, errorActionable));
        }
    }

    //region Static Utilities
    public static void launch(Activity activity,
                              String productId,
                              Optional<String> discount,
                              String referringView,
                              Optional<String> mensProductId,
                              Optional<String> womensProductId,
                              Optional<String> referringCollectionId,
                              Optional<String> campaign,
                              Optional<String> source,
                              Optional<String> medium) {
        // Convenience wrapper that builds the intent with createIntent and starts it at once.
        activity.startActivity(createIntent(activity, productId, discount, referringView, mensProductId, womensProductId, referringCollectionId, campaign, source, medium));
    }

    public static Intent createIntent(Context context,
                                      String productId,
                                      Optional<String> discount,
                                      String referringView,
                                      Optional<String> mensProductId,
                                      Optional<String> womensProductId,
                                      Optional<String> referringCollectionId,
                                      Optional<String> campaign,
                                      Optional<String> source,
                                      Optional<String> medium) {
        // Only present optionals are written as extras, so onCreate's hasExtra checks can tell an
        // absent value from a present one.
        Intent intent = new Intent(context, StoreProductActivity.class);

        intent.putExtra("productId", productId);

        if (discount.isPresent()) {
            intent.putExtra("discountId", discount.get());
        }

        if (mensProductId.isPresent()) {
            intent.putExtra("mensProductId", mensProductId.get());
        }

        if (womensProductId.isPresent()) {
            intent.putExtra("womensProductId", womensProductId.get());
        }

        if (referringCollectionId.isPresent()) {
            intent.putExtra("referringCollectionId", referringCollectionId.get());
        }

        if (campaign.isPresent()) {
            intent.putExtra("campaign", campaign.get());
        }

        if (source.isPresent()) {
            intent.putExtra("source", source.get());
        }

        if (medium.isPresent()) {
            intent.putExtra("medium", medium.get());
        }

        // The key contains a space. onCreate reads it back with the same string.
        intent.putExtra("Referring View", referringView);

        return intent;
    }

    /**
     * Does nothing when the deeplink is neither a product link nor a collection link.
     */
    public static void launch(Activity activity, String deeplink, String referringView) {
        Optional<Intent> intent = createIntent(activity, deeplink, referringView);

        if (intent.isPresent()) {
            activity.startActivity(intent.get());
        }

    }

    /**
     * Parses the deeplink string into StoreURLComponents and delegates to the overload below.
     */
    public static Optional<Intent> createIntent(Context context, String deeplink, String referringView) {
        return createIntent(context, StoreURLComponents.componentsFromString(deeplink), referringView);
    }


    public static Optional<Intent> createIntent(Context context, StoreURLComponents components, String referringView) {
        // The checks are ordered. A link that is not a store link yields nothing; a product id
        // wins over a collection id; a collection-only link is routed to
        // StoreProductCollectionActivity. Deeplinked products never carry a referring collection
        // id.
        if (components.getStoreType() == StoreType.NotAStore) {
            return Optional.absent();
        } else if (components.getProductId().isPresent()) {
            return Optional.of(
                    createIntent(context,
                            components.getProductId().get(),
                            components.getDiscountId(),
                            referringView,
                            components.getMensProductId(),
                            components.getWomensProductId(),
                            Optional.absent(),
                            components.getCampaign(),
                            components.getSource(),
                            components.getMedium()));
        } else if (components.getCollectionId().isPresent()) {
            return StoreProductCollectionActivity.createIntent(context, components);
        } else {
            return Optional.absent();
        }
    }
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws, so
        // these two calls cannot move below it.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        setContentView(R.layout.activity_store_product);
        // Must follow setContentView so the @BindView fields and @OnClick handlers resolve against
        // the inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // getSupportActionBar is only non-null after setSupportActionBar, so these two lines keep
        // this order.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        productId = getIntent().getStringExtra("productId");

        // These three extras let the page show a title, price and image before the product loads.
        // The createIntent helpers in this class never write them, so pages opened through those
        // helpers start with empty text and no placeholder image.
        String productTitle = getIntent().getStringExtra("ProductTitleIntent");
        String imageUrl = getIntent().getStringExtra("ProductImageIntent");
        String productPrice = getIntent().getStringExtra("ProductPriceIntent");

        this.productTitle.setText(productTitle);
        this.productPrice.setText(productPrice);

        // A null or empty URL is skipped, which leaves placeHolderImage absent, so
        // storeProductAction starts on the color at index 0.
        if (imageUrl != null && !imageUrl.equals("")) {
            Picasso.get()
                    .load(imageUrl)
                    .into(productImagePlaceholder);

            placeHolderImage = Optional.of(imageUrl);
        }

        if (getIntent().hasExtra("discountId")) {
            discountId = Optional.fromNullable(getIntent().getStringExtra("discountId"));
        }

        if (getIntent().hasExtra("mensProductId")) {
            mensProductId = Optional.fromNullable(getIntent().getStringExtra("mensProductId"));
        }

        if (getIntent().hasExtra("womensProductId")) {
            womensProductId = Optional.fromNullable(getIntent().getStringExtra("womensProductId"));
        }

        if (getIntent().hasExtra("referringCollectionId")) {
            referringCollectionId = Optional.fromNullable(getIntent().getStringExtra("referringCollectionId"));
        }

        if (getIntent().hasExtra("medium")) {
            referringMedium = Optional.fromNullable(getIntent().getStringExtra("medium"));
        }

        if (getIntent().hasExtra("campaign")) {
            referringCampaign = Optional.fromNullable(getIntent().getStringExtra("campaign"));
        }

        if (getIntent().hasExtra("source")) {
            referringSource = Optional.fromNullable(getIntent().getStringExtra("source"));
        }

        referringViewName = getIntent().getStringExtra("Referring View");

        // productImages is still absent at this point, so the pager starts with zero pages until
        // setSelectedColor fills it.
        productImageViewPagerAdapter = new ProductImageAdapter(this);
        productImageViewPager.setAdapter(productImageViewPagerAdapter);
        sliderPageHandler = new SliderViewPageHandler(productImageViewPager, sliderView);
        // Keeps touches from being split between the pager's child views.
        productImageViewPager.setMotionEventSplittingEnabled(false);

        // Color swatches scroll horizontally in a single row.
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        colorSelectionRecyclerView.setLayoutManager(layout);

        // A four-column grid of equal-width columns. It starts at alpha 0, which the section
        // toggles read as closed.
        sizeSelectionGridView = new StoreSelectionGridView(this);

// Create the layout params for our GridView
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 20, 0, 20);

        sizeSelectionGridView.setLayoutParams(lp);
        sizeSelectionGridView.setNumColumns(4);
        sizeSelectionGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        sizeSelectionGridView.setVerticalSpacing(20);
        sizeSelectionGridView.setHorizontalSpacing(20);
        sizeSelectionGridView.setGravity(4);
        sizeSelectionGridView.setAlpha(0f);

        sizeSelectionAdapter = new SizeSelectionAdapter();
        sizeSelectionGridView.setAdapter(sizeSelectionAdapter);
        // The tap goes through setSelectedSize, which may refuse a size whose matching variants
        // are not all available.
        sizeSelectionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Optional<StoreProductSize> size = Optional.of(sizeSelectionAdapter.getItem(position));
                StoreProductActivity.this.setSelectedSize(size);
            }
        });

        // Inserted at index 0 so it sits below any other children the container has in the layout.
        sizeSelectionGridViewContainer.addView(sizeSelectionGridView, 0);

        // Built exactly like the size grid, so that both section toggles treat alpha 0 as closed
        // in the same way.
        widthSelectionGridView = new StoreSelectionGridView(this);

// Create the layout params for our GridView
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 0, 20);

        widthSelectionGridView.setLayoutParams(layoutParams);
        widthSelectionGridView.setNumColumns(4);
        widthSelectionGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        widthSelectionGridView.setVerticalSpacing(20);
        widthSelectionGridView.setHorizontalSpacing(20);
        widthSelectionGridView.setGravity(4);
        widthSelectionGridView.setAlpha(0f);

        widthSelectionAdapter = new WidthSelectionAdapter();
        widthSelectionGridView.setAdapter(widthSelectionAdapter);
        // The tap goes through setSelectedWidth, which applies the same availability rule as
        // sizes.
        widthSelectionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Optional<StoreProductWidth> width = Optional.of(widthSelectionAdapter.getItem(position));
                StoreProductActivity.this.setSelectedWidth(width);
            }
        });

        widthSelectionGridViewContainer.addView(widthSelectionGridView, 0);

        // Shows the starting quantity of 1 before any plus or minus click.
        quantityChosenLabel.setText(quantity.toString());

        // Default screen attributes. "Product Name" and "Product Price" are replaced later through
        // putAnalyticsAttribute once the product and price are known, and "Action Taken" is
        // replaced on checkout or share.
        Map<String, String> defaultAttributes = new HashMap<>();
        defaultAttributes.put("Product Name", "No Product");
        defaultAttributes.put("Referring View", referringViewName);
        defaultAttributes.put("Action Taken", "No Action");
        defaultAttributes.put("Medium", referringMedium.isPresent() ? referringMedium.get() : "Organic");
        defaultAttributes.put("Campaign", referringCampaign.isPresent() ? referringCampaign.get() : "Organic");
        defaultAttributes.put("Source", referringSource.isPresent() ? referringSource.get() : "Organic");
        defaultAttributes.put("Product Price", "");
        analyticsTrackerDelegate.setDefaultAttributesWithMap(defaultAttributes);
    }

    /**
     * Posted to the scroll view so it runs after the pending layout pass, when getBottom reflects
     * the opened section. The target scroll Y is the view's bottom, plus the discount banner's
     * height when the banner is visible. For example, a bottom of 900 with a 120 px banner scrolls
     * to 1020.
     */
    private final void focusOnView(final View sizeSelectionGridView) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (StoreProductActivity.this.discountEyebrow.getVisibility() != View.VISIBLE) {
                    StoreProductActivity.this.scrollView.smoothScrollTo(0, sizeSelectionGridView.getBottom());
                } else {
                    StoreProductActivity.this.scrollView.smoothScrollTo(0, sizeSelectionGridView.getBottom() + StoreProductActivity.this.discountEyebrow.getHeight());
                }
            }
        });
    }

    /**
     * Used by setSelectedColor to hide the slider and its background when a color has fewer than
     * two images.
     */
    public void hideView(View view) {
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(0f);
        view.animate()
                .alpha(1f)
                .setDuration(500);
    }

    /**
     * Fades the view in from alpha 0 over 500 ms after making it visible.
     */
    public void revealView(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate()
                .alpha(1f)
                .setDuration(500);
    }

    public void reloadPage() {
        // Nothing happens before a product is loaded. After that, it relies on sizes, widths and
        // productImages having been filled by setSelectedColor.
        if (product.isPresent()) {
            productTitle.setText(product.get().name());

            revealView(colorSelectionRecyclerView);

            // The placeholder image stays up when the selected color has no images, so the page is
            // never left blank.
            if (productImages.isPresent() && productImages.get().size() > 0) {
                productImageViewPager.setVisibility(View.VISIBLE);
                productImagePlaceholder.setVisibility(View.INVISIBLE);
            }

            // The size section needs more than one size, while the width section needs only one.
            // For unreleased products both sections and the quantity picker stay hidden.
            if (sizes.size() > 1 && !product.get().isUnreleased()) {
                revealView(sizeContainerView);
            }

            if (widths.size() > 0 && !product.get().isUnreleased()) {
                revealView(widthContainerView);
            }

            if (product.get().isUnreleased()) {
                quantityContainer.setVisibility(View.GONE);
            }

            // The description HTML is loaded with an explicit UTF-8 content type. The encoding
            // argument is null, so the data is not treated as base64.
            productDescriptionWebView.loadData(product.get().htmlDescription(), "text/html; charset=UTF-8", null);

            // Redraws the swatches so the selected border matches selectedColor.
            colorSelectionAdapter.notifyDataSetChanged();

            scrollView.smoothScrollTo(0, 0);
        }
    }

    private void setSelectedColor(Optional<StoreProductColor> selectedColor) {
        // An absent color only resets the label and leaves sizes, widths and images as they were.
        if (selectedColor.isPresent()) {
            this.selectedColor = selectedColor;
            colorSelectionTextView.setText(selectedColor.get().getName());
            productImages = Optional.fromNullable(StoreManager.getInstance().getImagesForColor(product.get(), selectedColor, selectedSize, selectedWidth));
            // Filtered by color only, because size and width are cleared just below.
            sizes = product.get().getSizes(this.selectedColor, Optional.absent());
            widths = product.get().getWidths(this.selectedColor, Optional.absent());

            // Any earlier size and width are dropped, because they may not exist for the new
            // color. Their labels are cleared too.
            if (selectedSize.isPresent()) {
                selectedSize = Optional.absent();
                updateSizeText();
            }

            if (selectedWidth.isPresent()) {
                selectedWidth = Optional.absent();
                updateWidthText();
            }

            // A color with exactly one width gets that width chosen through setSelectedWidth,
            // which also narrows sizes to that width.
            if (widths.size() == 1) {
                setSelectedWidth(Optional.fromNullable(widths.get(0)));
            }

            sizeSelectionAdapter.notifyDataSetChanged();
            productImageViewPagerAdapter.notifyDataSetChanged();

            // The slider bar appears only with two or more images. Its width is the screen width
            // divided by the image count, so 1080 px over 4 images gives 270 px, and
            // SliderViewPageHandler moves it one bar width per page.
            if (productImages.isPresent() && productImages.get().size() > 1) {
                //Slider bar background
                Point size = new Point();
                getWindowManager().getDefaultDisplay().getSize(size);

                ViewGroup.LayoutParams params = sliderView.getLayoutParams();

                params.width = (size.x / productImages.get().size());

                sliderView.setLayoutParams(params);

                sliderPageHandler.setPageCount(productImages.get().size());
                productImageViewPager.addOnPageChangeListener(sliderPageHandler);
                revealView(sliderView);

                revealView(sliderBackground);
            } else {
                hideView(sliderView);
                hideView(sliderBackground);
            }

            widthSelectionAdapter.notifyDataSetChanged();

            // The size row is shown when there are several sizes and the product is released. It
            // is only flipped from GONE here, so a row that is already visible is left alone.
            if (sizes.size() > 1 && !product.get().isUnreleased()) {
                if (sizeContainerView.getVisibility() == View.GONE && !sizes.isEmpty()) {
                    sizeContainerView.setVisibility(View.VISIBLE);
                    sizeDividerBottom.setVisibility(View.VISIBLE);
                }
            } else {
                sizeContainerView.setVisibility(View.GONE);
                sizeDividerBottom.setVisibility(View.GONE);
            }

            // Same rule for widths, except that a single width is enough to show the row.
            if (widths.size() > 0 && !product.get().isUnreleased()) {
                if (widthContainerView.getVisibility() == View.GONE && !widths.isEmpty()) {
                    widthContainerView.setVisibility(View.VISIBLE);
                    widthDividerBottom.setVisibility(View.VISIBLE);
                }
            } else {
                widthContainerView.setVisibility(View.GONE);
                widthDividerBottom.setVisibility(View.GONE);
            }

            // Price and button state are recomputed last, after the new color's variants and the
            // auto-selected width are in place.
            showPrice();

            checkAvailability();
        } else {
            colorSelectionTextView.setText(getResources().getString(R.string.color_selection_default_title));
        }
    }

    @Override
    public void onBackPressed() {
        // Brings the placeholder back before the exit transition. Any pending checkout is
        // cancelled so it cannot open after the page is closed.
        productImagePlaceholder.setVisibility(View.VISIBLE);
        super.onBackPressed();
        showCheckoutHandler.removeCallbacks(showCheckoutRunnable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_store_product, menu);

        // The bag icon is a custom action view, so its clicks are wired here rather than through
        // onOptionsItemSelected.
        RelativeLayout shoppingBagView = (RelativeLayout) menu.findItem(R.id.action_shopping_cart).getActionView();

        shoppingBagQuantityText = (TextView) shoppingBagView.findViewById(R.id.shoppingCartTextView);
        shoppingBagButton = (ImageButton) shoppingBagView.findViewById(R.id.shoppingCartImageButton);
        shoppingBagButton.setOnClickListener(v -> onShoppingBagClicked());

        // The badge shows the cart's item count and is hidden when the count is zero. This assumes
        // StoreManager has a shopping cart, because get() is called without a check.
        if (StoreManager.getInstance().getShoppingCart().get().getItemCount() > 0) {
            shoppingBagQuantityText.setVisibility(View.VISIBLE);
            shoppingBagQuantityText.setText(StoreManager.getInstance().getShoppingCart().get().getItemCount().toString());
        } else {
            shoppingBagQuantityText.setVisibility(View.INVISIBLE);
        }

        shoppingBagButton.setEnabled(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and home are handled here. Every other item goes to the superclass, whose result
        // is returned.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_share_product:
                onShareClicked();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels an email sign-up in progress. Its result is simply lost, and canClickBuy may
        // stay false until checkAvailability runs in onResume.
        if (collectEmailSubscription != null) {
            collectEmailSubscription.unsubscribe();
        }

        // Only the callback is removed. checkoutPending stays true, so onResume posts it again.
        showCheckoutHandler.removeCallbacks(showCheckoutRunnable);
    }

    @Override
    protected void onDestroy() {
        // Cancels any product fetch still in flight before the activity is torn down.
        productSubscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume loads the product. Later resumes only refresh the button, for example
        // after returning from checkout. When a gendered load is already under way, nothing is
        // reloaded.
        if (product.isPresent()) {
            checkAvailability();
        } else if (!genderChosen.isPresent()) {
            loadProduct();
        }

        // The bag views exist only after onCreateOptionsMenu has run, so the first resume may skip
        // this block. When it runs, it refreshes the badge after a visit to checkout.
        if (shoppingBagButton != null) {
            shoppingBagButton.setOnClickListener(v -> onShoppingBagClicked());

            if (StoreManager.getInstance().getShoppingCart().get().getItemCount() > 0) {
                shoppingBagQuantityText.setVisibility(View.VISIBLE);
                shoppingBagQuantityText.setText(StoreManager.getInstance().getShoppingCart().get().getItemCount().toString());
            } else {
                shoppingBagQuantityText.setVisibility(View.INVISIBLE);
            }

            shoppingBagButton.setEnabled(true);
        }

        // A checkout interrupted by a pause resumes at once rather than waiting another 2000 ms.
        if (checkoutPending) {
            showCheckoutHandler.post(showCheckoutRunnable);
        }
    }

    private void checkAvailability() {
        // Keeps the spinner above the button background, which this method recolors.
        addToBagLoading.bringToFront();
        if (product.isPresent()) {
            if (product.get().isUnreleased()) {
                //Sign up

                if (RKPreferenceManager.getInstance(this).isAddedToEmailList(product.get().productCollectionId().isPresent() ? product.get().productCollectionId().get() : productId)) {
                    // The sign-up key is the collection id when there is one, otherwise productId.
                    // The success handler in onClick writes the same key, so the "subscribed"
                    // state survives a reload.
                    canClickBuy = false;

                    buttonText.setText(getResources().getText(R.string.store_product_subscribed));
                    buttonText.setTextColor(ContextCompat.getColor(this, R.color.dark_blue_word));
                    buttonLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.semi_transparent_white));
                } else {
                    canClickBuy = true;

                    buttonText.setText(getResources().getText(R.string.store_product_signup));
                }
            } else {
                // The button is enabled only when the current selection has an available variant.
                // StoreManager.isVariantAvailable decides how absent selections count.
                if (StoreManager.isVariantAvailable(product.get(), selectedColor, selectedSize, selectedWidth)) {
                    canClickBuy = true;

                    buttonLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_gradient2_end));
                    buttonText.setText(getString(R.string.story_product_add_to_bag));
                } else {
                    canClickBuy = false;

                    buttonLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.darker_gray));
                    buttonText.setText(getString(R.string.store_product_not_available));
                }
            }
        }
    }

    /**
     * The overlay is made INVISIBLE with alpha 0, so ProductImageAdapter no longer sees it as
     * visible. canClickBuy is cleared while loading and set again here.
     */
    public void hideLoadingAnimation() {
        loadingAnimation.setAlpha(0f);
        loadingAnimation.setVisibility(View.INVISIBLE);
        canClickBuy = true;
    }

    /**
     * A 0.7 alpha overlay covers the page while canClickBuy is false.
     */
    public void showLoadingAnimation() {
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAlpha(.7f);
        canClickBuy = false;
    }

    /**
     * Checkout opens on completion, not on onNext. An error opens it too, when it is a
     * StoreCheckoutError that is neither a timeout nor out of stock. Every other error path,
     * when checkout follows an add to bag, removes the single matching variant from the cart
     * again, so a failed checkout does not leave the item just added.
     */
    private void showCheckout() {
        showLoadingAnimation();

        // The bag icon is disabled for the whole request. Only the error path re-enables it here;
        // after a successful launch, onResume re-enables it when the shopper comes back.
        shoppingBagButton.setEnabled(false);
        // Kept because inside the anonymous callbacks `this` refers to the callback, not the
        // activity.
        StoreProductActivity activityToPass = this;

        StoreManager.getInstance().createNewCheckoutOrUseExisting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IStoreCheckout>() {
                               @Override
                               public void call(IStoreCheckout cart) {
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(final Throwable e) {
                                   hideLoadingAnimation();

                                   if (e instanceof StoreCheckoutError) {
                                       StoreCheckoutError checkoutError = (StoreCheckoutError) e;

                                       // A timeout shows a toast and then falls through to the
                                       // rollback and button reset below.
                                       if (checkoutError.getStoreCheckoutValidation().isTimedOut()) {
                                           Toast.makeText(getBaseContext(), getResources().getString(R.string.store_timeout_error), Toast.LENGTH_LONG).show();
                                       } else {
                                           if (checkoutError.getStoreCheckoutValidation().getProductValidation().isOutOfStock()) {
                                               String errorMessage = checkoutError.getStoreCheckoutValidation().getProductValidation().getErrorMessage();

                                               new AlertDialog.Builder(StoreProductActivity.this)
                                                       .setTitle(R.string.store_out_of_stock)
                                                       .setPositiveButton(R.string.store_ok, null)
                                                       .setMessage(errorMessage)
                                                       .show();
                                           } else {
                                               // This branch opens checkout despite the error and
                                               // returns early. That skips the rollback, the
                                               // bag-button reset and checkAvailability.
                                               canClickBuy = true;

                                               StoreCheckoutActivity.launch(activityToPass, discount, "Product Page");

                                               hideLoadingAnimation();

                                               return;
                                           }
                                       }
                                   } else {
                                       Toast.makeText(getBaseContext(), getResources().getString(R.string.error_retrieving_product), Toast.LENGTH_LONG).show();
                                   }

                                   // The rollback uses the same rule as onClick, where exactly one
                                   // matching variant is what was added, and it runs only when
                                   // rollbackOnCheckoutError was set by the add-to-bag path.
                                   List<IStoreProductVariant> validVariants = StoreManager.getInstance().filterVariants(product.get(), selectedColor, selectedSize, selectedWidth);

                                   if (rollbackOnCheckoutError && validVariants.size() == 1) {
                                       IStoreProductVariant variant = validVariants.get(0);

                                       StoreManager.getInstance().getShoppingCart().get().removeVariant(variant);
                                   }

                                   shoppingBagButton.setEnabled(true);
                                   canClickBuy = true;

                                   // Restores the button text and color, which onClick replaced
                                   // with the holding text.
                                   checkAvailability();
                               }
                           }, new Action0() {
                               @Override
                               public void call() {
                                   // Normal path: the checkout stream completed, so checkout opens
                                   // with any fetched discount and "Product Page" as the referrer.
                                   canClickBuy = true;

                                   StoreCheckoutActivity.launch(activityToPass, discount, "Product Page");

                                   hideLoadingAnimation();
                               }
                           }
                );
    }

    /**
     * Clears checkoutPending before starting checkout, so a pause during the checkout request does
     * not queue it twice. It also marks this checkout as following an add to bag.
     */
    private Runnable showCheckoutRunnable = new Runnable() {
        @Override
        public void run() {
            canClickBuy = true;
            checkoutPending = false;
            rollbackOnCheckoutError = true;
            addToBagLoading.setVisibility(View.INVISIBLE);
            showCheckout();
        }
    };

    @OnClick(R.id.buttonLayout)
    public void onClick() {
        // Ignored until a product is loaded and while canClickBuy is false, which is what blocks
        // double taps during requests.
        if (product.isPresent() && canClickBuy) {
            if (product.get().isUnreleased()) {
                // Unreleased products sign the stored email up instead of selling. canClickBuy
                // stays false after success, so the button stays inert.
                canClickBuy = false;
                addToBagLoading.setVisibility(View.VISIBLE);

                RKWebClient webClient = new RKWebClient(this);

                // The response is delayed by 2000 ms before it reaches the main thread, so the
                // spinner is visible for at least that long. The subscription is kept so onPause
                // can cancel it.
                collectEmailSubscription = StoreManager.fromV2(webClient.buildRequest()
                        .collectEmail(RKPreferenceManager.getInstance(this).getEmail(), product.get().productId()))
                        .delay(2000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<WebServiceResponse>() {
                                       @Override
                                       public void call(WebServiceResponse webServiceResponse) {
                                           // Records the sign-up under the same key that
                                           // checkAvailability checks, so the subscribed look
                                           // persists after a reload.
                                           RKPreferenceManager.getInstance(StoreProductActivity.this).addToEmailList(product.get().productCollectionId().isPresent() ? product.get().productCollectionId().get() : productId);

                                           buttonText.setText(getResources().getText(R.string.store_product_subscribed));
                                           buttonText.setTextColor(ContextCompat.getColor(StoreProductActivity.this, R.color.dark_blue_word));
                                           buttonLayout.setBackgroundColor(ContextCompat.getColor(StoreProductActivity.this, R.color.semi_transparent_white));

                                           addToBagLoading.setVisibility(View.INVISIBLE);
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           // Every failure shows the timeout message, whatever its
                                           // cause, and re-enables the button.
                                           Toast.makeText(StoreProductActivity.this, R.string.store_timeout_error, Toast.LENGTH_SHORT).show();

                                           addToBagLoading.setVisibility(View.INVISIBLE);

                                           canClickBuy = true;

                                           LogUtil.e("StoreProductActivity", throwable.getMessage());
                                       }
                                   }
                        );
            } else {
                List<IStoreProductVariant> validVariants = StoreManager.getInstance().filterVariants(product.get(), selectedColor, selectedSize, selectedWidth);

                // Exactly one variant must match. Zero or several matches mean a size or width is
                // still missing, which the else branch points out.
                if (validVariants.size() == 1) {
                    buttonText.setText(getResources().getString(R.string.checkout_store_holding_text));

                    canClickBuy = false;

                    addToBagLoading.setVisibility(View.VISIBLE);

                    shoppingBagButton.setEnabled(false);

                    IStoreProductVariant variant = validVariants.get(0);
                    // The variant is added to the cart before checkout starts. This is why
                    // showCheckout can remove it again when rollbackOnCheckoutError is true.
                    StoreManager.getInstance().getShoppingCart().get().addVariant(variant, quantity, product.get().getProductForVariant(variant));

                    canClickBuy = false;

                    scrollView.smoothScrollTo(0, 0);

                    // Analytics click event for the add to bag, carrying the product name and
                    // quantity, plus the page, intent and variant sku as internal-only properties.
                    Map<String, String> eventPropertiesMap = ImmutableMap.of(
                            "Product Name", product.get().name(),
                            "Quantity", quantity.toString());

                    Map<EventProperty, String> internalMap = ImmutableMap.of(
                            EventProperty.PAGE, "app.store.product-page",
                            EventProperty.CLICK_INTENT, "Checkout",
                            EventProperty.LOGGABLE_ID, variant.sku());

                    putAnalyticsAttribute("Action Taken", "Checkout");

                    EventLogger.getInstance(this).logClickEvent("app.store.product-page.add-to-bag",
                            "app.store.product-page",
                            Optional.of(LoggableType.COMMERCE),
                            Optional.of(eventPropertiesMap),
                            Optional.of(internalMap));

                    // Add-to-cart attribution event carrying the variant id, its price in both the
                    // price and revenue fields, the quantity, the product name and the sku.
                    ImmutableMap<String, Object> appsFlyerMap = ImmutableMap.<String, Object>builder()
                            .put("af_content_id", variant.getVariantId())
                            .put("af_price", variant.price())
                            .put("af_revenue", variant.price())
                            .put("af_quantity", quantity)
                            .put("af_param_1", product.get().name())
                            .put("af_param_2", variant.sku())
                            .build();

                    MarketingModule.INSTANCE.getAttributionTrackingService().logEvent("af_add_to_cart", new HashMap<>(appsFlyerMap));

                    // Checkout opens 2000 ms after the item is added to the cart. Pausing
                    // cancels this pending runnable and resuming posts it again, so leaving
                    // within that window does not open checkout while the page is left.
                    checkoutPending = true;
                    showCheckoutHandler.postDelayed(showCheckoutRunnable, 2000);

                } else {
                    // Restores the normal label. A missing choice is only flagged when that
                    // dimension actually has values for the current color and other selection.
                    buttonText.setText(getResources().getString(R.string.story_product_add_to_bag));
                    // Each missing choice gets an error border. When both size and width are
                    // missing, the width scroll is issued last. The target is the container's top.
                    if (product.get().getSizes(this.selectedColor, selectedWidth).size() > 0 && !selectedSize.isPresent()) {
                        sizeContainerView.setBackground(ContextCompat.getDrawable(this, R.drawable.error_border));
                        scrollView.smoothScrollTo(0, sizeContainerView.getTop());
                    }
                    if (product.get().getWidths(this.selectedColor, selectedSize).size() > 0 && !selectedWidth.isPresent()) {
                        widthContainerView.setBackground(ContextCompat.getDrawable(this, R.drawable.error_border));
                        scrollView.smoothScrollTo(0, widthContainerView.getTop());
                    }
                }
            }
        }
    }

    private void showPrice() {
        // Shows the price of the first variant matching the current selection. With only a color
        // chosen and several variants, that is the first variant's price. No matching variant
        // leaves the price text unchanged.
        if (product.isPresent()) {
            List<IStoreProductVariant> validVariants = StoreManager.getInstance().filterVariants(product.get(), selectedColor, selectedSize, selectedWidth);

            if (validVariants.size() != 0) {
                IStoreProductVariant variant = validVariants.get(0);

                final String productPriceText = RKDisplayUtils.formatPrice(variant.price());

                putAnalyticsAttribute("Product Price", productPriceText);

                this.productPrice.setText(productPriceText);

                // The discount is fetched again on each call, with the variant price. The pair
                // holds the discounted price first and the discount second.
                if (discountId.isPresent()) {
                    StoreManager.getInstance().getDiscount(this, discountId.get(), Optional.of(variant.price()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(pair -> {
                                        discount = Optional.fromNullable(pair.second);

                                        // The price is struck through only when the discount
                                        // applies to this product and referring collection. The
                                        // discounted price replaces it only when the response
                                        // carries one.
                                        if (discount.isPresent() && discount.get().appliesTo(product, referringCollectionId)) {
                                            productStrikeThroughPrice.setText(productPriceText);
                                            productStrikeThroughPrice.setPaintFlags(productStrikeThroughPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                            if (pair.first.isPresent()) {
                                                StoreProductActivity.this.productPrice.setText(RKDisplayUtils.formatPrice(pair.first.get()));
                                            }

                                            revealView(productStrikeThroughPrice);
                                            revealView(StoreProductActivity.this.productPrice);

                                            showDiscountBanner(discount);
                                        }
                                    },
                                    e -> LogUtil.e("StoreProductActivity", e.getMessage())
                            );

                } else {
                    // Without a discount code the struck-through price is hidden entirely.
                    this.productPrice.setText(productPriceText);
                    productStrikeThroughPrice.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showDiscountBanner(Optional<StoreDiscount> discount) {
        // Drawing the banner is left to AnimationUtil. Its visibility also changes how far
        // focusOnView scrolls.
        AnimationUtil.showDiscountBanner(this, discountEyebrow, true, stickerText, bannerText, discount);
    }

    public void onShoppingBagClicked() {
        // Nothing was added on this path, so a failed checkout must not remove anything from the
        // cart.
        rollbackOnCheckoutError = false;
        showCheckout();
    }

    public void onShareClicked() {
        // Logs the share with the first matching variant's sku when there is one, then offers
        // productShareUrl with UTM parameters through the system chooser.
        List<IStoreProductVariant> validVariants = StoreManager.getInstance().filterVariants(product.get(), selectedColor, selectedSize, selectedWidth);

        Map<EventProperty, String> internalOnlyMap;

        if (validVariants.size() > 0) {
            IStoreProductVariant variant = validVariants.get(0);
            internalOnlyMap = ImmutableMap.of(
                    EventProperty.PAGE, "app.store.product-page",
                    EventProperty.CLICK_INTENT, "Share",
                    EventProperty.LOGGABLE_ID, variant.sku());
        } else {
            internalOnlyMap = ImmutableMap.of(
                    EventProperty.PAGE, "app.store.product-page",
                    EventProperty.CLICK_INTENT, "Share");
        }

        Map<String, String> eventPropertiesMap = ImmutableMap.of(
                "Product Name", product.get().name());

        analyticsTrackerDelegate.putAnalyticsAttribute("Action Taken", "Share");

        EventLogger.getInstance(this).logClickEvent("app.store.product-page.share-product",
                "app.store.product-page",
                Optional.of(LoggableType.COMMERCE),
                Optional.of(eventPropertiesMap),
                Optional.of(internalOnlyMap));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        // productShareUrl ends in the product handle, so the query string is appended directly
        // after it.
        String shareDeeplink = productShareUrl;
        final String utmTracking = "?utm_source=social-share&utm_medium=in-app&utm_campaign=android";
        shareDeeplink += utmTracking;

        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.store_product_share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, shareDeeplink);
        startActivity(Intent.createChooser(intent, getString(R.string.share_store_product_dialog_title)));
    }

    @OnClick(R.id.quantityPlusButton)
    public void onQuantityPlusClick() {
        // No upper bound is enforced here.
        quantity++;

        quantityChosenLabel.setText(quantity.toString());
    }

    @OnClick(R.id.quantityMinusButton)
    public void onQuantityMinusClick() {
        // Quantity never drops below 1, so a cart add always carries at least one item.
        if (quantity > 1) {
            quantity--;

            quantityChosenLabel.setText(quantity.toString());
        }
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        // Tags this screen's analytics as commerce, with the page name below as its view event.
        return Optional.of(LoggableType.COMMERCE);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.store.product-page");
    }

    /**
     * Reads the product's colors straight from the activity, so it shows nothing while product is
     * absent. A tap on a swatch calls setSelectedColor.
     */
    public class ColorSelectionAdapter extends RecyclerView.Adapter<ColorSelectionAdapter.ColorSelectionViewHolder> {

        /**
         * Remembers the previously selected cell, so a tap can refresh both the old and the new
         * cell without a full rebind.
         */
        private int selectedItemIndex = 0;

        public ColorSelectionAdapter(int indexColor) {
            this.selectedItemIndex = indexColor;
        }

        @Override
        public int getItemCount() {
            return product.isPresent() ? product.get().getColors().size() : 0;
        }


        @Override
        public void onBindViewHolder(final ColorSelectionViewHolder holder, final int position) {
            StoreProductColor color = product.get().getColors().get(position);

            holder.color = color;
            holder.position = position;
            // Reset on every bind, because a recycled holder may carry a false value left by a
            // failed image load.
            holder.canSelect = true;
            holder.cellBackgroundView.setVisibility(View.VISIBLE);

            // A swatch whose image fails to load is hidden and cannot be selected. A swatch with
            // no image URL stays selectable.
            if (color.getColorImage().isPresent()) {
                Picasso.get().load(color.getColorImage().get().toString()).into(holder.colorImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.canSelect = false;
                        holder.cellBackgroundView.setVisibility(View.GONE);
                    }
                });
            }

            // The selected swatch shows only the selected border, and every other swatch shows
            // only the plain border.
            if (selectedColor.isPresent() && color.equals(selectedColor.get())) {
                holder.notSelectedBorder.setVisibility(View.INVISIBLE);
                holder.selectedBorder.setVisibility(View.VISIBLE);
            } else {
                holder.notSelectedBorder.setVisibility(View.VISIBLE);
                holder.selectedBorder.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        public ColorSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_color_selection_cell, parent, false);
            return new ColorSelectionViewHolder(v);
        }

        /**
         * Keeps the color and position bound last, so a click selects exactly what the cell shows.
         */
        public class ColorSelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.colorImageView)
            ImageView colorImageView;
            @BindView(R.id.notSelectedBorder)
            View notSelectedBorder;
            @BindView(R.id.selectedBorder)
            View selectedBorder;
            @BindView(R.id.cellBackgroundView)
            FrameLayout cellBackgroundView;
            StoreProductColor color;
            int position;
            boolean canSelect = true;

            public ColorSelectionViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Both the old and the new cell are redrawn before the index moves. Going from
                // swatch 0 to swatch 2 refreshes cells 0 and 2 and leaves the index at 2.
                if (canSelect) {
                    setSelectedColor(Optional.of(color));

                    notifyItemChanged(selectedItemIndex);
                    notifyItemChanged(position);

                    selectedItemIndex = position;
                }
            }
        }
    }

    /**
     * Backed by the activity's sizes field, read on every call, so replacing that list takes
     * effect only after notifyDataSetChanged.
     */
    public class SizeSelectionAdapter extends BaseAdapter {

        public SizeSelectionAdapter() {
        }

        @Override
        public int getCount() {
            return sizes.size();
        }

        @Override
        public StoreProductSize getItem(int position) {
            return sizes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from the size's hashCode, so the grid treats equal sizes as the same
            // item.
            return sizes.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Cells are square, sized to the grid's column width, and the size is set only when a
            // cell is first inflated.
            final int columnWidth = ((GridView) parent).getColumnWidth();

            final SizeSelectionCellViewHolder holder;

            // Recycled views carry their holder in the tag, so inflation happens only for new
            // cells.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.collection_product_view, parent, false);
                holder = new SizeSelectionCellViewHolder(convertView);
                holder.view.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
                convertView.setTag(holder);
            } else {
                holder = (SizeSelectionCellViewHolder) convertView.getTag();
            }

            StoreProductSize size = getItem(position);

            // A size counts as available only if every variant matching it, together with the
            // current color and width, is available. An empty match list counts as available. This
            // is the same rule setSelectedSize uses to accept a tap.
            List<IStoreProductVariant> validVariants = StoreManager.filterVariants(product.get(), selectedColor, Optional.of(size), selectedWidth);

            boolean isAvailable = true;

            for (IStoreProductVariant variant : validVariants) {
                isAvailable = isAvailable && variant.isAvailable();
            }

            if (!isAvailable) {
                holder.view.setBackground(ContextCompat.getDrawable(StoreProductActivity.this, R.drawable.selection_background_unavailable));
            } else {
                holder.view.setBackground(ContextCompat.getDrawable(StoreProductActivity.this, R.drawable.selection_background));
            }

            holder.titleTextView.setText(getItem(position).getName());

            if (selectedSize.isPresent() && size.equals(selectedSize.get())) {
                //Selected

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.view.setElevation(cardElevation);
                }

                // Selecting is posted to run after the current pass, while deselecting happens at
                // once.
                holder.view.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.view.setSelected(true);
                    }
                });
            } else {
                //Not Selected

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.view.setElevation(0);
                }

                holder.view.setSelected(false);
            }

            return holder.view;
        }

        public class SizeSelectionCellViewHolder {
            public TextView titleTextView;

            public View view;

            public SizeSelectionCellViewHolder(View v) {
                view = v;
                titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            }
        }
    }

    /**
     * Mirror of SizeSelectionAdapter over the widths field, with the candidate width taking the
     * place of the chosen width when availability is checked.
     */
    public class WidthSelectionAdapter extends BaseAdapter {

        public WidthSelectionAdapter() {
        }

        @Override
        public int getCount() {
            return widths.size();
        }

        @Override
        public StoreProductWidth getItem(int position) {
            return widths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return widths.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final int columnWidth = ((GridView) parent).getColumnWidth();

            final WidthSelectionCellViewHolder holder;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.collection_product_view, parent, false);
                holder = new WidthSelectionCellViewHolder(convertView);
                holder.view.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
                convertView.setTag(holder);
            } else {
                holder = (WidthSelectionCellViewHolder) convertView.getTag();
            }

            StoreProductWidth width = getItem(position);

            // Availability for each width cell: the width is tried against the current color and
            // size, and every matching variant must be available.
            List<IStoreProductVariant> validVariants = StoreManager.filterVariants(product.get(), selectedColor, selectedSize, Optional.of(width));

            boolean isAvailable = true;

            for (IStoreProductVariant variant : validVariants) {
                isAvailable = isAvailable && variant.isAvailable();
            }

            if (!isAvailable) {
                holder.view.setBackground(ContextCompat.getDrawable(StoreProductActivity.this, R.drawable.selection_background_unavailable));
            } else {
                holder.view.setBackground(ContextCompat.getDrawable(StoreProductActivity.this, R.drawable.selection_background));
            }

            holder.titleTextView.setText(getItem(position).getName());

            // Selected state mirrors the size grid: raised elevation and a posted
            // setSelected(true), otherwise flat and deselected.
            if (selectedWidth.isPresent() && width.equals(selectedWidth.get())) {
                //Selected

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.view.setElevation(cardElevation);
                }

                holder.view.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.view.setSelected(true);
                    }
                });
            } else {
                //Not Selected

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.view.setElevation(0);
                }

                holder.view.setSelected(false);
            }

            return holder.view;
        }

        public class WidthSelectionCellViewHolder {
            public TextView titleTextView;

            public View view;

            public WidthSelectionCellViewHolder(View v) {
                view = v;
                titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            }
        }
    }

    /**
     * One page per image of the selected color. Each page is inflated fresh, and a tap opens the
     * full-screen image activity at that index.
     */
    public class ProductImageAdapter extends PagerAdapter {

        private Context mContext;

        public ProductImageAdapter(Context context) {
            mContext = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return String.valueOf(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return productImages.isPresent() ? productImages.get().size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets its own inflated view. isViewFromObject compares by identity, because
            // that same view is returned as the page key.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.pager_product_image_item, container, false);

            final ProductImageViewHolder viewHolder = new ProductImageViewHolder(convertView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Transition names are built from the position, so page 2 gets "image_2".
                viewHolder.productImageView.setTransitionName("image_" + position);
            }
            viewHolder.index = position;

            if (productImages.isPresent()) {
                Picasso.get().load(productImages.get().get(position).toString()).into(viewHolder.productImageView);
            }

            container.addView(convertView);

            // The first page created also clears a loading overlay that is still showing.
            if (loadingAnimation.getVisibility() == View.VISIBLE) {
                hideLoadingAnimation();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.productImageView.setTransitionName("image_" + position);
            }


            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and rebuild every page on
            // notifyDataSetChanged. Without it, pages from the previous color would keep their old
            // images.
            return POSITION_NONE;
        }

        public class ProductImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.productImageView)
            ImageView productImageView;

            /**
             * Set on tap and cleared 500 ms later, so a double tap opens the image activity only
             * once.
             */
            boolean clicked = false;
            public int index = 0;
            View view;

            public ProductImageViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                view = itemView;
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (productImages.isPresent() && !clicked) {
                    clicked = true;

                    StoreProductImageActivity.showActivity(StoreProductActivity.this, productImageView, productImages.get(), index);

                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicked = false;
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Moves the slider bar by its left margin so it tracks swipes across the image pager.
     */
    public class SliderViewPageHandler implements ViewPager.OnPageChangeListener {

        private ViewPager viewPager;
        private View slider;
        private Optional<Integer> pageCount;

        public SliderViewPageHandler(ViewPager viewPager, View slider) {
            this.viewPager = viewPager;
            this.slider = slider;
            pageCount = Optional.absent();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Does nothing until setPageCount has run. Dividing the pixel offset by the page count
            // scales a full-page swipe down to one bar width. With a 270 px bar, 4 pages, position
            // 1 and a 540 px offset, the margin becomes 270 + 135 = 405.
            if (pageCount.isPresent()) {
                ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) slider.getLayoutParams());
                params.setMargins(
                        (params.width * position) + (positionOffsetPixels / pageCount.get()),
                        params.topMargin,
                        params.rightMargin,
                        params.bottomMargin
                );
                slider.setLayoutParams(params);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Snaps the bar to the exact slot of the settled page, for example 2 × 270 = 540 for
            // page 2.
            ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) slider.getLayoutParams());
            params.setMargins(
                    (params.width * position),
                    params.topMargin,
                    params.rightMargin,
                    params.bottomMargin
            );
            slider.setLayoutParams(params);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * Called by setSelectedColor with the image count before the listener is added.
         */
        public void setPageCount(Integer pageCount) {
            this.pageCount = Optional.of(pageCount);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with result code 1 carries the chosen gender, and that product is loaded.
        // Any other result for request 1 closes the page. Request 32 with result 20 closes it as
        // well.
        if (requestCode == 1) {
            if (resultCode == 1) {
                String gender = data.getStringExtra(SELECTED_GENDER);

                // The blur is cleared before the new load starts, so storeProductAction does not
                // draw it again.
                blurry = false;

                Blurry.delete(rootView);

                // Only "M" and "F" start a load. Any other value leaves the product that
                // loadProduct already requested.
                switch (gender) {
                    case "M":
                        genderChosen = Optional.of("M");
                        productSubscriptions.add(StoreManager.getInstance().getStoreProduct(this, mensProductId.get())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(storeProductAction, errorActionable));
                        break;
                    case "F":
                        genderChosen = Optional.of("F");
                        productSubscriptions.add(StoreManager.getInstance().getStoreProduct(this, womensProductId.get())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(storeProductAction, errorActionable));
                        break;
                }
            } else {
                finish();
            }
        } else if (requestCode == 32 && resultCode == 20) {
            finish();
        }
    }

    @OnClick({R.id.sizeSectionButton, R.id.sizeSectionTitle, R.id.sizeContainerView})
    public void onSizeSectionClick() {
        // Opening the size grid also closes the width grid and clears any error border left by
        // onClick. A second tap closes it.
        if (sizeSelectionGridView.getAlpha() == 0f) {
            sizeContainerView.setBackground(null);
            showSelectionSection(sizeSelectionGridViewContainer, sizeSelectionGridView, sizeSelectionGridView.getMeasuredHeight(), sizeSectionButton, sizeSectionSubtitle, 0);
            hideSelectionSection(widthSelectionGridViewContainer, widthSelectionGridView, widthSelectionGridView.getMeasuredHeight(), widthSectionButton, widthSectionSubtitle, 0);
        } else {
            hideSelectionSection(sizeSelectionGridViewContainer, sizeSelectionGridView, sizeSelectionGridView.getMeasuredHeight(), sizeSectionButton, sizeSectionSubtitle, 0);
        }
    }

    @OnClick({R.id.widthSectionButton, R.id.widthSectionTitle, R.id.widthContainerView})
    public void onWidthSectionClick() {
        // Same toggle for widths: opening it closes the size grid.
        if (widthSelectionGridView.getAlpha() == 0f) {
            widthContainerView.setBackground(null);
            showSelectionSection(widthSelectionGridViewContainer, widthSelectionGridView, widthSelectionGridView.getMeasuredHeight(), widthSectionButton, widthSectionSubtitle, 0);
            hideSelectionSection(sizeSelectionGridViewContainer, sizeSelectionGridView, sizeSelectionGridView.getMeasuredHeight(), sizeSectionButton, sizeSectionSubtitle, 0);
        } else {
            hideSelectionSection(widthSelectionGridViewContainer, widthSelectionGridView, widthSelectionGridView.getMeasuredHeight(), widthSectionButton, widthSectionSubtitle, 0);
        }
    }

    /**
     * Animates the container from 0 to the grid's measured height plus gridMarginBottom, so a 300
     * px grid opens to 340 px, while fading the grid in. Once the animation ends, the page scrolls
     * to the section. The duration argument only delays the arrow icon and the subtitle fade.
     */
    public void showSelectionSection(View gridViewContainer, View gridView, int gridViewHeight, final ImageButton sectionButton, TextView textView, long duration) {
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                sectionButton.setImageDrawable(ContextCompat.getDrawable(StoreProductActivity.this, R.drawable.ic_keyboard_arrow_up_black_24dp));
            }
        }, duration);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(gridView, "alpha", 1);

        ValueAnimator heightAnimator = AnimationUtil.animateHeightInRelativeLayout(gridViewContainer, 0, (gridViewHeight + gridMarginBottom));

        AnimatorSet set = new AnimatorSet();
        set.play(heightAnimator).with(alphaAnimation);
        set.setDuration(500);
        set.addListener(new RKAnimUtils.RKEndAnimatorListener(new Runnable() {
            @Override
            public void run() {
                focusOnView(gridViewContainer);
            }
        }));
        set.start();

        textView.animate()
                .alpha(1f)
                .setDuration(300)
                .setStartDelay(duration);
    }

    /**
     * Reverse of showSelectionSection, without the scroll at the end. Closing a grid that is
     * already closed still runs the animation.
     */
    public void hideSelectionSection(View gridViewContainer, View gridView, int gridViewHeight, final ImageButton sectionButton, TextView textView, long duration) {
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                sectionButton.setImageDrawable(ContextCompat.getDrawable(StoreProductActivity.this, R.drawable.ic_keyboard_arrow_down_black_24dp));
            }
        }, duration);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(gridView, "alpha", 0);

        ValueAnimator heightAnimator = AnimationUtil.animateHeightInRelativeLayout(gridViewContainer, gridViewHeight + gridMarginBottom, 0);

        AnimatorSet set = new AnimatorSet();
        set.play(heightAnimator).with(alphaAnimation);
        set.setDuration(500);
        set.start();

        textView.animate()
                .alpha(0f)
                .setDuration(300)
                .setStartDelay(duration);
    }

    private void setSelectedSize(Optional<StoreProductSize> selectedSize) {
        // The choice is applied only when every variant matching it with the current color and
        // width is available. Otherwise the tap is ignored and the grid stays open.
        List<IStoreProductVariant> validVariants = StoreManager.filterVariants(product.get(), selectedColor, selectedSize, selectedWidth);

        boolean allAvailable = true;

        for (IStoreProductVariant variant : validVariants) {
            allAvailable = allAvailable && variant.isAvailable();
        }

        if (allAvailable) {
            this.selectedSize = selectedSize;
            updateSizeText();
            sizeSelectionAdapter.notifyDataSetChanged();
            // A 500 ms delay holds back the arrow and subtitle change until the grid has mostly
            // closed.
            hideSelectionSection(sizeSelectionGridViewContainer, sizeSelectionGridView, sizeSelectionGridView.getMeasuredHeight(), sizeSectionButton, sizeSectionSubtitle, 500);

            // Widths are narrowed to the chosen size. A single remaining width is chosen
            // automatically.
            widths = product.get().getWidths(selectedColor, this.selectedSize);
            widthSelectionAdapter.notifyDataSetChanged();

            if (widths.size() == 1) {
                setSelectedWidth(Optional.fromNullable(widths.get(0)));
            }
        }
    }

    private void setSelectedWidth(Optional<StoreProductWidth> selectedWidth) {
        // Same availability rule as setSelectedSize. Accepting a width narrows sizes to it, but a
        // single remaining size is not auto-selected.
        List<IStoreProductVariant> validVariants = StoreManager.filterVariants(product.get(), selectedColor, selectedSize, selectedWidth);

        boolean allAvailable = true;

        for (IStoreProductVariant variant : validVariants) {
            allAvailable = allAvailable && variant.isAvailable();
        }

        if (allAvailable) {
            this.selectedWidth = selectedWidth;
            updateWidthText();
            widthSelectionAdapter.notifyDataSetChanged();
            hideSelectionSection(widthSelectionGridViewContainer, widthSelectionGridView, widthSelectionGridView.getMeasuredHeight(), widthSectionButton, widthSectionSubtitle, 500);

            sizes = product.get().getSizes(selectedColor, this.selectedWidth);
            sizeSelectionAdapter.notifyDataSetChanged();
        }
    }

    public void updateSizeText() {
        // An absent size clears the label, which setSelectedColor relies on when it drops the old
        // size.
        if (selectedSize.isPresent()) {
            sizeSectionValue.setText(selectedSize.get().getName());
        } else {
            sizeSectionValue.setText(null);
        }
    }

    public void updateWidthText() {
        // An absent width clears its label in the same way.
        if (selectedWidth.isPresent()) {
            widthSectionValue.setText(selectedWidth.get().getName());
        } else {
            widthSectionValue.setText(null);
        }
    }

}
