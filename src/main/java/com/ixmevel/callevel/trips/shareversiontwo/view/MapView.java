/*
 * Builds the map share tab. Setup inflates the layout, wires the share and save buttons, shows the
 * loading indicator and calls onCreate on the Google map view; the root's global layouts are
 * reported to the presenter with the preview and controls containers. display requests the map and
 * queues an operation on the AsyncMapHandler. When that operation receives the GoogleMap, it swaps
 * the loading indicator for the map, disables scrolling, builds the route helper, fills the stats
 * bar and draws the trip's route. mapRouteHelper exists only after that callback, and the
 * presenter and view model must be bound before layout and display.
 */
package com.ixmevel.callevel.trips.shareversiontwo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.OnClick;

import com.ixmevel.callevel.DefaultMapRouteDisplayScheme;
import com.ixmevel.callevel.GenericMapRouteHelper;
import com.ixmevel.callevel.MapRouteDisplayScheme;
import com.ixmevel.callevel.VirtualRaceMapRouteDisplayScheme;
import com.ixmevel.callevel.component.TripStatsHeaderView.TripStatsView;
import com.ixmevel.callevel.maps.GoogleMapImpl;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.shareversiontwo.ShareContract;
import com.ixmevel.callevel.trips.shareversiontwo.delgate.FontSizeDelegate;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;
import com.ixmevel.callevel.util.AsyncMapHandler;
import com.ixmevel.callevel.core.util.TextUtils;
import com.google.android.gms.maps.GoogleMap;

public class MapView implements ShareContract.MapView {

    private static final String TAG = MapView.class.getName();

    private View rootView;
    private Context applicationContext;

    private GoogleMap googleMap;
    private TripStatsView tripStats;
    private GenericMapRouteHelper mapRouteHelper;
    private com.google.android.gms.maps.MapView googleMapView;
    private LinearLayout loadingView;
    private ProgressBar progressBar;
    private AsyncMapHandler asyncMapHandler;

    private ShareContract.MapPresenter presenter;
    private ShareContract.ViewModel viewModel;

    private FontSizeDelegate fontSizeDelegate;

    private View mapPreviewContainer;
    private View mapControlsContainer;

    public MapView(final Context context,
                   final AsyncMapHandler asyncMapHandler,
                   final LayoutInflater inflater,
                   final ButterKnifeWrapper butterKnifeWrapper,
                   final FontSizeDelegate fontSizeDelegate) {

        // Caution: Context passed in may not always be an Application context
        this.applicationContext = context.getApplicationContext();
        this.asyncMapHandler = asyncMapHandler;
        this.fontSizeDelegate = fontSizeDelegate;
        init(inflater, butterKnifeWrapper);
    }

    /**
     * Draws the trip's route on the map
     */
    private void addRouteToMap() {
        // Needs mapRouteHelper, which createMapRouteHelper sets just before this call in display's
        // queued operation.
        mapRouteHelper.initWithTrip(viewModel.getTripPoints(), null, null);
    }

    /**
     * method to instantiate the helper class which actually updates the routes shown on the map
     */
    private void createMapRouteHelper(GoogleMap googleMapObject) {
        mapRouteHelper = new GenericMapRouteHelper(new GoogleMapImpl(googleMapObject), applicationContext, getMapRouteDisplayScheme(), 0.0f);
    }

    /**
     * method to get a map route display scheme based on if this is a virtual race trip or not (if it's a non-racing trip, simply get the default map route display scheme)
     */
    private MapRouteDisplayScheme getMapRouteDisplayScheme() {
        // A trip whose virtual event UUID is empty gets the default scheme; any other trip gets
        // the virtual race scheme.
        return TextUtils.isEmpty(viewModel.getTrip().getVirtualEventUUID()) ? DefaultMapRouteDisplayScheme.INSTANCE : VirtualRaceMapRouteDisplayScheme.INSTANCE;
    }

    /**
     * Private helper method to hide the progress bar once the map is ready
     */
    private void hideLoadingProgressBar() {
        loadingView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Finds and initializes all needed views in code.
     *
     * @param inflater           an {@link LayoutInflater} for this view's XML
     * @param butterKnifeWrapper instance of {@link ButterKnifeWrapper}
     */
    @SuppressLint("InflateParams")
    private void init(final LayoutInflater inflater, final ButterKnifeWrapper butterKnifeWrapper) {
        rootView = inflater.inflate(R.layout.share_map_view, null);
        butterKnifeWrapper.bind(this, rootView);

        googleMapView = (com.google.android.gms.maps.MapView) butterKnifeWrapper.findById(rootView, R.id.google_map_view);
        tripStats = (TripStatsView) butterKnifeWrapper.findById(rootView, R.id.graphic_stats);
        loadingView = (LinearLayout) butterKnifeWrapper.findById(rootView, R.id.maps_loading);
        progressBar = (ProgressBar) butterKnifeWrapper.findById(rootView, R.id.progressBar);
        mapPreviewContainer = butterKnifeWrapper.findById(rootView, R.id.map_view_container);
        mapControlsContainer = butterKnifeWrapper.findById(rootView, 2131429324);

        // Fires on every layout pass; the size setters below skip requestLayout when nothing
        // changed, so this does not loop.
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    presenter.onTabViewUpdated(this, mapPreviewContainer, mapControlsContainer);
                });

        // The loading indicator stays visible from construction until display's queued operation
        // hides it.
        showLoadingProgressBar();

        // Load the map.
        createGoogleMapView();
    }

    /**
     * Sets up the stat bar below the map
     */
    private void setupBottomStatsView() {
        tripStats.bindTrip(viewModel.getTrip());
        tripStats.setTopMargin(0);
        // Unlike the graphic tab, a 5-unit bottom margin is kept, and the share-only stats layout
        // is not selected.
        tripStats.setBottomMargin(5);
        tripStats.setTextLabelFontColors(applicationContext.getResources().getColor(R.color.header_white));
        tripStats.setTextLabelTypeface();
        // Units are 5 smaller than values; if the delegate returns 17, units use 12.
        final int fontSize = fontSizeDelegate.getFontSize(mapPreviewContainer, applicationContext, 17);
        tripStats.setValueFontSize(fontSize);
        tripStats.setUnitFontSize(fontSize - 5);
        tripStats.makeUnitsLowerCase();
    }

    /**
     * private helper method to show the google map view
     */
    private void showGoogleMapView() {
        googleMapView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading view and progress bar
     */
    private void showLoadingProgressBar() {
        loadingView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindPresenter(final ShareContract.MapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindViewModel(final ShareContract.ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Creates the google map view
     */
    protected void createGoogleMapView() {
        // No saved state is passed, so the map view always starts fresh.
        googleMapView.onCreate(null);
    }

    @Override
    public void display() {
        googleMapView.getMapAsync(asyncMapHandler);
        // The queued operation receives the GoogleMap; nothing that depends on the map runs before
        // it.
        asyncMapHandler.addDelayedOperation(googleMap -> {
            hideLoadingProgressBar();
            showGoogleMapView();
            this.googleMap = googleMap;
            // Scrolling is disabled so the preview cannot be dragged away from the drawn route.
            googleMap.getUiSettings().setScrollGesturesEnabled(false);

            if (googleMapView != null) {
                createMapRouteHelper(this.googleMap);
                // The stats bar is filled only once the map is ready, unlike the graphic tab,
                // which fills it directly in display.
                setupBottomStatsView();
                addRouteToMap();
            }
        });
    }


    @Override
    public void setPreviewWidth(final int width) {
        Log.d(TAG, "Preview size width: " + width);

        if (width != mapPreviewContainer.getLayoutParams().width) {
            mapPreviewContainer.getLayoutParams().width = width;
            mapPreviewContainer.requestLayout();
        }
    }

    @Override
    public void setPreviewHeight(final int height) {
        Log.d(TAG, "Preview size height: " + height);

        if (height != mapPreviewContainer.getLayoutParams().height) {
            mapPreviewContainer.getLayoutParams().height = height;
            mapPreviewContainer.requestLayout();
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @OnClick(R.id.share_button)
    protected void onShareClicked() {
        presenter.onShareClicked(mapPreviewContainer);
    }

    /**
     * Package-private, which is still reachable from MapView_ViewBinding in the same package.
     */
    @OnClick(R.id.save_button)
    void onSaveCliked() {
        presenter.onSaveClicked(mapPreviewContainer);
    }
}
