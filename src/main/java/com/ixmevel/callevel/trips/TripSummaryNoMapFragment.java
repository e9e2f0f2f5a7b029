package com.ixmevel.callevel.trips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.model.Trip;

/**
 * Simply hides the map view to allow more room for stats
 */
public class TripSummaryNoMapFragment extends BaseTripSummaryFragment {

	/**
	 * Set when a non-distance trip arrives before the views exist. onCreateView then hides them.
	 */
	private boolean hideDistance = false;

	@Override
	protected int getLayoutResId() {
		return 2130903271;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		/*
		 * setCurrentTrip may be called before the distance-related views exist. In that case it
		 * only sets hideDistance, and the views are hidden here once they have been created.
		 */
		if (hideDistance) {
			distanceUnitTextView.setVisibility(View.GONE);
			distanceTextView.setVisibility(View.GONE);
			avgDescTextView.setVisibility(View.GONE);
			avgTextView.setVisibility(View.GONE);


			v.findViewById(R.id.delim_paceDistance).setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	protected void setCurrentTrip(Trip trip) {
		super.setCurrentTrip(trip);

		// A null trip leaves the views unchanged. Only activities that are not distance-based hide
		// distance and average.
		if (trip != null && trip.getActivityType().getIsDistanceBased() == false) {
			// A null distance unit view means onCreateView has not run yet.
			if (distanceUnitTextView == null) {
				hideDistance = true;
			} else {
				distanceUnitTextView.setVisibility(View.GONE);
				distanceTextView.setVisibility(View.GONE);
				avgDescTextView.setVisibility(View.GONE);
				avgTextView.setVisibility(View.GONE);
				View root = getView();
				if (root != null) {
					root.findViewById(R.id.delim_paceDistance).setVisibility(View.GONE);
				} else {
					hideDistance = true;
				}
			}
		}
	}
}
