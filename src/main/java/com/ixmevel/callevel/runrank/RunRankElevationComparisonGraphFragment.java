/*
 * Elevation version of the run comparison graph. It supplies an axis title in the user's units and
 * passes the ELEVATION graph type to the shared base setup.
 */
package com.ixmevel.callevel.runrank;

import android.content.Context;
import android.os.Bundle;

import com.ixmevel.callevel.api.R;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;

import java.util.List;

public class RunRankElevationComparisonGraphFragment extends BaseRunRankComparisonGraphFragment {

    public static RunRankElevationComparisonGraphFragment newInstance() {
        RunRankElevationComparisonGraphFragment fragment = new RunRankElevationComparisonGraphFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getLeftTitleText() {
        // Builds the axis title from the elevation label and a metres or feet abbreviation, chosen
        // by the metric-units preference.
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(com.ixmevel.callevel.ui.R.string.runrank_elevation))
                .append(" (")
                .append(preferenceManager.getMetricUnits() ?
                        getResources().getString(R.string.global_metersAbbrev) :
                        getResources().getString(R.string.global_feetAbbrev))
                .append(")");
        return sb.toString();
    }

    public void setupGraph(final Trip parent, final Trip comparing, List<TripPoint> parentTripPoints, final Context context) {
        // Passes a fixed "Elevation" label along with the ELEVATION type.
        super.setupGraph(parent, comparing, parentTripPoints, RunRankGraphFragment.GraphTypeEnum.ELEVATION, "Elevation", context);
    }
}
