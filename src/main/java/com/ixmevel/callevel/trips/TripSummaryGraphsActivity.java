/*
 * Shows a finished trip as up to three line charts (pace or speed, elevation and heart rate) with
 * a value label above each. onCreate reads the trip from the intent and the points from
 * TripDataStore, then builds PointStats from them. loadData fills the shared entry and label lists
 * that the three create…Graph methods read, so it must run before them. Heart rate is either
 * matched to the elapsed time of each plotted GPS point or, when there are none, plotted from its
 * own samples over time. Selecting a value shows it in that chart's label, and clearing a
 * selection restores the trip averages.
 */
package com.ixmevel.callevel.trips;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.core.R;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.model.PointStats;
import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.util.PointUtils;
import com.ixmevel.callevel.util.RKChartStyles;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.FillFormatter;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class TripSummaryGraphsActivity extends BaseActivity {

    /**
     * Holds speed or pace, chosen by displaySpeed. The x index of each entry is its position,
     * which matches xVals.
     */
    private ArrayList<Entry> yPaceVals;
    private ArrayList<Entry> yElevationVals;
    private ArrayList<Entry> yHeartrateVals;
    /**
     * Distance labels for the GPS points that passed the filter in loadData. They are shared by
     * the pace and elevation charts, and by the heart-rate chart when it is time-aligned.
     */
    private ArrayList<String> xVals;
    /**
     * Holds either elapsed-time labels built from the heart-rate samples or, after
     * collectHeartRatePerDistancePoints, the same list object as xVals.
     */
    private ArrayList<String> xHeartRateVals;

    private List<PointStats> pointStats;
    private ArrayList<TripPoint> tripPoints;

    /**
     * Set by loadData only when the trip has a non-empty heart-rate list. It decides whether the
     * heart-rate views are hidden or animated.
     */
    private boolean hasHeartRateStreamData = false;

    private Trip trip;
    private boolean displaySpeed = false;

    @BindView(R.id.pace_chart_title)
    TextView paceChartTitle;
    @BindView(R.id.pace_chart_value)
    TextView paceChartValue;
    @BindView(R.id.pace_chart)
    LineChart paceChart;
    @BindView(R.id.elevation_chart_title)
    TextView elevationChartTitle;
    @BindView(R.id.elevation_value)
    TextView elevationValue;
    @BindView(R.id.elevation_chart)
    LineChart elevationChart;
    @BindView(R.id.heartrate_chart_title)
    TextView heartRateChartTitle;
    @BindView(R.id.heartrate_chart_value)
    TextView heartRateChartValue;
    @BindView(R.id.heartrate_chart)
    LineChart heartRateChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_summary_graphs);

        // Must follow setContentView, since binding looks the views up in the inflated layout, and
        // must precede every use of the bound fields.
        ButterKnife.bind(this);

        this.trip = getIntent().getParcelableExtra("tripObject");

        tripPoints = new ArrayList<>(TripDataStore.getInstance().getTripPoints());

        xVals = new ArrayList<>();
        yPaceVals = new ArrayList<>();
        yElevationVals = new ArrayList<>();
        yHeartrateVals = new ArrayList<>();
        xHeartRateVals = new ArrayList<>();

        pointStats = PointUtils.generatePointStatsForPoints(tripPoints);
        // Thins the stats with PointUtils using 300, the same figure collectHeartRateOverTime uses
        // as its sample cap.
        pointStats = PointUtils.reducePointStatsList(pointStats, 300);

        // Speed is shown if either the user preference or the trip's activity type asks for it.
        displaySpeed = RKPreferenceManager.getInstance(this).getShowSpeed() || trip.getActivityType().getDisplaySpeed();

        loadData();

        createPaceGraph();
        createElevationGraph();
        createHeartrateGraph();

        RKChartStyles.styleLineChart(paceChart);
        RKChartStyles.styleLineChart(elevationChart);
        RKChartStyles.styleLineChart(heartRateChart);

        RKChartStyles.animateLineChart(paceChart);
        RKChartStyles.animateAreaChart(elevationChart);
        // The heart-rate chart is hidden when there is no data, so it is only animated when it was
        // filled.
        if (hasHeartRateStreamData) {
            RKChartStyles.animateLineChart(heartRateChart);
        }

        displayAverageLables();
    }

    /**
     * Used when there are no GPS time points. It thins the samples to about 300 and labels each
     * one with its own elapsed time.
     */
    private void collectHeartRateOverTime(List<RKTripHeartRateData> heartRateTripData) {
        List<RKTripHeartRateData> reducedHeartRateData = new ArrayList<>();

        if (heartRateTripData.size() > 300) {
            int desiredPoints = heartRateTripData.size() - 300;

            // drop count is the number of samples to remove. For 400 samples it is 100, giving a
            // factor of 4.0. Sample 1 is dropped (1 >= 0) and the counter becomes 4; samples 2 and
            // 3 are kept; sample 4 is dropped and the counter becomes 8, and so on, leaving
            // roughly 300.
            double reductionFactor = (heartRateTripData.size() / (double) desiredPoints);

            double reductionCounter = 0;
            int index = 0;
            for (RKTripHeartRateData curVal : heartRateTripData) {
                index++;
                if (index >= reductionCounter) {
                    reductionCounter = reductionCounter + reductionFactor;
                } else {
                    reducedHeartRateData.add(curVal);
                }
            }
        } else {
            // At 300 or fewer samples, the caller's list itself is plotted, without copying.
            reducedHeartRateData = heartRateTripData;
        }

        int xHRIndex = 0;
        for (RKTripHeartRateData curVal : reducedHeartRateData) {
            yHeartrateVals.add(new Entry(Double.valueOf(curVal.getHeartRate()).floatValue(), xHRIndex));
            // The millisecond offset is divided by 1000 before being formatted as an elapsed-time
            // label.
            String dateString = RKDisplayUtils.formatElapsedTimeInMinutes(curVal.getAbsoluteTimeIntervalMs() / 1000);
            xHeartRateVals.add(dateString);
            xHRIndex++;
        }
    }

    /**
     * Gives each plotted GPS point the first heart-rate sample whose time is at or after that
     * point's elapsed time, or the last sample once the list runs out. For example, with samples
     * at 0, 10 and 20 (heart rates 90, 100, 110) and time points 5, 15, 15, the result is 100,
     * 110, 110.
     */
    private void collectHeartRatePerDistancePoints(List<RKTripHeartRateData> heartRateTripData, ArrayList<Double> cumulatedTimePoints) {
        ListIterator<RKTripHeartRateData> heartRateTripDataListIterator = heartRateTripData.listIterator();
        int graphIndex = 0;

        float heartRate = 0;
        // Starting at -1 makes the loop read at least one sample for the first time point, as long
        // as that time is not negative.
        long currentTripDataTimeInMS = -1;
        for (Double timePoint : cumulatedTimePoints) {
            while (heartRateTripDataListIterator.hasNext() && currentTripDataTimeInMS < timePoint.longValue()) {
                RKTripHeartRateData nextTripData = heartRateTripDataListIterator.next();
                heartRate = Double.valueOf(nextTripData.getHeartRate()).floatValue();
                // The sample's millisecond offset is divided by 1000 before being compared with
                // the time point's long value.
                currentTripDataTimeInMS = nextTripData.getAbsoluteTimeIntervalMs() / 1000;
            }

            yHeartrateVals.add(new Entry(heartRate, graphIndex));
            graphIndex++;
        }

        // There is one entry per time point, which is one per xVals label, so the heart-rate chart
        // reuses the distance labels.
        xHeartRateVals = xVals;
    }

    private void collectHeartRatePoints(List<RKTripHeartRateData> heartRateTripData, ArrayList<Double>cumulatedTimePoints) {
        // The list is empty for trips not in GPS mode, and also when no point passed loadData's
        // filter.
        if (cumulatedTimePoints != null && !cumulatedTimePoints.isEmpty()) {
            collectHeartRatePerDistancePoints(heartRateTripData, cumulatedTimePoints);
        } else {
            collectHeartRateOverTime(heartRateTripData);
        }
    }

    /**
     * Called at creation and from every chart's onNothingSelected, so clearing any selection
     * resets all three labels to the trip averages.
     */
    private void displayAverageLables() {
        boolean metricUnits = RKPreferenceManager.getInstance(this).getMetricUnits();
        // The multiplier is the number of meters in a mile, or in a kilometer when metric units
        // are set.
        double multiplier = 1609.344;
        if (metricUnits) {
            multiplier = 1000;
        }
        double convertedPace = trip.getAveragePace() * multiplier;
        // With metric units, an average speed of 2.5 becomes 2.5 / 1000 * 3600 = 9.00, and an
        // average pace of 0.3 becomes 300 before formatting.
        double covertedSpeed = ( trip.getAverageSpeed() / multiplier ) * 3600;

        if (displaySpeed) {
            paceChartValue.setText(String.format("%.2f", covertedSpeed));
        } else {
            paceChartValue.setText(RKDisplayUtils.formatElapsedTimeInMinutes(convertedPace));
        }

        double converedElevation = RKDisplayUtils.convertElevation(this, trip.getTotalClimb());
        String unitsLabel;
        if (metricUnits) {
            unitsLabel = getString(R.string.global_metersAbbrev);
        } else {
            unitsLabel = getString(R.string.global_feetAbbrev);
        }

        elevationValue.setText(String.format("%.0f", converedElevation) + " " + unitsLabel);

        heartRateChartValue.setText(String.format("%d", trip.getAverageHeartRate()));
    }

    /**
     * Only GPS-mode trips fill the pace and elevation lists. Heart rate is handled for any trip
     * that carries samples.
     */
    private void loadData() {
        ArrayList<Double> cumulatedTimePoints = new ArrayList<>();

        if (trip.getTrackingMode() == TrackingMode.GPS_TRACKING_MODE) {
            int index = 0;
            for (PointStats curVal : pointStats) {
                float pace = Double.valueOf(RKDisplayUtils.formatPace(this, curVal.getPace())).floatValue();
                double speed = RKDisplayUtils.formatSpeed(this, curVal.getSpeed());

                // Ignore any pace 0 values.
                if ((curVal.getPace() != 0) && ((curVal.getPointType() == BaseTripPoint.PointType.TripPoint) || (curVal.getPointType() == BaseTripPoint.PointType.ManualPoint)) && !Double.isInfinite(speed)) {
                    // The distance is truncated to an int before being formatted as the x label.
                    int distance = Double.valueOf(curVal.getTotalDistanceTraveled()).intValue();
                    float mainValue = displaySpeed ? (float) speed : pace;
                    yPaceVals.add(new Entry(mainValue, index));
                    yElevationVals.add(new Entry(Double.valueOf(RKDisplayUtils.convertElevation(this, curVal.getPoint().getAltitude())).floatValue(), index));
                    xVals.add(RKDisplayUtils.formatDistance(this, distance, false));
                    // The index advances only for kept points, so the pace and elevation entries,
                    // the labels and the time points stay aligned.
                    index++;

                    // Exactly one time point is added per plotted point;
                    // collectHeartRatePerDistancePoints relies on this to match its entries to
                    // xVals.
                    cumulatedTimePoints.add(Double.valueOf(curVal.getTotalElapsedTime()));
                }
            }
        }

        if (trip.getHeartRateData() != null && trip.getHeartRateData().size() != 0) {
            hasHeartRateStreamData = true;
            collectHeartRatePoints(trip.getHeartRateData(), cumulatedTimePoints);
        }
    }

    /**
     * Only speed mode changes the title; otherwise the title from the layout stays.
     */
    private void setPaceChartTitle() {
        if (displaySpeed) {
            paceChartTitle.setText(R.string.activity_type_speed_title);
        }
    }

    public void createElevationGraph() {
        elevationChart.setFillFormatter(new FillFormatter() {
            @Override
            public float getFillLinePosition(LineDataSet lineDataSet, LineData lineData, float v, float v1) {
                return v1;
            }
        });

        elevationChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The elevation value was already converted to display units in loadData, so only
                // the unit label is chosen here.
                double dta = e.getVal();

                String unitsLabel;
                boolean metricUnits = RKPreferenceManager.getInstance(TripSummaryGraphsActivity.this).getMetricUnits();
                if (metricUnits) {
                    unitsLabel = getString(R.string.global_metersAbbrev);
                } else {
                    unitsLabel = getString(R.string.global_feetAbbrev);
                }

                elevationValue.setText(String.format("%.0f", dta) + " " + unitsLabel);
            }

            @Override
            public void onNothingSelected() {
                displayAverageLables();
            }
        });

        elevationChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format("%.0f", value);
            }
        });

        LineDataSet lineDataSet = new LineDataSet(yElevationVals, "Elevation");
        RKChartStyles.styleFilledLineDataSet(this, lineDataSet);

        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet);

        // Uses the shared distance labels, matching the x indices set in loadData.
        LineData lineData = new LineData(xVals, lineDataSets);
        elevationChart.setData(lineData);
    }

    public void createHeartrateGraph() {
        // With no heart-rate data, the chart, its value and its title are all removed from the
        // layout.
        if (!hasHeartRateStreamData) {
            heartRateChart.setVisibility(View.GONE);
            heartRateChartValue.setVisibility(View.GONE);
            heartRateChartTitle.setVisibility(View.GONE);
        } else {
            heartRateChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                    heartRateChartValue.setText(String.format("%.0f", e.getVal()));
                }

                @Override
                public void onNothingSelected() {
                    displayAverageLables();
                }
            });

            heartRateChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format("%.0f", value);
                }
            });

            LineDataSet lineDataSet = new LineDataSet(yHeartrateVals, "Heartrate");
            RKChartStyles.styleLineDataSet(this, lineDataSet);

            ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
            lineDataSets.add(lineDataSet);

            // These labels are either the heart-rate time labels or xVals, depending on which
            // collector ran.
            LineData lineData = new LineData(xHeartRateVals, lineDataSets);
            heartRateChart.setData(lineData);
        }
    }

    public void createPaceGraph() {
        paceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The selected value is speed or pace, matching what loadData stored under the
                // same flag.
                if (displaySpeed) {
                    paceChartValue.setText(String.format("%.2f", e.getVal()));
                } else {
                    paceChartValue.setText(RKDisplayUtils.formatElapsedTimeInMinutes(e.getVal()));
                }
            }

            @Override
            public void onNothingSelected() {
                displayAverageLables();
            }
        });

        paceChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Axis labels follow the same speed or pace format as the selection label.
                return displaySpeed ? String.format("%.2f", value) : RKDisplayUtils.formatElapsedTimeInMinutes(value);
            }
        });

        LineDataSet lineDataSet = new LineDataSet(yPaceVals, "Pace");
        RKChartStyles.styleLineDataSet(this, lineDataSet);

        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet);

        LineData lineData = new LineData(xVals, lineDataSets);
        paceChart.setData(lineData);

        setPaceChartTitle();
    }
}
