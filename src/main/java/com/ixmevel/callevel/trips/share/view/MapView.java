/*
 * Builds the map tab of the share screen: it inflates the layout, shows a loading indicator, and
 * once the async handler delivers a GoogleMap, draws the trip route and fills the bottom stats
 * panel. A presenter and a view model must be bound before layout passes and before display,
 * because the layout listener, the click handlers and the map callback read both of them. Each
 * layout pass and each save or share tap hands the preview container to the presenter, which sizes
 * it back through setPreviewWidth and setPreviewHeight. onDestroy clears the binding, and map
 * callbacks that arrive later skip their view work.
 */
package com.ixmevel.callevel.trips.share.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.GenericMapRouteHelper;
import com.ixmevel.callevel.api.R;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.maps.GoogleMapImpl;
import com.ixmevel.callevel.pro.databinding.ShareMapViewBinding;
import com.ixmevel.callevel.DefaultMapRouteDisplayScheme;
import com.ixmevel.callevel.MapRouteDisplayScheme;
import com.ixmevel.callevel.VirtualRaceMapRouteDisplayScheme;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.share.ShareContract;
import com.ixmevel.callevel.trips.share.delgate.FontSizeDelegate;
import com.ixmevel.callevel.util.AsyncMapHandler;
import com.ixmevel.callevel.util.RouteSmootherImpl;
import com.google.android.gms.maps.GoogleMap;

import java.util.Optional;

public class MapView implements ShareContract.MapView {
    /**
     * Passed to the font-size delegate along with the preview container to size the stat values
     * against that container.
     */
    private static final int EDGE_SIZE_TO_RATIO = 17;
    /**
     * The unit text is this many points smaller than the value text, so a value size of 20 gives
     * units of 15.
     */
    private static final int VALUE_UNIT_SIZE_DIFFERENCE = 5;
    private static final String TAG = MapView.class.getCanonicalName();
    private final FontSizeDelegate fontSizeDelegate;
    private final Context applicationContext;
    private final AsyncMapHandler asyncMapHandler;
    /**
     * Set when the async handler delivers the map, which may be after onDestroy.
     */
    private GoogleMap googleMap;
    /**
     * Exists only after the map is ready; addRouteToMap depends on it.
     */
    private GenericMapRouteHelper mapRouteHelper;
    private ShareContract.ViewModel viewModel;
    private ShareContract.MapPresenter presenter;
    private ShareMapViewBinding binding;
    /**
     * Kept so onDestroy can remove the same listener instance it registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public MapView(final Context applicationContext, final AsyncMapHandler asyncMapHandler, final LayoutInflater layoutInflater, FontSizeDelegate fontSizeDelegate) {
        this.applicationContext = applicationContext.getApplicationContext();
        this.asyncMapHandler = asyncMapHandler;
        this.fontSizeDelegate = fontSizeDelegate;
        init(layoutInflater);
    }

    private void addRouteToMap() {
        // With no trip, or a trip with no device app, the route helper receives an empty string.
        String deviceApp = Optional.ofNullable(viewModel.getTrip())
                .map(Trip::getDeviceApp)
                .orElse("");
        mapRouteHelper.initWithTrip(viewModel.getTripPoints(), null, null, deviceApp);
    }

    private void createMapRouteHelper(GoogleMap googleMap) {
        mapRouteHelper = new GenericMapRouteHelper(
                new GoogleMapImpl(googleMap),
                applicationContext,
                new RouteSmootherImpl(),
                getMapRouteDisplayScheme(),
                0
        );
    }

    private MapRouteDisplayScheme getMapRouteDisplayScheme() {
        // Trips with an empty virtual event UUID get the default route styling, and all others get
        // the virtual race styling.
        return TextUtils.isEmpty(viewModel.getTrip().getVirtualEventUUID()) ?
                DefaultMapRouteDisplayScheme.INSTANCE :
                VirtualRaceMapRouteDisplayScheme.INSTANCE;
    }

    private void hideLoadingProgressBar() {
        binding.loadingView.setVisibility(View.GONE);
        binding.loadingAnimation.setVisibility(View.GONE);
    }

    private void init(LayoutInflater layoutInflater) {
        binding = ShareMapViewBinding.inflate(layoutInflater);
        // This fires on every layout pass until onDestroy removes it. The presenter must be bound
        // before the first pass.
        globalLayoutListener = () -> presenter.onTabViewUpdated(this, binding.shareMapPreviewContainer, binding.shareMapControlsContainer);
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        setSaveBtnClick();
        setShareBtnClick();
        showLoadingProgressBar();
        // Forwards the map view's create step with no saved state; the map is requested later in
        // display.
        createGoogleMapView();
        binding.shareRkLogo.setColorFilter(ContextCompat.getColor(applicationContext, R.color.asicsAccent));
    }

    private void setSaveBtnClick() {
        binding.activitySaveButton.setOnClickListener(v -> onSaveBtnClicked());
    }

    private void setShareBtnClick() {
        binding.activityShareButton.setOnClickListener(v -> onShareBtnClicked());
    }

    private void setupBottomStatsView() {
        binding.shareBottomStats.bindTrip(viewModel.getTrip());
        binding.shareBottomStats.setTopMargin(0);
        binding.shareBottomStats.setBottomMargin(5);
        binding.shareBottomStats.setTextLabelFontColors(ContextCompat.getColor(applicationContext, R.color.asicsAccent));
        binding.shareBottomStats.setTextLabelTypeface();
        // Both font sizes depend on the preview container's current size, so they are fixed at the
        // moment the map arrives.
        int fontSize = fontSizeDelegate.getFontSize(binding.shareMapPreviewContainer, applicationContext, EDGE_SIZE_TO_RATIO);
        binding.shareBottomStats.setValueFontSize(fontSize);
        binding.shareBottomStats.setUnitFontSize(fontSize - VALUE_UNIT_SIZE_DIFFERENCE);
    }

    private void showGoogleMapView() {
        binding.map.setVisibility(View.VISIBLE);
    }

    private void showLoadingProgressBar() {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.loadingAnimation.setVisibility(View.VISIBLE);

    }

    @Override
    public void bindPresenter(final ShareContract.MapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindViewModel(final ShareContract.ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    protected void createGoogleMapView() {
        binding.map.onCreate(null);
    }

    @Override
    public void display() {
        // The handler receives the map, then runs the queued operation below with it.
        binding.map.getMapAsync(asyncMapHandler);
        asyncMapHandler.addDelayedOperation(googleMap -> {
            // onDestroy may already have cleared the binding, so view work is skipped then, while
            // the map is still stored and its gestures configured.
            if (binding != null) {
                hideLoadingProgressBar();
                showGoogleMapView();
            }
            this.googleMap = googleMap;
            // With scroll gestures off, drags in the preview cannot move the camera away from the
            // route.
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            
            if(binding != null) {
                // The helper must exist before addRouteToMap uses it.
                createMapRouteHelper(this.googleMap);
                setupBottomStatsView();
                addRouteToMap();
            }
        });
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The listener reads the binding, so it is removed before the binding is cleared. After
        // this call, getRootView, the button handlers and the preview setters must not run, since
        // they dereference the binding.
        binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        binding.map.onDestroy();
        binding = null;
    }

    public void onSaveBtnClicked() {
        presenter.onSaveClicked(binding.shareMapPreviewContainer);
    }

    public void onShareBtnClicked() {
        presenter.onShareClicked(binding.shareMapPreviewContainer);
    }

    @Override
    public void setPreviewHeight(int h) {
        LogUtil.d(TAG, "Preview size height: " + h);
        // Each requestLayout triggers another layout pass, which calls the presenter again.
        // Skipping equal heights stops that loop once the size settles.
        if (h != binding.shareMapPreviewContainer.getLayoutParams().height) {
            binding.shareMapPreviewContainer.getLayoutParams().height = h;
            binding.shareMapPreviewContainer.requestLayout();
        }
    }

    @Override
    public void setPreviewWidth(int w) {
        LogUtil.d(TAG, "Preview size width: " + w);
        // The same guard as setPreviewHeight, here for width, stops repeated layout passes.
        if (w != binding.shareMapPreviewContainer.getLayoutParams().width) {
            binding.shareMapPreviewContainer.getLayoutParams().width = w;
            binding.shareMapPreviewContainer.requestLayout();
        }
    }

}
