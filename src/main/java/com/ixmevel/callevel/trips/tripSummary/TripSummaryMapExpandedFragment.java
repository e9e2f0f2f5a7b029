/*
 * Shows a trip's recorded points on a full-size map once the map view has been laid out. The
 * hosting activity supplies the points through TripPointsProvider during onCreate. onCreateView
 * then builds the map and starts a wait that combines map readiness with the map view reaching a
 * non-zero size. When both have arrived, a GenericMapRouteHelper draws the points with no route
 * data. The pending wait is held in a CompositeSubscription that is cleared when the view is
 * destroyed or the fragment detaches, and pause, resume and low-memory events are forwarded to the
 * map wrapper.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixmevel.callevel.GenericMapRouteHelper;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.maps.MapProvider;
import com.ixmevel.callevel.maps.MapViewWrapper;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.Collections;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A trip summary map fragment showing the expanded map.
 */
public class TripSummaryMapExpandedFragment extends BaseFragment {

    static final String TAG = TripSummaryMapExpandedFragment.class.getSimpleName();

    private GenericMapRouteHelper mapRouteHelper;
    private MapViewWrapper mapViewWrapper;

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Starts as an empty list, so the helper still gets a non-null list when the activity does not
     * implement TripPointsProvider.
     */
    private List<TripPoint> tripPoints = Collections.emptyList();

    /**
     * The hosting activity implements this to hand over the points to draw; nothing else feeds
     * tripPoints.
     */
    interface TripPointsProvider {
        List<TripPoint> getTripPoints();
    }

    static TripSummaryMapExpandedFragment newInstance() {
        return new TripSummaryMapExpandedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before any view exists, so the points are in place before the
        // map-drawn callback can use them.
        getTripPoints();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_summary_expanded, container, false);
        ViewGroup mapContainer = view.findViewById(2131428307);
        mapViewWrapper = MapProvider.createMap(mapContainer);
        // Passes the saved state on to the wrapper, in the same way the later lifecycle callbacks
        // below are forwarded.
        mapViewWrapper.onCreate(getContext(), savedInstanceState);
        loadTripDataWhenMapIsDrawn();
        return view;
    }

    /**
     * Leaves tripPoints unchanged (empty by default) when there is no activity or the activity is
     * not a provider.
     */
    private void getTripPoints() {
        if (getActivity() instanceof TripPointsProvider) {
            tripPoints = ((TripPointsProvider)getActivity()).getTripPoints();
        }
    }

    private void loadTripDataWhenMapIsDrawn() {
        // combineLatest emits only after both sources have emitted: the map from the wrapper and a
        // signal that the map view has a real size.
        Subscription mapPointsSubscription = Observable.combineLatest(
                mapViewWrapper.getMap().toObservable(),
                    Observable.<Void>create(emitter -> {
                        final View tempMapView = mapViewWrapper.getMapView();

                        // Without a view there is nothing to measure, so the stream fails and the
                        // error handler only logs it.
                        if (tempMapView == null) {
                            emitter.onError(new IllegalStateException("Map view is null"));
                            return;
                        }

                        // A height or width of zero means the view has not been laid out yet, so
                        // the signal is deferred to a layout pass.
                        if (tempMapView.getHeight() == 0 || tempMapView.getWidth() == 0) {
                            tempMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Global layout can fire several times before the view has a
                                    // size; those passes are ignored and the listener stays
                                    // registered.
                                    if (tempMapView.getHeight() == 0 || tempMapView.getWidth() == 0) {
                                        return;
                                    }

                                    // Removed before emitting so the signal is sent at most once
                                    // per listener.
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
        .subscribe(mapWrapper -> {
            // A null wrapper is skipped, so no helper is created.
            if (mapWrapper != null) {
                LogUtil.d(TAG, "Initializing map trip points");
                mapRouteHelper = new GenericMapRouteHelper(mapWrapper, getContext());
                // Draws only the points; the two nulls mean no route and no route data.
                mapRouteHelper.initWithTrip(tripPoints, null, null);
            }
        }, throwable -> LogUtil.e(TAG, "Error loading map", throwable));
        // Tracked so onDestroyView or onDetach can cancel a wait that is still pending.
        subscriptions.add(mapPointsSubscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the pending map wait and leaves the composite usable, so a new view
        // can add a fresh subscription.
        subscriptions.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        subscriptions.clear();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapViewWrapper.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapViewWrapper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapViewWrapper.onResume();
    }
}
