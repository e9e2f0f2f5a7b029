/*
 * Shows a trip's route on a map that starts collapsed above the stats panel and grows to fill the
 * layout when tapped. A tap on the map or a marker sets the expanded flag, enables gestures and
 * zoom controls, removes the stats layout, resizes the map view and notifies the parent listener;
 * it does nothing while the map is locked or already expanded. collapseMap reverses these steps,
 * and a layout transition listener re-zooms the route once the stats layout has been added back.
 * The route is drawn by a MapRouteHelper that is created only after the map view's first global
 * layout. loadMapPoints needs both the trip and that helper, so it is called from the layout
 * callback and from setCurrentTrip, and whichever runs second does the load. The expanded flag is
 * kept in the saved instance state, while the lock and privacy level come from the arguments built
 * by newInstance.
 */
package com.ixmevel.callevel.trips;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixmevel.callevel.MapRouteHelper;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.routes.RKRouteData;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

/**
 * Displays a map with the route collapsed to allow for more stats below
 */
public class TripSummaryMapFragment extends BaseTripSummaryFragment implements View.OnClickListener, GoogleMap.OnMapClickListener,
		GoogleMap.OnMarkerClickListener {

	/**
	 * A parent of this fragment must implement this, or onAttach throws. onMapExpanded fires after
	 * a tap expands the map, and onMapPrivacyClick fires when the privacy button is pressed.
	 */
	public interface TripSummaryMapFragmentListener {
		public void onMapExpanded();

		public void onMapPrivacyClick();
	}

	private TripSummaryMapFragmentListener mapFragmentListener;

	private LinearLayout statsLayout;
	private ImageButton mapPrivacyButton;

	private MapFragment mapFragment;

	private GoogleMap googleMap;

	private ViewGroup mainLayout;
	private MapRouteHelper mapRouteHelper;

	/**
	 * Starts empty and is replaced through setTripPoints; the helper receives whichever list is
	 * held when loadMapPoints runs.
	 */
	private ArrayList<TripPoint> tripPoints = new ArrayList<TripPoint>();

	private boolean isMapExpanded = false;
	private boolean isMapLocked = false;
    /**
     * Levels 0, 1 and 2 each pick a button image in updateMapPrivacyImage; any other value leaves
     * the current image unchanged.
     */
    private int mapPrivacyLevel = 2;

	private void handleMapClick() {
		if (!isMapLocked && !isMapExpanded) {
			isMapExpanded = true;
			setMapControls();
			updateViewsForMapChange();
			mapFragmentListener.onMapExpanded();
		}
	}

	/**
	 * Route data is fetched only for a positive route ID. If no route is found for that ID, the
	 * helper is initialised with null route data.
	 */
	private void loadMapPoints() {
		// load the map points for this trip
		if (currentTrip != null && mapRouteHelper != null) {
			RKRouteData rd =  null;
			
			if (currentTrip.getRouteID() > 0) {
				DatabaseManager dbMan = DatabaseManager.openDatabase(getActivity().getApplicationContext());
				RoutesManager rm = RoutesManager.getInstance(getActivity());
				RKRoute r = null;
				r = rm.getRouteByID(currentTrip.getRouteID());
				// The helper is registered whenever the route ID is positive, even if getRouteByID
				// returned null.
				RKRouteData.addListener(mapRouteHelper);
				if (r != null)
					rd = dbMan.getRouteDataByRouteID(r.getRouteID());
			}
			
			mapRouteHelper.initWithTrip(currentTrip, tripPoints, null, rd);
		}
	}

	/**
	 * These keys must match the ones read back in onCreateView.
	 */
	public static TripSummaryMapFragment newInstance(boolean isMapLocked, int mapPrivacyLevel) {
		TripSummaryMapFragment fragment = new TripSummaryMapFragment();

		Bundle bundle = new Bundle();
		bundle.putBoolean("mapLocked", isMapLocked);
		bundle.putInt("mapPrivacyLevel", mapPrivacyLevel);
		fragment.setArguments(bundle);

		return fragment;
	}

	private void setCollapsedMapLayoutParams() {
		View mapView = mapFragment.getView();

		if (mapView != null) {
			// The collapsed height comes from a dimension resource, and the map is pinned to the
			// top of its RelativeLayout parent.
			int collapsedMapHeight = getResources().getDimensionPixelSize(2131493329);
			RelativeLayout.LayoutParams mapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsedMapHeight);

			mapLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			mapView.setLayoutParams(mapLayoutParams);
		}
	}

	private void setExpandedMapLayoutParams() {
		View mapView = mapFragment.getView();

		if (mapView != null) {
			RelativeLayout.LayoutParams mapLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mapView.setLayoutParams(mapLayoutParams);
		}
	}

	/**
	 * Runs on every expand, collapse and resume, so the map's gestures always follow
	 * isMapExpanded, even when the map was obtained late.
	 */
	private void setMapControls() {
		if (googleMap != null) {
			if (this.isMapExpanded) {
				googleMap.getUiSettings().setAllGesturesEnabled(true);
				googleMap.getUiSettings().setZoomControlsEnabled(true);
			} else {
				googleMap.getUiSettings().setAllGesturesEnabled(false);
				googleMap.getUiSettings().setZoomControlsEnabled(false);
			}
		}
	}

	/**
	 * If getMap returns null, googleMap stays null and the call from onResume tries again. The
	 * helper is created only in a one-shot layout listener, so until the map view has been laid
	 * out, loadMapPoints does nothing.
	 */
	private void setUpMapIfNeeded() {
		if (googleMap == null) {
			googleMap = mapFragment.getMap();

			// Check if we were successful in obtaining the map.
			if (googleMap != null) {
				mapFragment.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Lets remove ourselves from receiving future updates!
						mapFragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
						mapRouteHelper = new MapRouteHelper(googleMap, getActivity());
						loadMapPoints();
					}
				});
			}
		}
	}

	private void updateMapPrivacyImage() {
		if (mapPrivacyLevel == 0) {
			mapPrivacyButton.setImageDrawable(getResources().getDrawable(2130837615));
		} else if (mapPrivacyLevel == 1) {
			mapPrivacyButton.setImageDrawable(getResources().getDrawable(2130837613));
		} else if (mapPrivacyLevel == 2) {
			mapPrivacyButton.setImageDrawable(getResources().getDrawable(2130837614));
		}
	}

	/**
	 * Adding or removing statsLayout drives mainLayout's LayoutTransition. When statsLayout is
	 * added back, MapTransitionListener re-zooms the route.
	 */
	private void updateViewsForMapChange() {
		if (isMapExpanded) {
			mainLayout.removeView(statsLayout);
			setExpandedMapLayoutParams();
		} else {
			mainLayout.addView(statsLayout);
			setCollapsedMapLayoutParams();
		}
	}

	/**
	 * Unlike handleMapClick, this ignores the lock and does not notify the listener.
	 */
	public void collapseMap() {
		isMapExpanded = false;
		setMapControls();
		updateViewsForMapChange();
	}

	@Override
	protected int getLayoutResId() {
		return 2130903270;
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Because this throws when no parent implements the listener, later calls can use
        // mapFragmentListener without a null check.
        mapFragmentListener = FragmentUtils.getParent(this, TripSummaryMapFragmentListener.class);

        if (mapFragmentListener == null) {
            throw new InvalidFragmentParentException(TripSummaryMapFragment.class, TripSummaryMapFragmentListener.class);
        }
    }

	@Override
	public void onClick(View v) {
		if (v == mapPrivacyButton) {
			mapFragmentListener.onMapPrivacyClick();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

		statsLayout = (LinearLayout) mainLayout.findViewById(R.id.statsLayout);
		mapPrivacyButton = (ImageButton) mainLayout.findViewById(R.id.privacy_button);
		// The map fragment is looked up in the activity's fragment manager.
		mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);

		if (getArguments() != null) {
			isMapLocked = getArguments().getBoolean("mapLocked", false);
			// If the arguments lack this key, getInt returns 0, so the level becomes 0 rather than
			// the field default of 2.
			mapPrivacyLevel = getArguments().getInt("mapPrivacyLevel");
		}

		// When expanded state is restored, the stats layout is removed before any transition is
		// installed, so nothing animates. The map's size is then set in the layout listener below,
		// and its gestures are set in onResume.
		if (savedInstanceState != null && savedInstanceState.containsKey("mapExpanded")) {
			isMapExpanded = savedInstanceState.getBoolean("mapExpanded");
			if (isMapExpanded) {
				mainLayout.removeView(statsLayout);
			}
		}

		mapPrivacyButton.setOnClickListener(this);

		// need to do this after the view has been inflated
		mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// remove since we only want to do this once
				mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				// create our custom LayoutTransition
				LayoutTransition mapTransition = new LayoutTransition();
				mapTransition.addTransitionListener(new MapTransitionListener());
				mainLayout.setLayoutTransition(mapTransition);

				// set the initial layout params for the current map state
				if (isMapExpanded) {
					setExpandedMapLayoutParams();
				} else {
					setCollapsedMapLayoutParams();
				}
			}
		});

		// This is the first attempt to obtain the map; onResume repeats it.
		setUpMapIfNeeded();

		return mainLayout;
	}

	@Override
	public void onMapClick(LatLng point) {
		handleMapClick();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		handleMapClick();
		// Returning true consumes the marker click, so the map skips its default marker behaviour.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		setUpMapIfNeeded();
		setMapControls();
		// The privacy button is shown only for a locked map; otherwise it keeps the visibility it
		// was inflated with.
		if (isMapLocked) {
			mapPrivacyButton.setVisibility(View.VISIBLE);
			updateMapPrivacyImage();
		}

		// If the map could not be obtained, no tap listeners are set and the map cannot be
		// expanded.
		if (googleMap != null) {
			googleMap.setOnMapClickListener(this);
			googleMap.setOnMarkerClickListener(this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreateView reads this back on recreation.
		outState.putBoolean("mapExpanded", isMapExpanded);
	}

	@Override
	protected void setCurrentTrip(Trip trip) {
		super.setCurrentTrip(trip);

		// This covers the case where the helper already exists when the trip arrives.
		loadMapPoints();
	}

	public void setMapPrivacyLevel(int mapPrivacyLevel) {
		this.mapPrivacyLevel = mapPrivacyLevel;
		// This relies on mapPrivacyButton, which is only assigned in onCreateView.
		updateMapPrivacyImage();
	}

	public void setTripPoints(ArrayList<TripPoint> tripPoints) {
		// The new points are not drawn immediately; they take effect at the next loadMapPoints.
		this.tripPoints = tripPoints;
	}

	@SuppressLint("NewApi")
	private class MapTransitionListener implements LayoutTransition.TransitionListener {

		@Override
		public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

			// re-center route when we switch back to collapsed view
			if (!isMapExpanded && mapRouteHelper != null) {
				// Only the stats layout's transition triggers the re-zoom, so transitions of other
				// children are ignored.
				if (view == statsLayout) {
					mapRouteHelper.initialZoom();
				}
			}

		}

		@Override
		public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
			// no-op
		}
	}
}
