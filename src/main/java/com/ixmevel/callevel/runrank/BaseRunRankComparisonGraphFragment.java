package com.ixmevel.callevel.runrank;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.PointStats;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.util.PointUtils;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.util.RKChartStyles;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base fragment for the elevation-vs-distance and pace-vs-distance comparison graphs.
 */
public abstract class BaseRunRankComparisonGraphFragment extends RunRankGraphFragment {

    /**
     * Returns an empty string unless both trips are non-null. Dates use the pattern M/d/yy in the
     * default locale and time zone, with no zero padding.
     */
    private String getRightTitleText(final Trip trip, final Trip comparingTrip) {
        String output = "";
        if (trip != null && comparingTrip != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/d/yy");
            output = getResources().getString(R.string.runrank_date_vs, simpleDateFormat.format(new Date(trip.getStartDate())), simpleDateFormat.format(new Date(comparingTrip.getStartDate())));
        }
        return  output;
    }

    protected abstract String getLeftTitleText();

    /**
     * The two lists are parallel: the label at position i belongs to the entry whose x is i.
     * Skipped points do not advance index, so x values stay contiguous from 0.
     */
    protected Pair<ArrayList<String>, ArrayList<Entry>> getTripPointsForComparisonGraph(final List<TripPoint> tripPoints, final GraphTypeEnum graphType) {

        final ArrayList<String> arrayXs = new ArrayList<>();
        final ArrayList<Entry> arrayYs = new ArrayList<>();

        // Reduce the point stats to 300 samples for the graph.
        List<PointStats> pointStatsList = PointUtils.reducePointStatsList(PointUtils.generatePointStatsForPoints(tripPoints), 300);

        final boolean metricUnits = RKPreferenceManager.getInstance(getContext()).getMetricUnits();
        int index = 0;
        for (final PointStats p : pointStatsList) {
            final float pace = Double.valueOf(RKDisplayUtils.formatPace(metricUnits, p.getPace())).floatValue();
            final double speed = RKDisplayUtils.formatSpeed(metricUnits, p.getSpeed());
            // Points with zero pace, infinite speed, or a point type other than TripPoint or
            // ManualPoint get neither an entry nor a label.
            if (p.getPace() != 0 && (p.getPointType() == BaseTripPoint.PointType.TripPoint || p.getPointType() == BaseTripPoint.PointType.ManualPoint) && !Double.isInfinite(speed)) {
                // The distance is cut to a whole number before formatting, so the label drops any
                // fraction.
                int totalDistance = Double.valueOf(p.getTotalDistanceTraveled()).intValue();
                if (graphType == GraphTypeEnum.PACE) {
                    arrayYs.add(new Entry(index, pace));
                } else if (graphType == GraphTypeEnum.ELEVATION) {
                    arrayYs.add(new Entry(index, Double.valueOf(RKDisplayUtils.convertElevation(p.getPoint().getAltitude(), metricUnits)).floatValue()));
                }
                arrayXs.add(RKDisplayUtils.formatDistance(getActivity(),
                        metricUnits,
                        totalDistance, 2, false, false));
                index++;
            }
        }

        return new Pair<>(arrayXs, arrayYs);
    }

    /**
     * This method is used to set up the graph.
     *
     * @param thisTrip       The primary trip to be displayed on the graph.
     * @param comparingTrip  The trip that is being compared to the primary trip on the graph.
     * @param thisTripPoints The trip points for the primary trip.
     * @param graphType      A flag indicating the type of graph (elevation-vs-distance or pace-vs-distance)
     * @param graphLabel     The name of the data set (the line on the graph)
     * @param context        The context used to style the data set.
     */
    public void setupGraph(final Trip thisTrip, final Trip comparingTrip, final List<TripPoint> thisTripPoints,
                           final GraphTypeEnum graphType, final String graphLabel,
                           final Context context) {

        // Populate data for the primary trip.
        final Pair<ArrayList<String>, ArrayList<Entry>> primaryTrip = getTripPointsForComparisonGraph(thisTripPoints, graphType);
        // These fields are read later by the x-axis formatter, so the primary trip's labels stay
        // on the axis after a comparing line is added.
        xVals = primaryTrip.first;
        yVals = primaryTrip.second;

        final LineDataSet primaryDataSet = new LineDataSet(yVals, graphLabel);

        RKChartStyles.styleLineDataSet(context, primaryDataSet);
        binding.chart.setTouchEnabled(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(primaryDataSet);

        binding.chart.setVisibility(View.VISIBLE);
        // The axis floor comes from the primary line only. updateComparingTripPoints does not
        // reset it, so a comparing line that dips lower is drawn against this same floor.
        binding.chart.getAxisLeft().setAxisMinValue(primaryDataSet.getYMin());

        // Set x-axis value formatter, labelling the axis with the primary trip's distances.
        ValueFormatter xAxisFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                int position = -1;
                // Find the entry whose x-value matches this axis value.
                for (int i = 0; i < yVals.size() && position == -1; i++) {
                    if (yVals.get(i).getX() == value) {
                        position = i;
                    }
                }

                String output = "";
                // Fractional or out-of-range axis values find no entry and get an empty label.
                if (position != -1 && !xVals.isEmpty()) {
                    output = xVals.get(position);
                }

                return output;
            }
        };

        binding.chart.getXAxis().setValueFormatter(xAxisFormatter);

        final LineData lineData = new LineData(dataSets);

        binding.chart.setData(lineData);
        RKChartStyles.animateLineChart(binding.chart);

        // Set up the header for the graph.
        setupTitle(thisTrip, comparingTrip);
    }


    /**
     * Sets the start and end titles of the graph header.
     *
     * @param trip           The primary trip.
     * @param comparingTrip  The comparing trip.
     */
    protected void setupTitle(final Trip trip, final Trip comparingTrip) {
        binding.runRankChartHeader.setTitleEnd(getRightTitleText(trip, comparingTrip));
        binding.runRankChartHeader.setTitleStart(getLeftTitleText());
    }

    /**
     * Replaces the comparing trip's line on the graph.
     *
     * @param thisTrip            The primary trip to be displayed on the graph.
     * @param comparingTrip       The trip that is being compared to the primary trip on the graph.
     * @param comparingTripPoints The trip points for the trip that is being compared.
     * @param graphType           Elevation-vs-distance or pace-vs-distance
     */
    public void updateComparingTripPoints(Trip thisTrip, Trip comparingTrip, List<TripPoint> comparingTripPoints, GraphTypeEnum graphType) {
        final Pair<ArrayList<String>, ArrayList<Entry>> comparingTripData = getTripPointsForComparisonGraph(comparingTripPoints, graphType);

        final ArrayList<Entry> comparisonTripEntries = comparingTripData.second;

        final LineData lineData = binding.chart.getLineData();
        // Index 0 is the primary line and index 1 the comparing line, so only an earlier
        // comparison is replaced. setupGraph must have set chart data before this is called.
        if (lineData.getDataSetCount() > 1) {
            lineData.removeDataSet(1);
        }
        final LineDataSet comparisonDataSet = new LineDataSet(comparisonTripEntries, "Elevation");
        RKChartStyles.styleSecondLineDataSet(getActivity(), comparisonDataSet);
        lineData.addDataSet(comparisonDataSet);

        // The chart recalculates its bounds only after this notification, so the added set is not
        // drawn correctly without it.
        binding.chart.notifyDataSetChanged();
        RKChartStyles.animateLineChart(binding.chart);

        // Set up the header for the graph.
        setupTitle(thisTrip, comparingTrip);
    }

}
