/*
 * Pace version of the run comparison graph. It supplies an axis title in min/km or min/mi and
 * passes the PACE graph type to the shared base setup. It then puts a pace formatter on the
 * chart's left axis.
 */
package com.ixmevel.callevel.runrank;

import android.content.Context;
import android.os.Bundle;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class RunRankPaceComparisonGraphFragment extends BaseRunRankComparisonGraphFragment {

    public static RunRankPaceComparisonGraphFragment newInstance() {
        RunRankPaceComparisonGraphFragment fragment = new RunRankPaceComparisonGraphFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getLeftTitleText() {
        StringBuilder sb = new StringBuilder();
        // The unit suffix follows the metric-units preference, the same way the elevation title
        // does.
        sb.append(getResources().getString(R.string.runrank_pace))
                .append(" (")
                .append(preferenceManager.getMetricUnits() ?
                        getResources().getString(R.string.global_min_per_km) :
                        getResources().getString(R.string.global_min_per_mi))
                .append(")");
        return sb.toString();
    }

    public void setGraphValueFormatter() {
        // Axis values are divided by 60 before fmtAvgPace formats them, so a value of 360 reaches
        // it as 6.0.
        binding.chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(final float value) {
                return RKDisplayUtils.fmtAvgPace(value / 60.0f);
            }
        });
    }

    public void setupGraph(final Trip parent, final Trip comparing, List<TripPoint> parentTripPoints, final Context context) {
        super.setupGraph(parent, comparing, parentTripPoints, RunRankGraphFragment.GraphTypeEnum.PACE, "Pace", context);
        // Called after the base setup, so this formatter is the one left on the left axis even if
        // the base set its own.
        setGraphValueFormatter();
    }
}
