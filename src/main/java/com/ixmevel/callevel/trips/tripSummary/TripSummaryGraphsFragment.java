/*
 * Builds the trip summary charts for pace or speed, elevation, cadence and heart rate from a trip
 * passed in the fragment arguments and from the track points and step samples held by the trip
 * data store. When the view is created, loadView reads the arguments, derives per-point stats
 * reduced with a limit of 300, and fills shared entry and label lists in loadData. Each create
 * method then either hides its chart or wires its listener, axis formatters and data from those
 * lists. Cadence is computed off the main thread and plotted when its result arrives. Selecting a
 * point shows its value in the chart's label, and clearing a selection, which each scroll of the
 * host activity's scroll view does, restores the trip averages.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ActivityTripSummaryGraphsBinding;
import com.ixmevel.callevel.trips.TripDataStoreImpl;
import com.ixmevel.callevel.trips.heartrate.helper.HeartRateZoneUtils;
import com.ixmevel.callevel.trips.model.PointStats;
import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.tripSummary.cadence.CadenceDTO;
import com.ixmevel.callevel.trips.tripSummary.cadence.CadenceHelper;
import com.ixmevel.callevel.util.PointUtils;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.ui.permissions.PermissionCheckerFactory;
import com.ixmevel.callevel.ui.permissions.PermissionsManager;
import com.ixmevel.callevel.ui.util.RKChartStyles;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.OptionalInt;
import java.util.stream.IntStream;

public class TripSummaryGraphsFragment extends BaseFragment {

    /**
     * Argument key for the page the charts are shown from; the value "Friend" (any case) marks
     * another user's trip, and a null value skips the cadence graph and the view event.
     */
    public static final String SUMMARY_PAGE_INTENT_KEY = "summaryPage";
    public static final String TRIP_OBJECT_INTENT_KEY = "tripObject";

    public static final String TAG = TripSummaryGraphsActivity.class.getName();

    /**
     * Distance labels for the x axis, one per plotted track point, in the same order as the
     * visible index used as each entry's x value.
     */
    private ArrayList<String> xVals;
    /**
     * Holds an entry only for points with a nonzero pace, so its x values can skip some indices.
     */
    private ArrayList<Entry> yPaceVals;
    /**
     * Has one entry for every visible index, which is why lookups that need a label for any
     * plotted x search this list.
     */
    private ArrayList<Entry> yElevationVals;
    private ArrayList<Entry> yHeartrateVals;
    /**
     * Labels for the heart rate x axis; in the per-distance case this field ends up referring to
     * the same list as xVals.
     */
    private ArrayList<String> xHeartRateVals;
    private Trip trip;
    private List<PointStats> pointStats;
    private List<RKTripHeartRateData> heartRateData;
    /**
     * Set in loadData before createHeartrateGraph and the animation step read it, so loadData must
     * run first.
     */
    private boolean hasHeartRateStreamData = false;
    private boolean displaySpeed = false;
    /**
     * Kept so that the exact listener instance added to the scroll view can be removed again.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private CadenceHelper calculateCadenceHelper;
    /**
     * Latest cadence result, kept so that clearing a cadence selection can restore its average
     * label.
     */
    private CadenceDTO averageCadenceDTO;
    private ActivityTripSummaryGraphsBinding binding;

    /**
     * The summaryPage value is passed through to decide friend-trip handling and the logged event
     * source.
     */
    public static TripSummaryGraphsFragment newInstance(Trip trip, String summaryPage) {
        TripSummaryGraphsFragment fragment = new TripSummaryGraphsFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(TripSummaryGraphsFragment.TRIP_OBJECT_INTENT_KEY, trip);
        bundle.putString(TripSummaryGraphsFragment.SUMMARY_PAGE_INTENT_KEY, summaryPage);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // The binding is created here and used by every later step, so loadView and the listeners
        // must only run after this.
        binding = ActivityTripSummaryGraphsBinding.inflate(inflater,container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Properly remove the listener when the fragment's view is destroyed
        removeScrollViewScrollListener();
        // The listener is removed before super so that the host activity's scroll view stops
        // calling into charts whose view is being torn down.
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Charts are filled before the scroll listener exists, so a scroll cannot clear highlights
        // on charts that have no data yet.
        loadView();
        addScrollViewScrollListener();
    }
    /**
     * Adds a scroll listener to the parent scrollview and clears highlighted values on all graphs when the scrollview is moved.
     */
    private void addScrollViewScrollListener() {
        // Looks in the host activity rather than this fragment's view, because the scroll view
        // belongs to the screen that contains the fragment.
        View parentScrollView = requireActivity().findViewById(R.id.tripSummaryScrollView);
        ScrollView realParentScrollView = (ScrollView) parentScrollView;


        // With no such scroll view present, no listener is kept and highlights are cleared only
        // through the charts' own gestures.
        if (realParentScrollView != null) {
            scrollListener = this::clearAllHighlights;

            realParentScrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Removes the scroll listener that was added to the parent ScrollView.
     */
    private void removeScrollViewScrollListener() {
        View parentScrollView = requireActivity().findViewById(R.id.tripSummaryScrollView);
        ScrollView  realParentScrollView = (ScrollView) parentScrollView;

        // Properly clean up the listener when the fragment's view is destroyed
        if (realParentScrollView != null && scrollListener != null) {
            realParentScrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        // Cleared even when the scroll view is gone, so a later add starts from a fresh listener.
        scrollListener = null;
    }

    /**
     * Passing true makes each chart call its listener, so onNothingSelected runs and the labels go
     * back to the trip averages.
     */
    private void clearAllHighlights() {
        // Scroll callbacks can still arrive after the fragment leaves its activity; this guard
        // keeps them from touching the bindings.
        if (!isFragmentActive()) return;
        binding.paceChart.highlightValue(null, true);
        binding.elevationChart.highlightValue(null, true);
        binding.cadenceChart.highlightValue(null, true);
        binding.heartRateChart.highlightValue(null, true);
    }

    private boolean isFragmentActive() {
        return isAdded() && !isDetached() && getContext() != null;
    }

    private void loadView() {
        String summaryPage = "";
        if (getArguments() != null) {
            // The trip is read without a null check further down, so the trip argument must be
            // present.
            trip = (Trip) getArguments().getParcelable(TRIP_OBJECT_INTENT_KEY);
            summaryPage = getArguments().getString(SUMMARY_PAGE_INTENT_KEY);
        }
        // Copies the store's points so that later work here does not iterate the store's own list.
        final List<TripPoint> pointList = new ArrayList<>(TripDataStoreImpl.getInstance().getTripPoints());

        heartRateData = trip.getHeartRateData();
        HeartRateZoneUtils.setView(this, binding.hrZoneComposeView, heartRateData);
        xVals = new ArrayList<>();
        yPaceVals = new ArrayList<>();
        yElevationVals = new ArrayList<>();
        yHeartrateVals = new ArrayList<>();
        xHeartRateVals = new ArrayList<>();

        pointStats = PointUtils.generatePointStatsForPoints(pointList);
        // Stats are thinned to the limit before loadData, so every chart built from them plots the
        // reduced set.
        pointStats = PointUtils.reducePointStatsList(pointStats, 300);

        boolean activityHasSpeedDisplay = trip.getActivityType() != null && trip.getActivityType().getDisplaySpeed();
        // Speed is shown if either the tracking setting or the activity type asks for it; loadData
        // reads this flag, so it must be set before that call.
        displaySpeed = PreferencesModule.currentTrackingSettings(requireContext()).getPrefersSpeedDisplay() || activityHasSpeedDisplay;

        // Must exist before loadData, which starts the cadence calculation through this helper.
        calculateCadenceHelper = new CadenceHelper.CalculateCadanceHelperFactory().create(requireContext());

        // Fills all entry and label lists; the create methods below test these lists for emptiness
        // to decide whether to hide their charts.
        loadData();

        createPaceGraph();
        createElevationGraph();

        // With no summary page the cadence chart keeps its default state; only the step-data path
        // may hide it.
        if (summaryPage != null) {
            createCadenceGraph(isViewingFriendTrip(summaryPage));
        }

        createHeartrateGraph();

        RKChartStyles.styleLineChart(requireContext(), binding.paceChart);

        RKChartStyles.styleLineChart(requireContext(), binding.elevationChart);

        RKChartStyles.styleLineChart(requireContext(), binding.cadenceChart);
        RKChartStyles.styleLineChart(requireContext(), binding.heartRateChart);

        RKChartStyles.animateLineChart(binding.paceChart);
        RKChartStyles.animateAreaChart(binding.elevationChart);
        RKChartStyles.animateLineChart(binding.cadenceChart);
        // The heart rate chart is animated only when it has data; it is hidden otherwise.
        if (hasHeartRateStreamData) {
            RKChartStyles.animateLineChart(binding.heartRateChart);
        }

        displayAverageLabels();
        if (summaryPage != null) {
            logActivitySummaryChartsViewEvent(summaryPage);
        }

    }

    private boolean isViewingFriendTrip(String summaryPage) {
        return summaryPage.equalsIgnoreCase("Friend");
    }

    private void setPaceChartTitle() {
        if (displaySpeed) {
            binding.paceChartTitle.setText(com.ixmevel.callevel.trips.R.string.win_long_race_speedTitle);
        }
    }

    /**
     * Resets the pace, elevation and heart rate labels to the trip averages; each chart's
     * onNothingSelected calls this, and clearAllHighlights triggers it.
     */
    private void displayAverageLabels() {

        if (!isFragmentActive()) return;
        RKPreferenceManager rkPreferenceManager = RKPreferenceManager.getInstance(requireContext());
        Locale systemLocale = LocaleFactory.provider(requireContext()).getSystemLocale();
        boolean metricUnits = rkPreferenceManager.getMetricUnits();
        // Meters in one kilometre or one mile, used to turn the per-meter trip values into the
        // chosen unit.
        double convFactor = metricUnits ? 1000.0 : 1609.344;
        // For example an average pace of 0.3 in imperial units gives 0.3 × 1609.344 ≈ 482.8, which
        // is then formatted as minutes.
        double averagePace = trip.getAveragePace() * convFactor;
        // For example an average speed of 3.0 in metric units gives 3.0 / 1000 × 3600 = 10.80 per
        // hour.
        double averageSpeed = (trip.getAverageSpeed() / convFactor) * 3600d;

        if (displaySpeed) {
            binding.paceChartValue.setText(String.format(systemLocale, "%.2f", averageSpeed));
        } else {
            binding.paceChartValue.setText(RKDisplayUtils.formatElapsedTimeInMinutes(averagePace));
        }

        // Uses the total climb rather than a mean of the points, so the elevation label shows
        // climb for the whole trip.
        double averageElevation = RKDisplayUtils.convertElevation(trip.getTotalClimb(), metricUnits);

        String elevationUnits = getString(metricUnits ? com.ixmevel.callevel.trips.R.string.global_metersAbbrev : com.ixmevel.callevel.trips.R.string.global_feetAbbrev);
        binding.elevationValue.setText(String.format("%.0f", averageElevation, systemLocale) + " " + elevationUnits);

        String heartRateUnits = getString(com.ixmevel.callevel.trips.R.string.trip_bpm);

        binding.heartRateChartValue.setText(String.format("%d", trip.getAverageHeartRate(), systemLocale) + " " + heartRateUnits);
    }

    /**
     * Maps a chart x value to the label at the position of the first entry with exactly that x,
     * scanning in order; for example with entries at x 0, 1 and 2, x = 1 returns labelsToUse[1].
     * When no entry matches, the last label is returned, so labelsToUse must not be empty, as
     * get(-1) would throw.
     */
    private String getEntryFormattedValue(float x, List<Entry> dataSetToCheck, List<String> labelsToUse) {
        int indexOfValue = -1;

        // The loop stops at the first match, so duplicate x values always resolve to the earliest
        // index.
        for (int i = 0; i < dataSetToCheck.size() && indexOfValue == -1; i++) {
            if (dataSetToCheck.get(i).getX() == x) {
                indexOfValue = i;
            }
        }

        if (indexOfValue != -1) {
            return labelsToUse.get(indexOfValue);
        } else {
            return labelsToUse.get(labelsToUse.size() - 1);
        }
    }

    public void createPaceGraph() {
        // Manual, indoor and sensor-distance trips have no usable per-point pace, and an empty
        // list means no point had a nonzero pace; in all these cases the chart, its value and its
        // title are hidden.
        if (trip.isManual() || trip.getTrackingMode() == TrackingMode.INDOOR_TRACKING_MODE || trip.getTrackingMode() == TrackingMode.SENSOR_DISTANCE || yPaceVals.isEmpty()) {
            binding.paceChart.setVisibility(View.GONE);
            binding.paceChartValue.setVisibility(View.GONE);
            binding.paceChartTitle.setVisibility(View.GONE);
        } else {
            binding.paceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Formats a selected value the same way the averages are shown, as a plain
                    // number for speed or as minutes for pace.
                    if (displaySpeed) {
                        binding.paceChartValue.setText(String.format("%.2f", e.getY()));
                    } else {
                        binding.paceChartValue.setText(RKDisplayUtils.formatElapsedTimeInMinutes(e.getY()));
                    }
                }

                @Override
                public void onNothingSelected() {
                    displayAverageLabels();
                }
            });

            // The left axis uses the same format as the value label so the axis and label agree on
            // speed or pace.
            binding.paceChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (displaySpeed) {
                        return String.format("%.2f", value);
                    } else {
                        return RKDisplayUtils.formatElapsedTimeInMinutes(value);
                    }
                }
            });

            LineDataSet dataSet = new LineDataSet(yPaceVals, "Pace");
            RKChartStyles.styleLineDataSet(requireContext(), dataSet);
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

            dataSets.add(dataSet);

            Description description = new Description();
            description.setText("");
            binding.paceChart.setDescription(description);
            binding.paceChart.setVisibility(View.VISIBLE);

            // Starting the axis at the smallest value keeps the line from being pressed toward the
            // top when values are far from zero.
            binding.paceChart.getAxisLeft().setAxisMinimum(dataSet.getYMin());

            ValueFormatter formatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float x) {
                    // The elevation entries cover every visible index, so the search finds any x
                    // that the pace set can hold even where zero-pace points left gaps.
                    return getEntryFormattedValue(x, yElevationVals, xVals);
                }
            };

            binding.paceChart.getXAxis().setValueFormatter(formatter);

            binding.paceChart.setData(new LineData(dataSets));

            // Runs last and only changes the title when speed is shown; the layout's default title
            // is used for pace.
            setPaceChartTitle();
        }

    }

    public void createElevationGraph() {

        //Ensure accurate data display based on unit selection
        RKPreferenceManager rkPreferenceManager = RKPreferenceManager.getInstance(requireContext());
        Locale systemLocale = LocaleFactory.provider(requireContext()).getSystemLocale();

        // Hidden under the same trip conditions as the pace chart, or when no track point passed
        // the filter in loadData.
        if (trip.isManual() || trip.getTrackingMode() == TrackingMode.INDOOR_TRACKING_MODE || trip.getTrackingMode() == TrackingMode.SENSOR_DISTANCE || yElevationVals.isEmpty()) {

            binding.elevationChart.setVisibility(View.GONE);
            binding.elevationValue.setVisibility(View.GONE);
            binding.elevationChartTitle.setVisibility(View.GONE);
        } else {
            binding.elevationChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    double selectedElevation = e.getY();
                    // Units are read on each selection; the entry values were already converted to
                    // these units in loadData.
                    boolean metricUnits = rkPreferenceManager.getMetricUnits();
                    String elevationUnits = getString(metricUnits ? com.ixmevel.callevel.trips.R.string.global_metersAbbrev : com.ixmevel.callevel.trips.R.string.global_feetAbbrev);

                    binding.elevationValue.setText(String.format("%.0f", selectedElevation, systemLocale) + " " + elevationUnits);
                }

                @Override
                public void onNothingSelected() {
                    displayAverageLabels();
                }
            });

            ValueFormatter leftFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format("%d", (int) value, systemLocale);
                }
            };

            binding.elevationChart.getAxisLeft().setValueFormatter(leftFormatter);

            LineDataSet dataSet = new LineDataSet(yElevationVals, "Elevation");
            RKChartStyles.styleFilledLineDataSet(requireContext(), dataSet);

            // Fills the area down to the chart's lowest shown value, so the fill ends at the
            // bottom of the visible range rather than at zero.
            dataSet.setFillFormatter((iLineDataSet, iLineDataProvider) -> binding.elevationChart.getYChartMin());

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(dataSet);

            binding.elevationChart.setVisibility(View.VISIBLE);
            // Starting at the lowest elevation keeps small changes visible on a trip far above
            // zero.
            binding.elevationChart.getAxisLeft().setAxisMinimum(dataSet.getYMin());

            ValueFormatter formatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float x) {
                    return getEntryFormattedValue(x, yElevationVals, xVals);
                }
            };

            binding.elevationChart.getXAxis().setValueFormatter(formatter);
            binding.elevationChart.setData(new LineData(dataSets));
        }
    }

    /**
     * Create the cadnce graph
     *
     * @param isViewingFriendTrip If this trip being viewed is of present user or is the current user viewing a friend's trip
     */
    @SuppressWarnings("PMD.CyclomaticComplexity")
    public void createCadenceGraph(boolean isViewingFriendTrip) {
        // The chart is hidden only when the activity type has no strides and the trip has no step
        // data; otherwise its listeners are wired here while its data arrives later from
        // updateCadenceGraphWithCadence.
        if (!(trip.getActivityType() != null && trip.getActivityType().hasStrides()) && !trip.hasStepsData()) {
            binding.cadenceChart.setVisibility(View.GONE);
            binding.cadenceChartValue.setVisibility(View.GONE);
            binding.cadenceChartStepsValue.setVisibility(View.GONE);
            binding.cadenceChartTitle.setVisibility(View.GONE);

            // The permission prompt is offered only for the user's own trips, since granting it
            // cannot add steps to a friend's trip.
            if (!isViewingFriendTrip) {
                this.handleMissingCadenceCase();
            }
        } else {
            Locale systemLocale = LocaleFactory.provider(requireContext()).getSystemLocale();

            binding.cadenceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    float cadence = e.getY();
                    // The selected cadence is truncated to an int to pick the plural form, and
                    // printed with no decimals.
                    binding.cadenceChartValue.setText(getResources().getQuantityString(com.ixmevel.callevel.trips.R.plurals.trip_stepsPerMin, (int) cadence, String.format("%.0f", cadence, systemLocale)));
                }

                @Override
                public void onNothingSelected() {
                    // Restores the shared average labels and then the cadence average, which
                    // displayAverageLabels does not cover.
                    displayAverageLabels();
                    // The average is missing until the cadence calculation finishes, so nothing
                    // extra is shown before then.
                    if (averageCadenceDTO != null && isFragmentActive()) {
                        displayAverageCadenceLabel(averageCadenceDTO);
                    }
                }
            });

            ValueFormatter formatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format("%d", (int) value, systemLocale);
                }
            };

            binding.cadenceChart.getAxisLeft().setValueFormatter(formatter);
        }
    }

    /**
     * Shows the missing-cadence message and the allow button only while the activity recognition
     * permission is not granted; with the permission in place nothing is shown.
     */
    private void handleMissingCadenceCase() {
        if (!PermissionCheckerFactory.getChecker(requireContext()).hasPermission(PermissionsFacilitatorRx.Permission.ACTIVITY_RECOGNITION)) {
            // Without the permission, show the message as a CTA
            binding.cadenceChartTitle.setVisibility(View.VISIBLE);
            binding.missingCadenceTitle.setVisibility(View.VISIBLE);
            binding.missingCadenceDescriptor.setVisibility(View.VISIBLE);

            // now show the button
            binding.allowPhysicalActivityCta.setVisibility(View.VISIBLE);
            setupActivityRecognitionCta();
        }
    }

    public void createHeartrateGraph() {
        // The flag is set only when the trip has at least one heart rate sample.
        if (!hasHeartRateStreamData) {
            binding.heartRateChart.setVisibility(View.GONE);
            binding.heartRateChartValue.setVisibility(View.GONE);
            binding.heartRateChartTitle.setVisibility(View.GONE);
        } else {
            Locale systemLocale = LocaleFactory.provider(requireContext()).getSystemLocale();

            binding.heartRateChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    String heartRateUnits = getString(com.ixmevel.callevel.trips.R.string.trip_bpm);

                    binding.heartRateChartValue.setText(String.format("%.0f", e.getY(), systemLocale) + " " + heartRateUnits);
                }

                @Override
                public void onNothingSelected() {
                    displayAverageLabels();
                }
            });

            ValueFormatter formatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format("%d", (int) value, systemLocale);
                }
            };

            binding.heartRateChart.getAxisLeft().setValueFormatter(formatter);

            ValueFormatter formatter2 = new ValueFormatter() {
                @Override
                public String getFormattedValue(float x) {
                    // xVals and the GPS time list are filled in the same loop, so a non-empty
                    // xVals means the entries were built per distance and share the distance
                    // labels.
                    if (xVals.size() > 0) {
                        return getEntryFormattedValue(x, yHeartrateVals, xVals);
                    } else {
                        // Over-time entries are looked up in their own time labels, and an unknown
                        // x gets an empty label rather than a fallback.
                        OptionalInt indexOfValue = IntStream.range(0, yHeartrateVals.size()).filter(i -> yHeartrateVals.get(i).getX() == x).findFirst();

                        if (indexOfValue.isPresent()) {
                            return xHeartRateVals.get(indexOfValue.getAsInt());
                        } else {
                            return "";
                        }
                    }
                }
            };

            binding.heartRateChart.getXAxis().setValueFormatter(formatter2);

            LineDataSet dataSet = new LineDataSet(yHeartrateVals, "Heartrate");
            RKChartStyles.styleLineDataSet(requireContext(), dataSet);
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

            dataSets.add(dataSet);

            binding.heartRateChart.setData(new LineData(dataSets));
        }
    }

    /**
     * Starts the cadence calculation only when the activity type has strides and there are at
     * least two step samples; otherwise all cadence views are hidden.
     */
    private void loadStepDataAndCalculateCadence() {
        List<com.ixmevel.callevel.trips.model.RKTripStepsData> stepsData = TripDataStoreImpl.getInstance().getTripStepsData();

        if (trip.getActivityType() != null && trip.getActivityType().hasStrides() && stepsData.size() > 1) {
            // The work runs on the computation scheduler and its result is delivered on the main
            // thread, where the bindings may be touched.
            autoDisposable.add(
                calculateCadenceHelper.loadStepDataAndcalculateCadence(trip, xVals, pointStats, stepsData)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    (cadenceDTO) -> {
                        // The result can arrive after the fragment has left its activity, so it is
                        // applied only while the fragment is still attached.
                        if (isFragmentActive()) {
                            averageCadenceDTO = cadenceDTO;
                            updateCadenceGraphWithCadence(cadenceDTO);
                            displayAverageCadenceLabel(cadenceDTO);
                        }
                    },
                    (e) -> LogUtil.e(TAG, "Caught exception retrieving step data for historical trip", e))
            );
        } else {
            // Without stride data there is no cadence to show
            binding.cadenceChartTitle.setVisibility(View.GONE);
            binding.cadenceChartValue.setVisibility(View.GONE);
            binding.cadenceChartStepsValue.setVisibility(View.GONE);
            binding.cadenceChart.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("PMD.CyclomaticComplexity")
    private void loadData() {
        ArrayList<Double> gpsPointTimes = new ArrayList<>();

        // Indoor and sensor-distance trips add no track points, which leaves the distance labels
        // and GPS times empty and sends heart rate to the over-time path.
        if (trip.getTrackingMode() != TrackingMode.INDOOR_TRACKING_MODE && trip.getTrackingMode() != TrackingMode.SENSOR_DISTANCE) {
            float pace;
            int convertedDistance;

            RKPreferenceManager rkPreferenceManager = RKPreferenceManager.getInstance(requireContext());
            boolean metricUnits = rkPreferenceManager.getMetricUnits();
            // Counts only the points that pass the filter below, so entry x values are consecutive
            // indices into xVals.
            int visibleIndex = 0;

            for (final PointStats stats : pointStats) {
                // The pace goes through its display format and is parsed back, so the plotted
                // value matches what formatPace shows.
                pace = Double.valueOf(RKDisplayUtils.formatPace(metricUnits, stats.getPace())).floatValue();
                double speed = RKDisplayUtils.formatSpeed(metricUnits, stats.getSpeed());
                double elevation;

                // Only track and manual points with a finite speed are plotted; every other stat
                // adds no entry, label or time.
                if ((stats.getPointType() == BaseTripPoint.PointType.TripPoint || stats.getPointType() == BaseTripPoint.PointType.ManualPoint) && !Double.isInfinite(speed)) {
                    convertedDistance = Double.valueOf(stats.getTotalDistanceTraveled()).intValue();
                    elevation = RKDisplayUtils.convertElevation(stats.getPoint().getAltitude(), metricUnits);

                    if (displaySpeed) {
                        // When speed is shown the speed replaces pace as the plotted value; the
                        // zero check below still uses the raw pace.
                        pace = (float) speed;
                    }

                    // A zero pace adds no pace entry, but the point still gets an elevation entry,
                    // a label and an index.
                    if (stats.getPace() != 0) {
                        yPaceVals.add(new Entry(visibleIndex, pace));
                    }

                    yElevationVals.add(new Entry(visibleIndex, Double.valueOf(elevation).floatValue()));
                    xVals.add(RKDisplayUtils.formatDistance(requireContext(), metricUnits, convertedDistance, 2, false, false));

                    visibleIndex++;

                    double elapsedSeconds = stats.getTotalElapsedTime();

                    // Elapsed times are kept in index order so heart rate can be matched to the
                    // same points later.
                    gpsPointTimes.add(elapsedSeconds);
                }
            }
        }

        // Runs for every tracking mode; it uses xVals and pointStats, which are complete by now.
        loadStepDataAndCalculateCadence();

        if (heartRateData != null && !heartRateData.isEmpty()) {
            hasHeartRateStreamData = true;
            collectHeartRatePoints(heartRateData, gpsPointTimes);
        }
    }

    /**
     * Builds the cadence data set from the result, starts the axis at its lowest value and labels
     * the x axis from the result's own label list.
     */
    public void updateCadenceGraphWithCadence(CadenceDTO cadenceDTO) {
        LineDataSet dataSet = new LineDataSet(cadenceDTO.getyCadenceVals(), "Cadence");
        RKChartStyles.styleLineDataSet(requireContext(), dataSet);
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(dataSet);
        binding.cadenceChart.getAxisLeft().setAxisMinimum(dataSet.getYMin());
        binding.cadenceChart.getDescription().setEnabled(false);
        ValueFormatter formatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float x) {
                return getEntryFormattedValue(x, cadenceDTO.getyCadenceVals(), cadenceDTO.getxCadenceVals());
            }
        };

        binding.cadenceChart.getXAxis().setValueFormatter(formatter);

        binding.cadenceChart.setData(new LineData(dataSets));

    }

    /**
     * The average comes from the cadence entries; the steps label is set only when the total is
     * positive, otherwise it keeps its layout text.
     */
    private void displayAverageCadenceLabel(CadenceDTO cadenceDTO) {
        Locale systemLocale = LocaleFactory.provider(requireContext()).getSystemLocale();

        float averageCadence = CadenceHelper.calculateAverageCadence(cadenceDTO.getyCadenceVals());
        binding.cadenceChartValue.setText(getResources().getQuantityString(com.ixmevel.callevel.trips.R.plurals.trip_stepsPerMin, (int) averageCadence, String.format("%.0f", averageCadence, systemLocale)));

        long steps = cadenceDTO.getTotalSteps();
        // The step total is cast to int to pick the plural form, but the full long value is
        // printed.
        String stepsCount = getResources().getQuantityString(com.ixmevel.callevel.trips.R.plurals.trips_steps_count, (int) steps, steps);
        if ((int) steps > 0) {
            binding.cadenceChartStepsValue.setText(stepsCount);
        }
    }

    /**
     * Chooses per-distance plotting when GPS times exist and over-time plotting otherwise.
     */
    private void collectHeartRatePoints(List<RKTripHeartRateData> heartRateData, ArrayList<Double> gpsPointTimes) {
        // if there are no gps points, we can't plot heartrate per distance, so show heartrate over time
        if (gpsPointTimes == null || gpsPointTimes.isEmpty()) {
            collectHeartRateOverTime(heartRateData);
        } else {
            collectHeartRatePerDistancePoints(heartRateData, gpsPointTimes);
        }
    }

    /**
     * For each GPS time, advances through the time-ordered samples until one is at or after that
     * time and plots its value at the same index as the point. For example with samples at 0, 5
     * and 10 seconds and GPS times 3 and 7, time 3 takes the 5-second sample and time 7 the
     * 10-second one. After the samples run out, the last value read is repeated.
     */
    private void collectHeartRatePerDistancePoints(List<RKTripHeartRateData> heartRateData, ArrayList<Double> gpsPointTimes) {
        int index = 0;
        long nextHrDataTimeSeconds = -1;
        float nextHrDataValue = 0;
        ListIterator<RKTripHeartRateData> heartRateDataIterator = heartRateData.listIterator();
        for (Double gpsPointTime : gpsPointTimes) {
            // The iterator is shared across GPS points, so each sample is read at most once and
            // the samples must be in ascending time.
            while (heartRateDataIterator.hasNext() && nextHrDataTimeSeconds < gpsPointTime.longValue()) {
                RKTripHeartRateData next = heartRateDataIterator.next();
                nextHrDataTimeSeconds = next.getAbsoluteTimeIntervalMs() / 1000;
                nextHrDataValue = Double.valueOf(next.getHeartRate()).floatValue();
            }
            yHeartrateVals.add(new Entry(index, nextHrDataValue));
            index++;
        }
        // Points the heart rate labels at the distance labels, since the entries use the same
        // indices.
        xHeartRateVals = xVals;
    }

    /**
     * Plots heart rate against elapsed time when there is no distance axis, first thinning the
     * samples to 300 when there are more.
     */
    private void collectHeartRateOverTime(List<RKTripHeartRateData> heartRateData) {
        List<RKTripHeartRateData> sampledHeartRateData = new ArrayList<>();
        double heartRateDataSampleRate = 0.0;
        int heartRateGraphIndex = 0;

        if (heartRateData.size() > 300) {
            int pointsToFilter = heartRateData.size() - 300;
            // The spacing between dropped samples; for 400 samples 100 must go, so the rate is 400
            // / 100 = 4.0.
            heartRateDataSampleRate = (double) heartRateData.size() / pointsToFilter;
            // points reaching this index are dropped, the others are kept
            double nextFilteredPointIndex = 0.0;
            int currentHearRateDataIndex = 0;
            for (RKTripHeartRateData heartRateDataPoint : heartRateData) {
                currentHearRateDataIndex++;
                // With a rate of 4.0 the counts 1, 4, 8, …, 396 are dropped, which removes 100
                // samples and keeps 300.
                if (currentHearRateDataIndex >= nextFilteredPointIndex) {
                    nextFilteredPointIndex += heartRateDataSampleRate;
                } else {
                    sampledHeartRateData.add(heartRateDataPoint);
                }
            }
            heartRateData = sampledHeartRateData;
        }

        for (RKTripHeartRateData heartRateDataPoint : heartRateData) {
            yHeartrateVals.add(new Entry(heartRateGraphIndex, Double.valueOf(heartRateDataPoint.getHeartRate()).floatValue()));
            // Milliseconds are divided to seconds before being formatted as minutes for the label.
            String xAxisVal = RKDisplayUtils.formatElapsedTimeInMinutes(heartRateDataPoint.getAbsoluteTimeIntervalMs() / 1000);
            xHeartRateVals.add(xAxisVal);

            heartRateGraphIndex++;
        }
    }

    /**
     * Records a view of the summary charts, with the page the user came from as the source.
     */
    protected void logActivitySummaryChartsViewEvent(String source) {
        EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.ActivitySummaryChartsViewed(source);
        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    private void setupActivityRecognitionCta() {
        PermissionsFacilitatorRx permissionsManager = PermissionsManager.newInstance(this);
        // Each click disables the button until the permission request answers, so repeated taps
        // cannot open overlapping requests.
        RxView
            .clicks(binding.allowPhysicalActivityCta)
            .doOnEach(
                __ -> binding.allowPhysicalActivityCta.setEnabled(false)
            )
            .flatMapSingle(
                __ -> permissionsManager.requestPermission(PermissionsFacilitatorRx.Permission.ACTIVITY_RECOGNITION)
            )
            .subscribe(
                (Boolean isGranted) -> {
                    // On a grant, the whole missing-cadence prompt is hidden. On a denial, the
                    // button is enabled again and a log line is written.
                    if (isGranted) {
                        binding.cadenceChartTitle.setVisibility(View.GONE);
                        binding.missingCadenceTitle.setVisibility(View.GONE);
                        binding.missingCadenceDescriptor.setVisibility(View.GONE);
                        binding.allowPhysicalActivityCta.setVisibility(View.GONE);
                    } else {
                        binding.allowPhysicalActivityCta.setEnabled(true);
                        LogUtil.i(TAG, "Activity recognition denied");
                    }
                },
                err -> LogUtil.e(TAG, "Error in activity recognition process", err)
            );
    }
}
