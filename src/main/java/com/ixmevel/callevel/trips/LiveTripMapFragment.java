/*
 * Shows the live trip on a Google map and passes user input to LiveTripMapFragmentPresenter, which
 * drives the map and the GPS icon back through the ILiveTripMapView methods. onCreateView binds
 * the views, wires swipe handling and requests the map. The map arrives later through getMapAsync,
 * and only then is a MapRouteHelper handed to the presenter, which starts drawing the trip.
 * googleMap stays null until that callback, so most code that touches it checks for null first. A
 * left swipe or the chart button asks the host's listener to switch to the chart view.
 */
package com.ixmevel.callevel.trips;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.MapRouteHelper;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.ui.base.BasePresenterFragment;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.trips.model.LocationAccuracyCategory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.manager.LiveTripManager;
import com.ixmevel.callevel.trips.mvp.ILiveTripMapView;
import com.ixmevel.callevel.trips.mvp.LiveTripMapFragmentPresenter;
import com.ixmevel.callevel.util.AsyncMapHandler;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

public class LiveTripMapFragment extends BasePresenterFragment<LiveTripMapFragmentPresenter> implements ILiveTripMapView {
    @SuppressWarnings({"unused", "UnusedDeclaration"})
    private static final String TAG = LiveTripMapFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreateView; null before that and after the binding is
     * cleared.
     */
    @BindView(R.id.mainLayout) RelativeLayout mainLayout;
    @BindView(R.id.gpsStatusDisplay) ImageView gpsStatusDisplay;
    @BindView(R.id.chartButton) ImageButton chartButton;
    @BindView(R.id.centerMyLocationButton) ImageButton centerMyLocationButton;


    /**
     * Null until the getMapAsync callback delivers the map; setUpMapIfNeeded uses null to mean the
     * map still has to be requested.
     */
    private GoogleMap googleMap;
    private AsyncMapHandler asyncMapHandler = new AsyncMapHandler();

    @BindView(R.id.swipableArea) View swipableArea;

    /**
     * Implemented by the host to swap this map for the chart; the chart button click and a left
     * swipe both call it.
     */
    public interface TripMapFragmentListener {
        void onSwitchToChart();
    }

    /**
     * May stay null; every caller checks it, so clicks and swipes do nothing when no listener is
     * set.
     */
    TripMapFragmentListener tripMapFragmentListener;

    /**
     * One instance is shared by chartButton and swipableArea, so a left swipe on either one
     * switches to the chart.
     */
    private OnSwipeTouchListener switchToChartListener = new OnSwipeTouchListener(getActivity()) {
        @Override
        public void onSwipeLeft() {
            if (tripMapFragmentListener != null) {
                tripMapFragmentListener.onSwitchToChart();
            }
        }
    };

    /**
     * Only flips between normal and satellite; any other map type is left as is, and nothing
     * happens before the map loads. Example: NORMAL with true becomes SATELLITE; SATELLITE with
     * true stays unchanged.
     */
    private void setMapType(boolean useSatelliteMapView) {
        if (googleMap != null) {
            if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL && useSatelliteMapView) {
                // Show satellite map
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE && !useSatelliteMapView) {
                // Show streets view
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    @OnClick(R.id.centerMyLocationButton)
    public void centerMapOnMyLocationClicked() {
        // The presenter moves the camera only once it has received a location fix; before that the
        // tap has no effect.
        presenter.shouldCenterOnMyLocation();
    }

    @OnClick(R.id.chartButton)
    public void clickBackToChartView() {
        if (tripMapFragmentListener != null) {
            tripMapFragmentListener.onSwitchToChart();
        }
    }

    public void setTripMapFragmentListener(TripMapFragmentListener tripMapFragmentListener) {
        this.tripMapFragmentListener = tripMapFragmentListener;
    }

    /**
     * Called from both onCreateView and onResume, so it must cope with a map that is already
     * loaded or a map fragment that already exists.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (googleMap == null) {
            SupportMapFragment mapFragment;
            // If the map fragment exists, re-use it, otherwise, create a new one.
            if (getChildFragmentManager().findFragmentByTag("supportMapFragmentRkId")==null) {
                mapFragment = SupportMapFragment.newInstance();
                // The tag set here is what lets a later call find this map fragment instead of
                // adding a second one to mapContainer.
                getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mapContainer, mapFragment, "supportMapFragmentRkId")
                    .commit();
            } else {
                mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("supportMapFragmentRkId");
            }

            // The callback runs after the map is ready, so everything that needs the map is set up
            // inside it rather than after getMapAsync returns.
            mapFragment.getMapAsync(gm -> {
                googleMap = gm;
                if (googleMap != null) {
                    if (RKLocationManager.isLocationPermissionGranted()) {
                        // The my-location layer is turned on only with location permission. The
                        // built-in button is hidden because centerMyLocationButton does centering
                        // through the presenter's latest fix.
                        googleMap.setMyLocationEnabled(true);
                        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    }

                    // Applies the stored preference once when the map loads; later changes arrive
                    // through showSatelliteMap.
                    setMapType(RKPreferenceManager.getInstance(getActivity().getApplicationContext()).getSatelliteMap());

                    // Handing over the helper makes the presenter load and draw the trip, so
                    // drawing cannot begin before the map exists.
                    presenter.setMapRouteHelper(new MapRouteHelper(googleMap, getActivity()));
                }
            });
        }
    }

    @Override
    protected LiveTripMapFragmentPresenter getPresenter() {
        // Builds the presenter with this fragment as its view and the app-wide database, routes
        // and live trip managers.
        BaseCalleVelApplication callevelApplication = CalleVelApplication.getCallevelApplication();
        return new LiveTripMapFragmentPresenter(this,
                DatabaseManager.openDatabase(callevelApplication),
                RoutesManager.getInstance(callevelApplication),
                LiveTripManager.getInstance(callevelApplication));
    }

    @Override
    public void moveCamera(CameraUpdate cameraUpdateFactory) {
        // Called by the presenter with zoom-17 camera updates for the first point or fix and for
        // the center button.
        this.googleMap.moveCamera(cameraUpdateFactory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_trip_map, container, false);
        // Must run before the field uses below, because the view fields are null until bound.
        ButterKnife.bind(this, view);
        chartButton.setOnTouchListener(switchToChartListener);
        swipableArea.setOnTouchListener(switchToChartListener);
        // Starts the map request as soon as the container exists, so the map can load while the
        // fragment finishes starting.
        setUpMapIfNeeded();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Runs only when permission is granted, since that is the only case where the layer was
        // turned on. The loaded map is called directly, and onResume turns the layer back on.
        if (googleMap != null) {
            if (RKLocationManager.isLocationPermissionGranted()) {
                googleMap.setMyLocationEnabled(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the map again if it is still null. Re-enables the my-location layer that
        // onPause turned off, again only with permission.
        setUpMapIfNeeded();
        if (googleMap != null && RKLocationManager.isLocationPermissionGranted()) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void showSatelliteMap(boolean showSatellite) {
        setMapType(showSatellite);
    }

    @Override
    public void updateGpsStatus(LocationAccuracyCategory locationAccuracyCategory) {
        // NONE and any category not listed here fall to the default no-signal icon.
        switch(locationAccuracyCategory) {
            default:
                gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gps_none_rk));
                break;
            case POOR:
                gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gps_weak_rk));
                break;
            case FAIR:
                gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gps_fair_rk));
                break;
            case GOOD:
                gpsStatusDisplay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gps_strong_rk));
                break;
        }
    }
}
