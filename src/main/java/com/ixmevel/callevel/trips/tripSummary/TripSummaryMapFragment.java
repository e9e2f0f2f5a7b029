/*
 * Displays the current trip's points, and its saved route when it has one, on a map that starts
 * collapsed inside the trip summary. On first layout the fragment installs a LayoutTransition,
 * fixes the collapsed map height and waits for the map and its measured view. It then builds a
 * GenericMapRouteHelper with a display scheme picked from the trip and draws through
 * loadMapPoints. That method loads the route on the IO thread when the trip has a positive route
 * id. Clicking the collapsed map sets isMapExpanded, which is saved across recreation and turns
 * gestures and zoom controls on, and notifies the parent. All subscriptions are cleared in onStop,
 * and onStart restarts whatever that cut short.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.ixmevel.callevel.DefaultMapRouteDisplayScheme;
import com.ixmevel.callevel.GenericMapRouteHelper;
import com.ixmevel.callevel.MapRouteDisplayScheme;
import com.ixmevel.callevel.VirtualRaceMapRouteDisplayScheme;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.maps.MapFactory;
import com.ixmevel.callevel.maps.MapProvider;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TripSummaryMapFragment extends BaseTripSummaryFragment {

    /**
     * Both views are assigned by TripSummaryMapFragment_ViewBinding.
     */
    @BindView(R.id.main_layout)
    ViewGroup mainLayout;
    @BindView(R.id.map_container)
    FrameLayout mapContainer;

    private MapProvider mapProvider;
    private GenericMapRouteHelper mapRouteHelper;

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private TripSummaryMapFragmentListener mapFragmentListener;

    /**
     * Holds the reference given to setTripPoints, not a copy; it is drawn the next time
     * loadMapPoints or a rebuild runs.
     */
    private List<TripPoint> tripPoints = new ArrayList<>();
    /**
     * False means collapsed with gestures and zoom controls off; kept in the saved state under
     * "mapExpanded".
     */
    private boolean isMapExpanded = false;
    /**
     * True while a route load from the database is in flight, so onStart can restart a load that
     * onStop cancelled.
     */
    private boolean routeLoadPending = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_trip_summary_map;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Gets the parent's listener, through which handleMapClick reports that the map was
        // expanded.
        mapFragmentListener = FragmentUtils.getParentOrThrow(this, TripSummaryMapFragmentListener.class);
        new MapFactory().initialize(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutResId(), which is fragment_trip_summary_map here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            throw new IllegalStateException("Error: No view found for this TripSummaryMapFragment");
        }

        mapProvider = new MapProvider();
        mapProvider.initMap(getActivity(), R.id.map_container);

        if (savedInstanceState != null) {
            // Restores the expanded flag; without saved state it stays false.
            isMapExpanded = savedInstanceState.getBoolean("mapExpanded", false);
        }

        //Set up map loading after the main layout has been laid out
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer = mainLayout.getViewTreeObserver();

                // The setup below still runs when the observer is missing; only the listener
                // removal is skipped.
                if (observer == null) {
                    if (getActivity() != null) {
                        LogUtil.w("TripSummaryMapFragment", "Can't get the view tree observer for main layout despite being attached" +
                            "to an activity");
                    }
                } else {
                    // Removed at once so the transition setup and map loading happen on the first
                    // layout only.
                    observer.removeOnGlobalLayoutListener(this);
                }

                //Set up map transitions.
                LayoutTransition layoutTransition = new LayoutTransition();
                // Re-zooms the map when a layout change ends while collapsed.
                layoutTransition.addTransitionListener(new MapTransitionListener());
                mainLayout.setLayoutTransition(layoutTransition);

                // The collapsed height is applied before the map view is measured, so the size
                // wait below sees the collapsed size.
                setCollapsedMapLayoutParams();
                loadTripDataWhenMapIsDrawn();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mapProvider.dispose();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restart the map-drawn wait or the route load that onStop cancelled.
        if (mapRouteHelper == null) {
            // A layout transition is set only once the first-layout listener has run. On the first
            // start it is still null, and the listener starts the wait itself, so the wait is not
            // started twice.
            if (mainLayout != null && mainLayout.getLayoutTransition() != null) {
                loadTripDataWhenMapIsDrawn();
            }
        } else if (routeLoadPending) {
            // The helper exists but onStop cancelled a route load before it finished, so the
            // points are drawn again.
            loadMapPoints();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies gestures to match isMapExpanded, which may have been restored from saved
        // state.
        setMapControls();

        Subscription clickHandlerSubscription = mapProvider.getMap().subscribe(
            mapWrapper -> {
                // Map and marker clicks both go through handleMapClick, so tapping a marker also
                // expands the map.
                mapWrapper.setOnMapClickListener(treatAsNull -> handleMapClick());
                mapWrapper.setOnMarkerClickListener(
                    ignore -> handleMapClick());
            },
            throwable -> {
                LogUtil.e("TripSummaryMapFragment", "Error: error setting map click listeners");
            }
        );
        // Added on each resume and dropped by onStop's clear(), so listeners are set up once per
        // start.
        subscriptions.add(clickHandlerSubscription);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("mapExpanded", isMapExpanded);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels every pending map and route subscription; routeLoadPending is left as it was, so
        // onStart can resume an unfinished load.
        subscriptions.clear();
    }

    @Override
    protected void setCurrentTrip(Trip trip) {
        // Taken before super replaces currentTrip, so it reflects the scheme the existing helper
        // was built with.
        MapRouteDisplayScheme previousScheme = getMapDisplaySchemeForTrip(currentTrip);
        super.setCurrentTrip(trip);
        // Schemes are singletons compared by identity. For example, moving from a trip with no
        // virtual event UUID (default scheme) to one with a UUID (virtual race scheme) rebuilds
        // the helper. With no helper yet, loadMapPoints returns early and the map-drawn wait draws
        // later.
        if (mapRouteHelper != null && getMapDisplaySchemeForTrip(currentTrip) != previousScheme) {
            // The helper was built with another display scheme, so rebuild it before drawing.
            subscriptions.add(mapProvider.getMap().subscribe(
                mapWrapper -> {
                    mapRouteHelper = new GenericMapRouteHelper(mapWrapper, getContext(),
                            getMapDisplaySchemeForTrip(currentTrip));
                    loadMapPoints();
                },
                throwable -> LogUtil.e("TripSummaryMapFragment", "Error: couldn't rebuild map helper", throwable)
            ));
            return;
        }
        loadMapPoints();
    }

    public void setTripPoints(List<TripPoint> tripPoints) {
        // Does not redraw by itself; the new list is used on the next loadMapPoints.
        this.tripPoints = tripPoints;
    }

    public void collapseMap() {
        // Only clears the flag; gestures follow it the next time setMapControls runs, and the next
        // layout transition end re-zooms.
        isMapExpanded = false;
    }

    private MapRouteDisplayScheme getMapDisplaySchemeForTrip(final Trip trip) {
        // A null trip gives the default scheme; otherwise the virtual race scheme is used when
        // currentTrip has a non-empty virtual event UUID, and the default scheme is used when it
        // does not.
        return trip == null ? DefaultMapRouteDisplayScheme.INSTANCE :
                        !TextUtils.isEmpty(currentTrip.getVirtualEventUUID()) ? VirtualRaceMapRouteDisplayScheme.INSTANCE
                        : DefaultMapRouteDisplayScheme.INSTANCE;

    }

    /**
     * Returns true only for the click that expands a collapsed map; once expanded, clicks return
     * false and change nothing.
     */
    private boolean handleMapClick() {
        if (!isMapExpanded) {
            isMapExpanded = true;
            setMapControls();
            mapFragmentListener.onMapExpanded();
            return true;
        }

        return false;
    }

    private void loadMapPoints() {
        // Needs both a trip and a helper; whichever arrives last (setCurrentTrip or the map-drawn
        // callback) calls this again.
        if (currentTrip == null || mapRouteHelper == null) {
            return;
        }

        //Load route and route data away from the main thread
        if (currentTrip.getRouteID() > 0) {
            // Set before subscribing so a cancel from onStop, which leaves the flag set, can be
            // detected in onStart.
            routeLoadPending = true;
            // Fetches the route, then that route's data by the route's own id, as a Pair; both
            // queries run on the IO scheduler and the result is delivered on the main thread.
            Subscription tripLoadSubscription = Single.fromCallable(() ->
                RoutesManager.getInstance(getActivity()).getRouteByID(
                    currentTrip.getRouteID())
            )
            .flatMap(route -> Single.just(
                    Pair.create(route, DatabaseManager.openDatabase(getContext()).getRouteDataByRouteID(route.getRouteID())))
            ) //Do IO in background thread
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(routeAndData -> {
                // Cleared first, because the load has finished whether or not drawing succeeds.
                routeLoadPending = false;
                mapRouteHelper.initWithTrip(tripPoints,
                    routeAndData.first, routeAndData.second);
            },
            throwable -> {
                LogUtil.e("TripSummaryMapFragment", "Error: error loading trip data into map", throwable);
                routeLoadPending = false;
                // On any load failure the points are still drawn, just without the route.
                mapRouteHelper.initWithTrip(tripPoints, null, null);
            });
            subscriptions.add(tripLoadSubscription);
        } else {
            // A route id of zero or less means no saved route, so only the points are drawn,
            // synchronously.
            mapRouteHelper.initWithTrip(tripPoints, null, null);
        }
    }

    private void loadTripDataWhenMapIsDrawn() {
        // zip pairs the first map emission with the first size signal, so the helper is built once
        // per wait.
        Subscription mapPointsSubscription =
        Observable.zip(
            mapProvider.getMap().toObservable(),
            Observable.<Void>create(emitter -> {
                final View tempMapView = mapProvider.getView();

                if (tempMapView == null) {
                    emitter.onError(new IllegalStateException("Map view is null"));
                    return;
                }

                // Zero height or width means the map view is not laid out yet; the signal waits
                // for a layout pass that gives it a size.
                if (tempMapView.getHeight() == 0 || tempMapView.getWidth() == 0) {
                    tempMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            if (tempMapView.getHeight() == 0 || tempMapView.getWidth() == 0) {
                                return;
                            }

                            LogUtil.d("TripSummaryMapFragment", "Map view drawn");
                            // Removed before emitting so the signal is sent once.
                            tempMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            emitter.onNext(null);
                        }
                    });
                } else {
                    emitter.onNext(null);
                }
            }, Emitter.BackpressureMode.NONE),
            (mapWrapper, v) -> mapWrapper)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            mapWrapper -> {
                // A null wrapper is skipped, so the helper stays null and loadMapPoints keeps
                // returning early.
                if (mapWrapper != null) {
                    LogUtil.d("TripSummaryMapFragment", "Loading map points");
                    // The scheme is chosen from whatever trip is current at this moment;
                    // setCurrentTrip rebuilds the helper if the scheme changes later.
                    mapRouteHelper = new GenericMapRouteHelper(mapWrapper, getContext(),
                            getMapDisplaySchemeForTrip(currentTrip));
                    loadMapPoints();
                }
            },
            throwable -> LogUtil.e("TripSummaryMapFragment", "Error loading map", throwable)
        );
        subscriptions.add(mapPointsSubscription);
    }

    private void setCollapsedMapLayoutParams() {
        final View tempMapView = mapProvider.getView();

        if (tempMapView == null) {
            return;
        }

        // The same pixel height is given to both the container and the map view, so the map fills
        // exactly the collapsed area.
        int heightInPixels = getResources().getDimensionPixelSize(R.dimen.trip_summary_map_height);
        ConstraintLayout.LayoutParams containerLayoutParams =
            new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                heightInPixels);
        mapContainer.setLayoutParams(containerLayoutParams);

        FrameLayout.LayoutParams mapViewLayoutParams =
            new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                heightInPixels);
        tempMapView.setLayoutParams(mapViewLayoutParams);
    }

    private void setMapControls() {
        Subscription gestureSubscription = mapProvider.getMap().subscribe(
                mapWrapper -> {
                    // Both follow isMapExpanded: a collapsed map ignores pan and zoom gestures and
                    // hides the zoom controls.
                    mapWrapper.setAllGesturesEnabled(isMapExpanded);
                    mapWrapper.setZoomControlsEnabled(isMapExpanded);
                },
                throwable -> LogUtil.e("TripSummaryMapFragment", "Error: couldn't set map ui", throwable)
            );
        subscriptions.add(gestureSubscription);
    }

    //-- MapTransitionListener ---------------------------------------------------------------------

    //On collapse, reset the map zoom the same way as when the trip summary loads
    private class MapTransitionListener implements LayoutTransition.TransitionListener {
        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int
            transitionType) {
            //do nothing
        }

        @Override
        public void endTransition(LayoutTransition transition, ViewGroup container, View view,
                                  int transitionType) {
            // Nothing to do while expanded, or before the helper exists.
            if (isMapExpanded || mapRouteHelper == null) {
                return;
            }

            //Ensure it only gets called when the main layout transitions, and not on each
            //added/removed view
            if (view == mainLayout) {
                // Restores the same zoom as the first load, so the collapsed map frames the route
                // again.
                mapRouteHelper.initialZoom();
            }
        }
    }

    //-- TripSummaryMapFragmentListener ------------------------------------------------------------

    public interface TripSummaryMapFragmentListener {
        /**
         * Called once per expansion, on the click that turns a collapsed map into an expanded one.
         */
        void onMapExpanded();
    }
}
