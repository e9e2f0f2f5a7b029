package com.ixmevel.callevel.trips.tripSummary;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission.ACTIVITY_RECOGNITION;

import android.os.Bundle;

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
import com.ixmevel.callevel.pro.databinding.ActivityTripSummaryGraphsBinding;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.TripDataStoreImpl;
import com.ixmevel.callevel.trips.model.PointStats;
import com.ixmevel.callevel.trips.model.RKTripHeartRateData;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.tripSummary.cadence.CadenceDTO;
import com.ixmevel.callevel.trips.tripSummary.cadence.CadenceHelper;
import com.ixmevel.callevel.util.PointUtils;
import com.ixmevel.callevel.ui.base.BaseActivity;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.OptionalInt;
import java.util.stream.IntStream;

public class TripSummaryGraphsActivity extends BaseActivity {

    //Log tag
    public static final String TAG = TripSummaryGraphsActivity.class.getName();

    //Intent keys
    public static final String TRIP_OBJECT_INTENT_KEY = "tripObject";
    public static final String SUMMARY_PAGE_INTENT_KEY = "summaryPage";

    //We use this to limit the amount of points that are drawn on the graphs
    private static final int HEART_RATE_MAX_GRAPH_POINTS = 300;

    private ActivityTripSummaryGraphsBinding binding;

    //Arrays Required for drawing the points on the graphs.
    private ArrayList<String> xVals;
    private ArrayList<String>xHeartRateVals;

    private ArrayList<Entry> yPaceVals;
    private ArrayList<Entry> yElevationVals;
    private ArrayList<Entry> yHeartrateVals;

    //Model Objects
    private Trip trip;
    private boolean hasHeartRateStreamData = false;
    private List<RKTripHeartRateData> heartRateData;
    private List<PointStats> pointStats;
    private boolean displaySpeed = false;
    private CadenceHelper calculateCadenceHelper;
    private Disposable cadenceDisposable;
    private CadenceDTO lastCadenceDTO;

    /**
     * 'Collects' heart rate data points over time, 'collecting' only points that would be visible in the graph.
     * Meaning that if we have 100 points, and 50 will be visible, we skip every other HR point.
     * @param _heartRates           Collection of heart rates to process
     */
    private void collectHeartRateOverTime(List<RKTripHeartRateData> _heartRates) {
        // Thinning example: 400 samples give skipModulus 400 / (400 - 300) = 4. Samples 1, 4, 8,
        // 12 and so on are dropped, because there i has reached currentModulus, which then moves
        // on by 4. The other 300 are kept. The size check above keeps the divisor positive.
        double skipModulus = 0;
        double currentModulus = 0;

        List<RKTripHeartRateData> _heartRateSublist = new ArrayList<>();

        // limit the number of entries to plot
        if(_heartRates.size() > HEART_RATE_MAX_GRAPH_POINTS)
        {
            // find modulus to use for collecting points. (Get enough points to illustrate the trip)
            skipModulus = ((double)_heartRates.size() / (double)(_heartRates.size() - HEART_RATE_MAX_GRAPH_POINTS));

            //Collect Data
            int i = 0;
            for (RKTripHeartRateData hrPoint : _heartRates) {

                i++;

                // A sample is kept only while its 1-based position is still below the running
                // threshold. The sample that reaches the threshold is skipped and moves the
                // threshold forward.
                if(i < currentModulus) {
                    //We have to plot this point.
                    _heartRateSublist.add(hrPoint);
                    continue;
                }

                currentModulus += skipModulus;
            }

            // From here on only the thinned list is converted. With 300 or fewer samples, every
            // one is plotted.
            _heartRates = _heartRateSublist;
        }

        //Convert Data
        int j = 0;
        for (RKTripHeartRateData rhh : _heartRates) {

            // The x value is the sample's index, not its time. The time label goes into
            // xHeartRateVals at the same index, so label j belongs to entry j.
            yHeartrateVals.add(new Entry(j, Double.valueOf(rhh.getHeartRate()).floatValue()));
            // Milliseconds are turned into whole seconds by integer division, so fractions of a
            // second are dropped.
            String time = RKDisplayUtils.formatElapsedTimeInMinutes(rhh.getAbsoluteTimeIntervalMs() / 1000);
            xHeartRateVals.add(time);
            j++;
        }

    }

    /**
     * 'Collect' the heart rate data over pace. We collect each heart rate data point per pace point.
     * (Each heartrate data point is plotted on a line graph) Meaning at 50 minutes you might be at 150BPM.
     *
     * @param _heartRates           Collection of heartrates for the trip.
     * @param _distancePoints       Collection distance point in seconds for the trip.
     */
    private void collectHeartRatePerDistancePoints(List<RKTripHeartRateData> _heartRates, ArrayList<Double> _distancePoints) {

        // now iterate through the filtered list of heart rate points and the distance stats that creates
        ListIterator<RKTripHeartRateData> iterator = _heartRates.listIterator();

        int j = 0;
        float lastBpm = 0;
        // Starting at -1 lets a distance point at time 0 still read the first heart rate sample,
        // since 0 > -1.
        long monotonicallyIncreasingTimeInSeconds = -1L;
        // This adds exactly one entry per distance point, so entry j lines up with xVals label j.
        // That is why the heart rate x labels can simply share the xVals list below. The iterator
        // only moves forward, so both lists are expected in rising time order.
        for (Double gpsTime : _distancePoints) {

            //Iterate through our collection of HeartRate Data while we can retrieve the next data point, and the current time is
            //less than the GPS time.
            //monotonicallyIncreasingTimeInSeconds holds the time of the last heart rate point read. (We do this so we can compare at the top of
            //the loop)
            while (iterator.hasNext() && (monotonicallyIncreasingTimeInSeconds < gpsTime.longValue())) {
                RKTripHeartRateData rhhd = iterator.next();
                lastBpm = Double.valueOf(rhhd.getHeartRate()).floatValue();
                //Convert milliseconds to seconds
                monotonicallyIncreasingTimeInSeconds = rhhd.getAbsoluteTimeIntervalMs() / 1000;

            }
            // This is the first sample at or after the GPS time. If no sample has been read yet
            // this is 0. Once the heart rate samples run out, the last BPM repeats for every
            // remaining point.
            yHeartrateVals.add(new Entry(j, lastBpm));
            j++;
        }

        //Get Values for the X axis, as we're plotting on a per distance x axis.
        this.xHeartRateVals = this.xVals;
    }

    /**
     * Collect our heart rate points
     * @param _heartRates           Heart Rate Collection to process
     * @param _distancePoints       Distance points in seconds.
     */
    private void collectHeartRatePoints(List<RKTripHeartRateData> _heartRates, ArrayList<Double> _distancePoints) {

        // Indoor trips reach here with an empty list, because loadData collects no GPS points for
        // them. They are plotted against time instead of distance.
        if(_distancePoints == null || _distancePoints.isEmpty()) {
            collectHeartRateOverTime(_heartRates);
        }
        else {
            collectHeartRatePerDistancePoints(_heartRates, _distancePoints);
        }
    }

    /**
     * Display the average cadence labels.
     *
     * @param cadenceDTO - The Cadance DTO object.
     */
    private void displayAverageCadenceLabel(CadenceDTO cadenceDTO) {
        Locale enUS = LocaleFactory.provider(this).getSystemLocale();

        float avgCadence = CadenceHelper.calculateAverageCadence(cadenceDTO.getyCadenceVals());
        // The plural form is chosen from the average with its fraction cut off. For example, 1.7
        // steps per minute picks the form for 1.
        String avgCadenceStr = getResources().getQuantityString(R.plurals.trip_stepsPerMin, (int) avgCadence, String.format("%.0f", avgCadence, enUS));

        long totalSteps = cadenceDTO.getTotalSteps();
        String totalStepStr =  getResources().getQuantityString(R.plurals.trips_steps_count, (int) totalSteps, totalSteps);

        //display updated label
        binding.cadenceChartValue.setText(avgCadenceStr);

        //Its possible we don't have any total steps, we handle that here by not setting the steps value
        if((int) totalSteps > 0) {
            // The steps label is left unset when the count is zero or less.
            binding.cadenceChartStepsValue.setText(totalStepStr);
        }
    }

    /**
     * Display the labels for heartrate, pace, and elevation
     */
    private void displayAverageLabels(){

        RKPreferenceManager prefManager = RKPreferenceManager.getInstance(getApplicationContext());
        Locale enUS = LocaleFactory.provider(this).getSystemLocale();
        boolean isMetric = prefManager.getMetricUnits();

        //Pace Calculation, meters per km or per mile
        final double paceMultiplier = isMetric ? 1000.0 : 1609.344;
        // With pace in seconds per meter, 0.3 gives 300 seconds per km when metric, or about 483
        // seconds per mile otherwise.
        double pace = trip.getAveragePace() * paceMultiplier;
        // With speed in meters per second, 3.0 gives 3 / 1000 * 3600 = 10.8 km/h, or about 6.7
        // mph.
        double speed = (trip.getAverageSpeed() / paceMultiplier) * 3600.0;

        //Pace Graph
        if(displaySpeed){
            //Display speed in km or mi per hour
            binding.paceChartValue.setText(String.format(enUS, "%.2f", speed));
        } else {
            //Display pace in minutes per km or mi
            binding.paceChartValue.setText(RKDisplayUtils.formatElapsedTimeInMinutes(pace));
        }

        //Elevation Graph
        double formattedTotalClimb = RKDisplayUtils.convertElevation(trip.getTotalClimb(), isMetric);
        String elevationUnit = this.getString(isMetric ? R.string.global_metersAbbrev : R.string.global_feetAbbrev);

        binding.elevationValue.setText(String.format("%.0f", formattedTotalClimb, enUS) + " " + elevationUnit);

        //Heartrate Data
        String bpm = this.getString(R.string.trip_bpm);
        binding.heartRateChartValue.setText(String.format("%d", trip.getAverageHeartRate(), enUS) + " " + bpm);
    }

    //This is used to format our data Points into the chart. It turns a value into a label
    private String getEntryFormattedValue(float value, List<Entry> entries, List<String> stringValues) {
        // Entries and stringValues are parallel lists: the label at index i belongs to the entry
        // at index i. The x value has to match exactly as a float.
        int positionFound = -1;

        //Find the first entry whose x value matches
        for(int i = 0; i < entries.size() && positionFound == -1; i++) {
            if(entries.get(i).getX() == value) {
                positionFound = i;
            }
        }

        //This can be -1 if our label isn't contained in the list
        if(positionFound != -1) {
            return stringValues.get(positionFound);
        }

        // No entry has this x, so the last label is used. stringValues must not be empty on this
        // path.
        return stringValues.get(stringValues.size() - 1);
    }

    private void handleMissingCadenceCase() {
        // The prompt only appears while activity recognition is not granted. Otherwise the cadence
        // section simply stays hidden.
        if (!PermissionCheckerFactory.getChecker(this).hasPermission(ACTIVITY_RECOGNITION)) {
            binding.cadenceChartTitle.setVisibility(VISIBLE);
            binding.missingCadenceTitle.setVisibility(VISIBLE);
            binding.missingCadenceDescriptor.setVisibility(VISIBLE);
            binding.allowPhysicalActivityCta.setVisibility(VISIBLE);
            setupActivityRecognitionCta();
        }
    }

    private boolean isViewingFriendTrip(String summaryPage){
        // Matching ignores case. summaryPage must not be null, which onCreate checks before
        // calling this.
        return summaryPage.equalsIgnoreCase("Friend");
    }

    /**
     * These methods contain the logic for stepping through all the points per minute, converting them into the correct values
     * for the rest of the class, and performing the actual loading of data.
     */
    private void loadData() {
        ArrayList<Double> gpsPointTimes = new ArrayList<>();

        //Unfortunately, the 'if' statements here are to handle an anomaly in how indoor trips are handled, in the future, if we
        //Add support for other naming schemes for points, this will have to be elevated to a switch statement.
        if (trip.getTrackingMode() != TrackingMode.INDOOR_TRACKING_MODE) {

            boolean metric = RKPreferenceManager.getInstance(this).getMetricUnits();

            // The x position only counts points that are actually plotted. Skipped points leave no
            // hole in the elevation series or in the distance labels.
            int counter = 0;
            for (PointStats pointStats : pointStats) {

                float currentPace = Double.valueOf(RKDisplayUtils.formatPace(metric, pointStats.getPace())).floatValue();
                double speed = RKDisplayUtils.formatSpeed(metric, pointStats.getSpeed());

                // Only these two point types are plotted. Other point types add nothing to any
                // list.
                if (pointStats.getPointType() == BaseTripPoint.PointType.TripPoint || pointStats.getPointType() == BaseTripPoint.PointType.ManualPoint) {
                    // Don't add anything of speed is infinite / infinity
                    if (Double.isInfinite(speed)) {
                        // This skip comes before counter is incremented, so xVals, yElevationVals
                        // and gpsPointTimes stay the same length.
                        continue;
                    }
                    int totalDistance = Double.valueOf(pointStats.getTotalDistanceTraveled()).intValue();

                    if (displaySpeed) {
                        currentPace = (float) speed;
                    }

                    // A point with zero pace gets no pace entry, but the counter still moves on.
                    // The pace line then has a gap at that x, while elevation and labels do not.
                    if (pointStats.getPace() != 0.0) {
                        yPaceVals.add(new Entry(counter, currentPace));
                    }
                    double currentElevation = pointStats.getPoint().getAltitude();
                    yElevationVals.add(new Entry(counter, Double.valueOf(RKDisplayUtils.convertElevation(currentElevation, metric)).floatValue()));
                    xVals.add(RKDisplayUtils.formatDistance(this, metric, totalDistance, 2, false, false));
                    counter++;

                    double totalSeconds = pointStats.getTotalElapsedTime();
                    // This list grows in step with xVals. The per-distance heart rate series
                    // depends on that to give one value per label.
                    gpsPointTimes.add(totalSeconds);
                }
            }
        }

        // This must come after the loop, because the cadence helper is handed xVals and
        // pointStats.
        loadStepDataAndCalculateCadence();

        if(heartRateData != null &&  heartRateData.size() != 0) {
            // createHeartrateGraph and onCreate read this flag, so loadData has to run before
            // them.
            hasHeartRateStreamData = true;
            collectHeartRatePoints(heartRateData, gpsPointTimes);
        }
    }

    private void loadStepDataAndCalculateCadence() {
        List<com.ixmevel.callevel.trips.model.RKTripStepsData> timestampedStepDTOS = TripDataStoreImpl.getInstance().getTripStepsData();

        // The cadence is computed on a background thread and applied on the main thread. It
        // therefore arrives after onCreate has drawn the other charts. On error it is only logged,
        // and the cadence chart gets no data.
        cadenceDisposable = calculateCadenceHelper.loadStepDataAndcalculateCadence(trip, xVals, pointStats, timestampedStepDTOS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cadenceDTO -> {
                    lastCadenceDTO = cadenceDTO;
                    updateCadenceGraphWithCadence(cadenceDTO);
                    displayAverageCadenceLabel(cadenceDTO);
                }, throwable -> LogUtil.e(TAG, "Caught exception retrieving step data for historical trip", throwable));
    }

    /**
     * Use the speed title on the pace chart when displaying speed
     */
    private void setPaceChartTitle() {
        if(displaySpeed){
            binding.paceChartTitle.setText(R.string.win_long_race_speedTitle);
        }
    }

    private void setupActivityRecognitionCta() {
        final PermissionsFacilitatorRx permissionsChecker = PermissionsManager.newInstance(this);

        // The button is disabled on every event, so each tap sends at most one permission request
        // while the previous one is pending.
        RxView.clicks(binding.allowPhysicalActivityCta)
                // Disable button after click
                .doOnEach(v -> binding.allowPhysicalActivityCta.setEnabled(false))
                // Request the permission
                .flatMapSingle(v -> permissionsChecker.requestPermission(ACTIVITY_RECOGNITION))
                .subscribe(hasPermission -> {
                    // The missing-cadence views are hidden only when the permission is granted.
                    // After a denial they stay visible and the button is enabled again.
                    if (hasPermission) {
                        binding.cadenceChartTitle.setVisibility(GONE);
                        binding.missingCadenceTitle.setVisibility(GONE);
                        binding.missingCadenceDescriptor.setVisibility(GONE);
                        binding.allowPhysicalActivityCta.setVisibility(GONE);
                    } else {
                        binding.allowPhysicalActivityCta.setEnabled(true);
                        LogUtil.i(TAG, "Activity recognition denied");
                    }
                }, throwable -> LogUtil.e(TAG, "Error in activity recognition process", throwable));
    }

    /**
     * These methods take all of the data, and make a graph out of it.
     */
    //Create the cadence Graph
    public void createCadenceGraph(boolean isViewingFriendTrip) {
        // Without step data the whole cadence section is hidden. Only the user's own trips may
        // show the permission prompt instead.
        if(!trip.hasStepsData()) {
            binding.cadenceChart.setVisibility(GONE);
            binding.cadenceChartValue.setVisibility(GONE);
            binding.cadenceChartTitle.setVisibility(GONE);

            //If we're viewing a FriendTrip, we want to hide the cadence cta, this is
            //a friend feature, so the user can't do anything about it.
            if(!isViewingFriendTrip) {
                handleMissingCadenceCase();
            }
            return;
        }

        final Locale enUS = LocaleFactory.provider(this).getSystemLocale();

        // This only sets up selection and the y axis. The data and the x labels are set later in
        // updateCadenceGraphWithCadence, once the background calculation finishes.
        binding.cadenceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                float value = e.getY();
                String formattedElevation = getResources().getQuantityString(R.plurals.trip_stepsPerMin, (int)value, String.format("%.0f", value, enUS));
                binding.cadenceChartValue.setText(formattedElevation);
            }

            @Override
            public void onNothingSelected() {
                displayAverageLabels();
                if (lastCadenceDTO != null) {
                    displayAverageCadenceLabel(lastCadenceDTO);
                }
            }
        });

        ValueFormatter iAxisValueFormatter = new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return String.format("%d", (int)value, enUS);
            }
        };

        binding.cadenceChart.getAxisLeft().setValueFormatter(iAxisValueFormatter);
    }


    //Create the elevation Graph
    public void createElevationGraph(){
        final RKPreferenceManager prefs = RKPreferenceManager.getInstance(getApplicationContext());
        final Locale enUS = LocaleFactory.provider(this).getSystemLocale();

        //Unfortunately, the 'if' statements here are to handle an anomaly in how indoor trips are handled, in the future, if we
        //Add support for other naming schemes for points, this will have to be elevated to a switch statement.
        if(trip.isManual() || trip.getTrackingMode() == TrackingMode.INDOOR_TRACKING_MODE) {
            // Manual and indoor trips have no altitude series, so the section is hidden and no
            // data is set.
            binding.elevationChart.setVisibility(GONE);
            binding.elevationValue.setVisibility(GONE);
            binding.elevationChartTitle.setVisibility(GONE);
            return;
        }

        binding.elevationChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                double elevation = e.getY();
                boolean metric = prefs.getMetricUnits();

                String elevationUnit = getString(metric ? R.string.global_metersAbbrev : R.string.global_feetAbbrev);
                binding.elevationValue.setText(String.format("%.0f", elevation, enUS) + " " + elevationUnit);
            }

            @Override
            public void onNothingSelected() {
                displayAverageLabels();
            }
        });

        ValueFormatter iAxisValueFormatter = new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return String.format("%d", (int)value, enUS);
            }
        };

        binding.elevationChart.getAxisLeft().setValueFormatter(iAxisValueFormatter);

        LineDataSet dataSet = new LineDataSet(yElevationVals, "Elevation");
        RKChartStyles.styleFilledLineDataSet(this, dataSet);

        // The area is filled down to the chart's current minimum rather than to 0. This keeps the
        // fill under the line when the axis starts above or below sea level.
        dataSet.setFillFormatter((iLineDataSet, iLineDataProvider) -> binding.elevationChart.getYChartMin());

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        binding.elevationChart.setVisibility(VISIBLE);
        // The axis starts at the lowest elevation, so small climbs are not flattened against zero.
        binding.elevationChart.getAxisLeft().setAxisMinimum(dataSet.getYMin());

        ValueFormatter xAxisFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return getEntryFormattedValue(value, yElevationVals, xVals);
            }
        };

        binding.elevationChart.getXAxis().setValueFormatter(xAxisFormatter);

        LineData data = new LineData(dataSets);
        binding.elevationChart.setData(data);
    }

    //Create the Heart Rate Graph
    public void createHeartrateGraph(){
        // Heart rate is shown only when loadData found heart rate samples. The average label in
        // displayAverageLabels is still set.
        if(!hasHeartRateStreamData) {
            binding.heartRateChart.setVisibility(GONE);
            binding.heartRateChartValue.setVisibility(GONE);
            binding.heartRateChartTitle.setVisibility(GONE);
            return;
        }

        final Locale enUS = LocaleFactory.provider(this).getSystemLocale();

        binding.heartRateChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String bpm = getString(R.string.trip_bpm);
                binding.heartRateChartValue.setText(String.format("%.0f", e.getY(), enUS) + " " + bpm);
            }

            @Override
            public void onNothingSelected() {
                displayAverageLabels();
            }
        });

        ValueFormatter iAxisValueFormatter = new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                return String.format("%d", (int)value, enUS);
            }
        };

        binding.heartRateChart.getAxisLeft().setValueFormatter(iAxisValueFormatter);

        ValueFormatter xAxisFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                // A non-empty xVals means the heart rate series is per distance and lines up with
                // xVals. Otherwise each entry's time label is looked up in xHeartRateVals.
                if(xVals.size() > 0) {
                    return getEntryFormattedValue(value, yHeartrateVals, xVals);
                }
                else {

                    OptionalInt optionalInt = IntStream.range(0, yHeartrateVals.size())
                            .filter(i -> yHeartrateVals.get(i).getX() == value)
                            .findFirst();

                    if(optionalInt.isPresent()) {
                        return xHeartRateVals.get(optionalInt.getAsInt());
                    }
                    // An x value with no entry gets an empty label here, instead of the last label
                    // used by getEntryFormattedValue.
                    return "";
                }

            }
        };

        binding.heartRateChart.getXAxis().setValueFormatter(xAxisFormatter);

        LineDataSet dataSet = new LineDataSet(yHeartrateVals, "Heartrate");
        RKChartStyles.styleLineDataSet(this, dataSet);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData data = new LineData(dataSets);
        binding.heartRateChart.setData(data);
    }

    //Create the pace Graph
    public void createPaceGraph(){
        //Unfortunately, the 'if' statements here are to handle an anomaly in how indoor trips are handled, in the future, if we
        //Add support for other naming schemes for points, this will have to be elevated to a switch statement.
        if(trip.isManual() || trip.getTrackingMode() == TrackingMode.INDOOR_TRACKING_MODE) {
            // Indoor and manual trips hide the pace section entirely.
            binding.paceChart.setVisibility(GONE);
            binding.paceChartValue.setVisibility(GONE);
            binding.paceChartTitle.setVisibility(GONE);
    
            return;
        }
        
        binding.paceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(displaySpeed){
                    //Display speed in km or mi per hour
                    binding.paceChartValue.setText(String.format("%.2f", e.getY()));
                } else {
                    //Display pace in minutes per km or mi
                    binding.paceChartValue.setText(RKDisplayUtils.formatElapsedTimeInMinutes(e.getY()));
                }
            }

            @Override
            public void onNothingSelected() {
                displayAverageLabels();
            }
        });

        ValueFormatter iAxisValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if(displaySpeed) {
                    //Display speed in km or mi per hour
                    return String.format("%.2f", value);
                    
                } else {
                    //Display pace in minutes per km or mi
                    return RKDisplayUtils.formatElapsedTimeInMinutes(value);
                
                }
            }
        };
    
        binding.paceChart.getAxisLeft().setValueFormatter(iAxisValueFormatter);

        LineDataSet dataSet = new LineDataSet(yPaceVals, "Pace");
        RKChartStyles.styleLineDataSet(this, dataSet);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        Description description = new Description();
        // An empty description stops the chart from drawing its default description text.
        description.setText("");
        binding.paceChart.setDescription(description);
        binding.paceChart.setVisibility(VISIBLE);
        binding.paceChart.getAxisLeft().setAxisMinimum(dataSet.getYMin());

        ValueFormatter xAxisFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return getEntryFormattedValue(value, yElevationVals, xVals);
            }
        };

        binding.paceChart.getXAxis().setValueFormatter(xAxisFormatter);

        LineData data = new LineData(dataSets);
        binding.paceChart.setData(data);

        // The title is changed only after the chart is built, and only when speed is displayed.
        setPaceChartTitle();
    }

    /**
     * Logs the view TripSummary.
     * @param summaryPage the page the user is coming from.
     */
    protected void logActivitySummaryChartsViewEvent(String summaryPage){
        final EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.ActivitySummaryChartsViewed(summaryPage);

        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    /**
     * Lifecycle Methods
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTripSummaryGraphsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //Get the trip object from the intent
        trip = getIntent().getParcelableExtra(TRIP_OBJECT_INTENT_KEY);
        String summaryPage = getIntent().getStringExtra(SUMMARY_PAGE_INTENT_KEY);

        // Copies are taken, so later changes in the data store do not alter the lists used here.
        List baseTripPoints = new ArrayList<>(TripDataStoreImpl.getInstance().getTripPoints());
        heartRateData = new ArrayList<>(TripDataStoreImpl.getInstance().getHeartRateData());

        //Initialize our pace / time arrays
        xVals = new ArrayList<>();

        // All series lists must exist before loadData fills them.
        yPaceVals = new ArrayList<>();
        yElevationVals = new ArrayList<>();
        yHeartrateVals = new ArrayList<>();
        xHeartRateVals = new ArrayList<>();

        //Gather pointStats from baseTripPoints, and reduce them to the maximum amount of points we support
        pointStats = PointUtils.generatePointStatsForPoints(baseTripPoints);
        // The point list is cut to the same 300-point limit used for heart rate. This also caps
        // the number of distance points the heart rate series is aligned to.
        pointStats = PointUtils.reducePointStatsList(pointStats, HEART_RATE_MAX_GRAPH_POINTS);

        // Are we displaying speed on the chart?
        displaySpeed = PreferencesModule.currentTrackingSettings(this).getPrefersSpeedDisplay() || trip.getActivityType().getDisplaySpeed();
        // displaySpeed and the cadence helper must both be set before loadData, which reads them.
        calculateCadenceHelper = new CadenceHelper.CalculateCadanceHelperFactory().create(this);

        //Load trip data, and then configure charts.
        loadData();

        //Setup our individual graphs
        createPaceGraph();
        createElevationGraph();
        // The cadence chart is only set up when the caller gave a summary page, but it is still
        // styled and animated below.
        if(summaryPage != null) {
            createCadenceGraph(isViewingFriendTrip(summaryPage));
        }
        createHeartrateGraph();

        //Add some common style info
        RKChartStyles.styleLineChart(this, binding.paceChart);
        RKChartStyles.styleLineChart(this, binding.elevationChart);
        RKChartStyles.styleLineChart(this, binding.cadenceChart);
        RKChartStyles.styleLineChart(this, binding.heartRateChart);

        RKChartStyles.animateLineChart(binding.paceChart);
        RKChartStyles.animateAreaChart(binding.elevationChart);

        RKChartStyles.animateLineChart(binding.cadenceChart);
        // The heart rate chart is animated only when it is shown.
        if(hasHeartRateStreamData) {
            RKChartStyles.animateLineChart(binding.heartRateChart);
        }

        // The average labels are set last. The onNothingSelected handlers also call this to
        // restore them after a selection is cleared.
        displayAverageLabels();
        if (summaryPage != null) {
            logActivitySummaryChartsViewEvent(summaryPage);
        }

    }

    @Override
    protected void onDestroy() {
        if (cadenceDisposable != null) {
            cadenceDisposable.dispose();
        }
        super.onDestroy();
    }

    public void updateCadenceGraphWithCadence(CadenceDTO cadenceDTO) {
        // This runs on the main thread from the cadence subscription. The x labels come from the
        // DTO, not from xVals.
        final LineDataSet dataSet = new LineDataSet(cadenceDTO.getyCadenceVals(), "Cadence");
        RKChartStyles.styleLineDataSet(this, dataSet);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        binding.cadenceChart.getAxisLeft().setAxisMinimum(dataSet.getYMin());
        binding.cadenceChart.getDescription().setEnabled(false);

        ValueFormatter xAxisFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return getEntryFormattedValue(value, cadenceDTO.getyCadenceVals(), cadenceDTO.getxCadenceVals());
            }
        };

        binding.cadenceChart.getXAxis().setValueFormatter(xAxisFormatter);

        LineData data = new LineData(dataSets);
        binding.cadenceChart.setData(data);
    }
}
