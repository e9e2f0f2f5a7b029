/*
 * Trip summary without a map that hides the distance and average views for activity types that are
 * not distance-based. setCurrentTrip can run before or after the views exist. When the views are
 * not bound yet, it records hideDistance, and onCreateView applies the hiding once the base class
 * has inflated and bound them.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.pro.R;

public class TripSummaryNoMapFragment extends BaseTripSummaryFragment {
    static final String TAG = TripSummaryNoMapFragment.class.getSimpleName();

    /**
     * Set only when a trip without distance arrives before the views exist; never reset here.
     */
    private boolean hideDistance = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_trip_summary_no_map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Applies the hiding deferred by setCurrentTrip; a null view skips it.
        if (hideDistance && view != null) {
            distanceUnitTextView.setVisibility(View.GONE);
            distanceTextView.setVisibility(View.GONE);
            avgDescTextView.setVisibility(View.GONE);
            avgTextView.setVisibility(View.GONE);
            // A fifth view, found by numeric id in the inflated layout, is hidden together with
            // the four bound ones.
            view.findViewById(2131428154).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected void setCurrentTrip(Trip trip) {
        super.setCurrentTrip(trip);
        // Only trips whose activity type is not distance-based hide anything; a null trip changes
        // nothing.
        if (trip != null && !trip.getActivityType().getIsDistanceBased()) {
            // A null bound view shows the view is not created yet, so the hiding is deferred to
            // onCreateView through hideDistance.
            if (distanceUnitTextView == null) { //the views aren't created yet, so hide them once they are
                hideDistance = true;
            } else {
                distanceUnitTextView.setVisibility(View.GONE);
                distanceTextView.setVisibility(View.GONE);
                avgDescTextView.setVisibility(View.GONE);
                avgTextView.setVisibility(View.GONE);
                View root = getView();
                // getView() can be null even when the bound fields are set, so the extra view is
                // hidden only when a root exists.
                if (root != null) {
                    root.findViewById(2131428154).setVisibility(View.GONE);
                }
            }
        }
    }
}
