/*
 * Plots each trip's average pace as one point on a line chart, in start-time order, with the
 * trip's UUID stored on its point, and heads the chart with the chosen trip's rounded distance and
 * the pace unit. setupPaceRankFragment is the entry point: it sorts and converts the trips on an
 * IO thread, then renders on the main thread and highlights one trip. It also sets the title at
 * once. Tapping a point sends that point's UUID to the callback given to newInstance. The chart,
 * header, preferences and subscription holder are inherited, so setup must come after onCreateView
 * has built the views.
 */
package com.ixmevel.callevel.runrank;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.api.R;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.util.RKChartStyles;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class RunRankPaceRankGraphFragment extends RunRankGraphFragment implements OnChartValueSelectedListener {
    private static final String TAG = "RunRankPaceRankGraphFragment";

    /**
     * The chart only ever holds the one data set built in setupPaceRankGraph, so it always sits at
     * index 0.
     */
    private final int DATA_SET_INDEX = 0;

    private OnPaceChartValueSelectedCallback paceValueSelectedCallback;

    public interface OnPaceChartValueSelectedCallback{
        void onPaceChartValueSelected(UUID uuid);
    }

    /**
     * Works because x-values are consecutive indices 0..n-1 assigned in setupPaceRankGraph, so
     * each integer up to getXMax has exactly one entry. It needs chart data already set. An
     * unknown UUID falls through to 0, the earliest trip.
     */
    private int getChartPositionForTrip(final UUID tripUUID){
        ILineDataSet dataSet = binding.chart.getData().getDataSetByIndex(DATA_SET_INDEX);
        for(int i=0; i<= dataSet.getXMax(); i++){
            if (dataSet.getEntriesForXValue(i).get(0).getData().equals(tripUUID)){
                return i;
            }
        }
        return 0;
    }

    /**
     * The callback lives only in this field and is not put in the empty argument Bundle.
     */
    public static RunRankPaceRankGraphFragment newInstance(final OnPaceChartValueSelectedCallback callback){
        RunRankPaceRankGraphFragment fragment = new RunRankPaceRankGraphFragment();
        fragment.paceValueSelectedCallback = callback;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void setTitle(final Context context, final Trip trip){
        double localUnitModifier;
        final int distanceInUnits;
        final String distanceUnitsAbbrev;
        final String paceUnits;

        // Divides the trip distance by metres per kilometre or per mile: 5000 becomes 5 km in
        // metric, or 5000 / 1609.344 = 3.107, rounded to 3 mi in imperial.
        if (preferenceManager.getMetricUnits()) {
            localUnitModifier = 1000.0;
        } else {
            localUnitModifier = 1609.344;
        }
        //Rounds to the nearest full unit instead of truncating
        distanceInUnits = (int) Math.round(trip.getDistance() / localUnitModifier);
        //Set appropriate units based on user preferences
        if (preferenceManager.getMetricUnits()) {
            distanceUnitsAbbrev = context.getResources().getString(R.string.global_kilometersAbbrev);
            paceUnits = context.getResources().getString(com.ixmevel.callevel.ui.R.string.global_min_per_km);
        } else {
            distanceUnitsAbbrev = context.getResources().getString(R.string.global_milesAbbrev);
            paceUnits = context.getResources().getString(com.ixmevel.callevel.ui.R.string.global_min_per_mi);
        }
        // The title string takes the rounded distance, the distance unit abbreviation and the pace
        // unit, all chosen by the same metric preference.
        String start = getString(com.ixmevel.callevel.ui.R.string.runrank_PaceGraphTitle, String.valueOf(distanceInUnits), distanceUnitsAbbrev, paceUnits);
        binding.runRankChartHeader.setTitleStart(start);
    }

    private void setupPaceRankGraph(final Context context, final List<Trip> tripsList){
        // Sorting by start time ascending makes each trip's list position its x-value and its date
        // label.
        Disposable disposable = Observable.fromIterable(tripsList)
                .toSortedList((trip1, trip2) -> trip1.getStartTime().compareTo(trip2.getStartTime()))
                .map(sortedList -> {
                    //Chart uses indices as x-values instead of Pair<Date, time>, so we need a countable x axis to link the axis values with the associated trip's start time
                    ArrayList<String> xAxisValues = new ArrayList<>();
                    int index = 0;
                    List<Entry> paceValues = new ArrayList<>();
                    for(Trip trip : sortedList){
                        // The pace is formatted to a display string and parsed back, so the
                        // plotted y-value matches what the user sees. A string that won't parse
                        // throws here and reaches the error logger below.
                        float pace = Double.valueOf(RKDisplayUtils.formatPace(RKPreferenceManager.getInstance(getContext()).getMetricUnits(), trip.getAveragePace())).floatValue();
                        paceValues.add(new Entry(index, pace, trip.getUuid()));
                        xAxisValues.add(DateTimeUtils.formatDateShort(trip.getStartTime(), Locale.getDefault()));
                        index++;
                    }
                    return new Pair<>(xAxisValues, paceValues);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    LineDataSet dataSet = new LineDataSet(pair.second, "Pace");

                    RKChartStyles.styleCircleLineDataSet(context, dataSet);

                    ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                    dataSets.add(dataSet);

                    binding.chart.setVisibility(View.VISIBLE);
                    binding.chart.getAxisLeft().setAxisMinimum(dataSet.getYMin());//starts the left axis at the lowest pace value
                    binding.chart.getDescription().setEnabled(false);
                    //Use the xAxisValues to label the x-axis with formatted dates instead of x-axis values of 0,1,2,3...etc.

                    ValueFormatter formatter = new ValueFormatter() {
                        @Override
                        public String getFormattedValue(float value) {
                            // Maps an axis value back to a date label by finding the entry with
                            // that x. For value 2.0 it returns the third date. A value between
                            // points, such as 1.5, matches nothing and gets the last date instead.
                            int chartIndex = -1;
                            for (int i = 0; i < pair.second.size() && chartIndex == -1; i++){
                                if (pair.second.get(i).getX() == value){
                                    chartIndex = i;
                                }
                            }
                            if (chartIndex != -1){
                                return pair.first.get(chartIndex);
                            } else {
                                return pair.first.get(pair.first.size() - 1);
                            }
                        }
                    };
                    binding.chart.getXAxis().setValueFormatter(formatter);

                    binding.chart.setData(new LineData(dataSets));

                    RKChartStyles.animateLineChart(binding.chart);
                    // The highlight goes to the first trip in the caller's unsorted list, which is
                    // not necessarily the earliest one plotted.
                    if (tripsList.get(0) != null) {
                        loadPaceRankSelectionLine(tripsList.get(0).getUuid());
                    }
                }, throwable -> LogUtil.e(TAG, "Pace Rank graph failed to render", throwable));
        // Kept in autoDisposable so the pending sort and render can be disposed along with the
        // fragment's other subscriptions.
        autoDisposable.add(disposable);
    }

    /**
     * Lets the host move the selection line to any plotted trip. The x position comes from
     * getChartPositionForTrip, so an unknown UUID highlights the first point.
     */
    public void loadPaceRankSelectionLine(final UUID uuid) {
        int chartPosition = getChartPositionForTrip(uuid);
        binding.chart.highlightValue(chartPosition, DATA_SET_INDEX); // Impose selection line on chart with x position of chartPosition & dataSetIndex DATA_SET_INDEX
    }

    /**
     * Left-axis values are paces, so their labels are formatted as elapsed minutes. The header's
     * end text is cleared because only the start title is used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        binding.chart.setOnChartValueSelectedListener(this);
        binding.chart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return RKDisplayUtils.formatElapsedTimeInMinutes(value);
            }
        });
        binding.runRankChartHeader.setTitleEnd("");
        return layout;
    }
    
    /**
     * Each entry's data is the trip UUID set when the points were built. The null check covers a
     * fragment created with no callback.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (this.paceValueSelectedCallback != null) {
            this.paceValueSelectedCallback.onPaceChartValueSelected((UUID) e.getData());
        }
    }

    @Override
    public void onNothingSelected() {
        //do nothing
    }

    /**
     * The graph renders asynchronously, so the title set here usually appears before the chart
     * does.
     */
    public void setupPaceRankFragment(final Context context, final Trip thisTrip, final List<Trip> tripsList){
        setupPaceRankGraph(context, tripsList);
        setTitle(context, thisTrip);
    }

}
