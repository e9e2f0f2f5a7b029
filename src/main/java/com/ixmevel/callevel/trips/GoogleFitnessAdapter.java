/*
 * Bridges the app's trips and weight history to Google Fit. A worker thread with its own looper,
 * started in the constructor, runs every posted task in order, so the per-trip data sets and
 * segment times are read and written on that one thread. A live recording is
 * beginRecordingSession, then logTripData for each point, with activityPaused and activityResumed
 * adding activity segments, then recordTripSummary, which inserts one session holding the
 * collected data sets. syncUnsyncedTrips reads the sessions already stored in Fit and replays the
 * other stored trips through the same path. The remaining public methods connect or disable Fit,
 * read a past day's calorie totals and push weight history, all through the client that connect
 * creates.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.TripManager;
import com.ixmevel.callevel.database.managers.WeightManager;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.model.WeightMeasurement;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.ui.RKDisplayUtils;
import com.ixmevel.callevel.util.GoogleFitConnectionHandler;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.google.android.gms.fitness.data.DataType.AGGREGATE_CALORIES_EXPENDED;
import static com.google.android.gms.fitness.data.DataType.AGGREGATE_NUTRITION_SUMMARY;
import static com.google.android.gms.fitness.data.DataType.TYPE_ACTIVITY_SEGMENT;
import static com.google.android.gms.fitness.data.DataType.TYPE_CALORIES_EXPENDED;
import static com.google.android.gms.fitness.data.DataType.TYPE_HEART_RATE_BPM;
import static com.google.android.gms.fitness.data.DataType.TYPE_LOCATION_SAMPLE;
import static com.google.android.gms.fitness.data.DataType.TYPE_NUTRITION;
import static com.google.android.gms.fitness.data.DataType.TYPE_SPEED;
import static com.google.common.base.Optional.absent;
import static com.google.common.base.Optional.of;

/**
 * Methods that use mClient dereference it without a null check, so connect must have been called
 * before them.
 */
public class GoogleFitnessAdapter {
    private static final String TAG = "GoogleFitnessAdapter";

    /**
     * Assigned on the worker thread and read by callers on other threads, so it is volatile; the
     * constructor waits for the assignment before returning.
     */
    private volatile Handler handler;

    private final Context mContext;
    /**
     * Built lazily by connect and then reused for the life of the adapter.
     */
    private GoogleApiClient mClient = null;

    
    /**
     * Kept as fields because logTripData tests them to tell whether any recording session has
     * begun.
     */
    private DataSource mLocationDataSource = null ;
    private DataSource mHeartRateDataSource = null;

    
    /**
     * Per-trip buffers: replaced by each beginRecordingSession, filled by logTripData and the
     * pause and resume methods, and handed to the insert in recordTripSummary.
     */
    private DataSet mLocationDataSet = null;
    private DataSet mHeartRateDataSet = null;
    private DataSet mSpeedDataSet = null;
    private DataSet mCaloriesExpendedDataSet = null;
    private DataSet mActivitySegmentDataSet = null;

    /**
     * logTripData reads calories and current speed from this trip, not from the trip passed to it.
     */
    private Trip mRecordingSessionTrip = null;

    // For recording activity segments
    private Long mResumeStart = null;
    /**
     * Set by activityPaused and closed by activityResumed; beginRecordingSession does not reset
     * it, so a pause time from an earlier trip stays in place.
     */
    private Long mPauseStart = null;

    /**
     * Starts the recording session with Google Fit
     */
    private void beginRecordingSession(final Trip under) {
        // Each call replaces all five data sets with empty ones, so points not yet inserted by
        // recordTripSummary are dropped.
        mRecordingSessionTrip = under;
        // Non-null from the start, so activityPaused and recordTripSummary can close an active
        // segment even if activityResumed is never called. That first segment then begins at the
        // trip start.
        mResumeStart = under.getDisplayStartTime().getTime();

        // Every source here is a raw stream identified by the app package; only the location and
        // heart-rate sources are kept beyond this method.
        mLocationDataSource = new DataSource.Builder()
            .setAppPackageName(mContext)
            .setDataType(TYPE_LOCATION_SAMPLE)
            .setType(DataSource.TYPE_RAW)
            .build();

        mHeartRateDataSource = new DataSource.Builder()
            .setAppPackageName(mContext)
            .setDataType(TYPE_HEART_RATE_BPM)
            .setType(DataSource.TYPE_RAW)
            .build();

        final DataSource speedDataSource = new DataSource.Builder()
            .setAppPackageName(mContext)
            .setDataType(TYPE_SPEED)
            .setType(DataSource.TYPE_RAW)
            .build();

        final DataSource caloriesExpendedSource = new DataSource.Builder()
            .setAppPackageName(mContext)
            .setDataType(TYPE_CALORIES_EXPENDED)
            .setType(DataSource.TYPE_RAW)
            .build();

        final DataSource activitySegmentDataSource = new DataSource.Builder()
            .setAppPackageName(mContext)
            .setDataType(TYPE_ACTIVITY_SEGMENT)
            .setType(DataSource.TYPE_RAW)
            .build();

        // New, empty sets per trip; the isEmpty checks in recordTripSummary rely on this.
        mLocationDataSet = DataSet.create(mLocationDataSource);
        mHeartRateDataSet = DataSet.create(mHeartRateDataSource);
        mSpeedDataSet = DataSet.create(speedDataSource);
        mCaloriesExpendedDataSet = DataSet.create(caloriesExpendedSource);
        mActivitySegmentDataSet = DataSet.create(activitySegmentDataSource);
    }

    /**
     * Sums the calorie entries of the nutrition summary aggregate over the day before now,
     * blocking the calling thread on the read.
     */
    private float getCaloriesConsumed() {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        // Moving back one calendar day keeps the wall-clock time, so the window runs from this
        // time yesterday until now.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        long startTime = cal.getTimeInMillis();

        final DataReadRequest readRequest = new DataReadRequest.Builder()
            .aggregate(TYPE_NUTRITION, AGGREGATE_NUTRITION_SUMMARY)
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build();

        // Waits up to one minute for the history read.
        final DataReadResult dataReadResult =
            Fitness.HistoryApi.readData(mClient, readRequest).await(1, TimeUnit.MINUTES);

        float sum = 0f;

        // When no buckets are returned the sum stays 0.
        for (final Bucket bucket : dataReadResult.getBuckets()) {
            final DataSet nutritionSummaryDataSet = bucket.getDataSet(AGGREGATE_NUTRITION_SUMMARY);
            if (nutritionSummaryDataSet != null) {
                for (final DataPoint dp : nutritionSummaryDataSet.getDataPoints()) {
                    // FIELD_NUTRIENTS holds a map of nutrient values; getKeyValue returns null
                    // when the calories entry is absent, and such points add nothing.
                    Field macronutrient = Field.FIELD_NUTRIENTS;

                    Float calories = dp.getValue(macronutrient).getKeyValue(Field.NUTRIENT_CALORIES);
                    if (calories != null) {
                        sum += calories;
                    }
                }
            }
        }

        return sum;
    }

    /**
     * Uses the same window, bucketing and blocking read as getCaloriesConsumed, but sums the
     * FIELD_CALORIES value of the calories-expended aggregate.
     */
    private float getCaloriesExpended() {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        long startTime = cal.getTimeInMillis();

        final DataReadRequest readRequest = new DataReadRequest.Builder()
            .aggregate(TYPE_CALORIES_EXPENDED, AGGREGATE_CALORIES_EXPENDED)
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build();

        final DataReadResult dataReadResult =
            Fitness.HistoryApi.readData(mClient, readRequest).await(1, TimeUnit.MINUTES);

        float sum = 0f;

        for (final Bucket bucket : dataReadResult.getBuckets()) {
            final DataSet caloriesExpendedDataSet = bucket.getDataSet(AGGREGATE_CALORIES_EXPENDED);
            if (caloriesExpendedDataSet != null) {
                for (final DataPoint dp : caloriesExpendedDataSet.getDataPoints()) {
                    final Value calories = dp.getValue(Field.FIELD_CALORIES);
                    if (calories != null) {
                        sum += calories.asFloat();
                    }
                }
            }
        }

        return sum;
    }

    /**
     * The Fit activity string set on both the session and the active segments of a trip.
     */
    private String getFitnessActivityType(Trip previousTrip) {
        return previousTrip.getActivityType().getGoogleFitActivityType();
    }

    /**
     * Logs the TripPoint.
     * Has no effect until a call has been made to {@link #beginRecordingSession(Trip)}
     * @see #beginRecordingSession(Trip)
     *
     * @param tripPoint the GPS data
     * @param under trip that the data is being logged for
     */
    private void logTripData(final TripPoint tripPoint, final Trip under) {

        // Both sources are assigned only in beginRecordingSession and never cleared, so after the
        // first session this check passes and points go into whichever data sets were created
        // last.
        if (mLocationDataSource == null || mHeartRateDataSource == null) {
            // a recording session must be started before we can log live data
            return;
        }

        // The point time is moved back by the trip's UTC offset in hours; for example, a point at
        // 12:00 with offset 2 is stamped 10:00, and a null offset leaves it unchanged. All four
        // data points below share this timestamp.
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(tripPoint.getTimeAtPoint());
        Integer utcOffset = under.getUtcOffset();
        if (utcOffset == null) {
            utcOffset = 0;
        }
        cal.add(Calendar.HOUR_OF_DAY, -utcOffset);

        // Location data
        DataPoint locationDataPoint = mLocationDataSet.createDataPoint()
            .setTimestamp(cal.getTimeInMillis(), TimeUnit.MILLISECONDS);

        // The location sample takes its values in the order latitude, longitude, accuracy,
        // altitude, each narrowed from double to float.
        locationDataPoint.setFloatValues(
            (float) tripPoint.getLatitude(),
            (float) tripPoint.getLongitude(),
            (float) tripPoint.getAccuracy(),
            (float) tripPoint.getAltitude());

        mLocationDataSet.add(locationDataPoint);

        // Calorie data
        final DataPoint caloriesDataPoint = mCaloriesExpendedDataSet
            .createDataPoint()
            .setTimestamp(cal.getTimeInMillis(), TimeUnit.MILLISECONDS);

        // The value is the recording trip's calorie figure at logging time, not a per-point value;
        // during a sync replay every point therefore gets the trip's stored total.
        caloriesDataPoint.setFloatValues((float) mRecordingSessionTrip.getCalories());

        mCaloriesExpendedDataSet.add(caloriesDataPoint);

        // Heart rate data
        if (tripPoint.getHeartRate() > 0) {
            final DataPoint heartRateDataPoint = mHeartRateDataSet
                .createDataPoint()
                .setTimestamp(cal.getTimeInMillis(), TimeUnit.MILLISECONDS);

            heartRateDataPoint.setFloatValues(tripPoint.getHeartRate());
            mHeartRateDataSet.add(heartRateDataPoint);
        }

        // Speed data
        final DataPoint speedDataPoint = mSpeedDataSet
            .createDataPoint()
            .setTimestamp(cal.getTimeInMillis(), TimeUnit.MILLISECONDS);

        // As with calories, speed comes from the trip rather than from the point.
        speedDataPoint.setFloatValues((float) mRecordingSessionTrip.getCurrentSpeed());
        mSpeedDataSet.add(speedDataPoint);

        LogUtil.v(TAG, "live trip data logged successfully with timestamp: " + cal.getTime() + " milliseconds: " + cal.getTimeInMillis());
    }

    /**
     * Records the trip details to Google Fit
     * Cannot be called until connection to Google Fit has been established
     * and a call has been made to {@link #beginRecordingSession(Trip)}
     * @see #connect(GoogleFitConnectionHandler.GoogleFitConnectionResponder)
     * @see #beginRecordingSession(Trip)
     *
     * @param under Trip that the data is being logged for
     */
    private void recordTripSummary(final Trip under) {
        // The session runs from the display start time to the elapsed timestamp.
        final long endTime = under.getElapsedTimeStampInMilliSeconds();
        final long startTime = under.getDisplayStartTime().getTime();

        // Closes the active segment that is still open, from the last resume (or the trip start)
        // to the end time, so the session ends with an active segment.
        if (mActivitySegmentDataSet != null && mResumeStart != null) {
            final DataPoint activityDataPoint =
                mActivitySegmentDataSet.createDataPoint()
                .setTimestamp(endTime, TimeUnit.MILLISECONDS)
                .setTimeInterval(mResumeStart, endTime, TimeUnit.MILLISECONDS);

            // getValue returns the activity value slot of the new point; setActivity writes into
            // it, so the point carries the activity once added.
            final Value activityFitnessType = activityDataPoint.getValue(Field.FIELD_ACTIVITY);

            activityFitnessType.setActivity(getFitnessActivityType(under));

            mActivitySegmentDataSet.add(activityDataPoint);
        }

        // A trip whose end is not after its start is skipped without any insert; for example,
        // start 1000 and end 1000 only logs an error. The closing segment above has already been
        // added by then.
        if (endTime > startTime) {
            Log.d(TAG, "Trip summary being recorded for Trip UUID: " + under.getUuid());
            Log.d(TAG, "Trip summary being recorded: StartDate millis: " + under.getDisplayStartTime().getTime() + "End Date: " + endTime);
            Log.d(TAG, "Trip summary being recorded: StartDate: " + under.getDisplayStartTime() + "End Date: " + new Date(endTime));

            // The same day string serves as both name and description; the identifier is the trip
            // UUID, which syncUnsyncedTrips reads back to tell which trips Fit already holds.
            final String summary = RKDisplayUtils.tripTimeDayDisplayString(under.getDisplayStartTime().getTime(), mContext);

            final Session googleFitSession = new Session.Builder()
                .setName(summary)
                .setIdentifier(under.getUuid().toString())
                .setActivity(getFitnessActivityType(under))
                .setDescription(summary)
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .build();

            // A derived calories stream with a single aggregate point that covers the whole trip
            // and holds its total calories, next to the per-point raw set.
            final DataSet caloriesExpendedDataSet = DataSet.create(
                new DataSource.Builder()
                    .setAppPackageName(mContext)
                    .setDataType(TYPE_CALORIES_EXPENDED)
                    .setType(DataSource.TYPE_DERIVED)
                    .build());

            final DataPoint dp = caloriesExpendedDataSet.createDataPoint()
                    .setTimeInterval(
                        under.getDisplayStartTime().getTime(),
                        endTime,
                        TimeUnit.MILLISECONDS)
                    .setFloatValues((float) under.getCalories());

            // The location and per-point calorie sets are added unconditionally; heart rate,
            // activity segments and speed are added only when they hold points.
            final SessionInsertRequest.Builder requestBuilder = new SessionInsertRequest.Builder()
                .setSession(googleFitSession)
                .addAggregateDataPoint(dp)
                .addDataSet(mLocationDataSet)
                .addDataSet(mCaloriesExpendedDataSet);

            if (!mHeartRateDataSet.getDataPoints().isEmpty()) {
                requestBuilder.addDataSet(mHeartRateDataSet);
            }
            if (!mActivitySegmentDataSet.getDataPoints().isEmpty()) {
                requestBuilder.addDataSet(mActivitySegmentDataSet);
            }
            if (!mSpeedDataSet.getDataPoints().isEmpty()) {
                requestBuilder.addDataSet(mSpeedDataSet);
            }

            final SessionInsertRequest request = requestBuilder.build();

            // Waits with no timeout, so tasks posted later stay queued on the worker thread until
            // Fit answers.
            final Status status = Fitness.SessionsApi.insertSession(mClient, request).await();

            if (status.isSuccess()) {
                EventLoggerFactory.INSTANCE.getEventLogger().logEvent("GoogleFitTripLogged", EventType.CREATE, absent(), absent(), absent());
                LogUtil.d(TAG, "Trip summary recorded successfully");
            } else {
                LogUtil.e(TAG, "Trip summary not recorded: " + status.getStatusMessage());
            }
        } else {
            LogUtil.e(TAG, "Skipping trip with UUID: " + under.getUuid() + " as its end time: " + endTime + "is not greater than its start time:" + startTime );
        }
    }


    /**
     * Replays stored trips through the live recording path inside one posted task, so live tasks
     * posted meanwhile run only after the whole loop finishes.
     */
    private void syncTrips(final List<Trip> tripsToSync) {

        handler.post(() -> {
                for (Trip trip : tripsToSync) {
                    try {
                        // Trips with no stored points get no session, so they come back as
                        // candidates on the next sync.
                        List<TripPoint> points = DatabaseManager.openDatabase(mContext).getTripPointsForTrip(trip);

                        if (!points.isEmpty()) {
                            beginRecordingSession(trip);

                            for (TripPoint point : points) {
                                logTripData(point, trip);
                            }

                            recordTripSummary(trip);
                        } else {
                            LogUtil.d(TAG, "Skipping looging trip with UUID: " + trip.getUuid() + " to Google Fit. No points synced");
                        }

                    } catch (IllegalArgumentException e) {
                        LogUtil.e(TAG, "Error exporting trip with UUID: " + trip.getUuid() + " to Google Fit", e);
                    }

                    catch (IllegalStateException e) {
                        LogUtil.e(TAG, "Error exporting trip with UUID: " + trip.getUuid() + " to Google Fit", e);
                    }
                }

                LogUtil.d(TAG, "Done syncing past trips to Google Fit");
            });
    }


    /**
     * Posts {@link #beginRecordingSession(Trip)} task to the handler
     */
    public void postBeginRecordingSession(final Trip under) {
        Log.d(TAG, "Beginning recording session for trip");
        // Only queues the work; the data sets are created on the worker thread in posting order,
        // ahead of any point logged afterwards.
        handler.post(() -> beginRecordingSession(under));
    }

    /**
     * Called when an activity is paused
     */
    public void activityPaused(Trip under) {
        LogUtil.d(TAG, "Pausing recording session for trip: "+ under.getUuid());
        // The pause time is read on the calling thread, so it reflects the moment of the call
        // rather than when the queued task runs.
        final long pauseTime = under.getElapsedTimeStampInMilliSeconds();
        handler.post(() -> {
        mPauseStart = pauseTime;
        // Closes the active segment from the last resume to this pause; for example, a resume at
        // 1000 and a pause at 61000 add a 60-second active segment.
        if (mActivitySegmentDataSet != null && mResumeStart != null) {
            final DataPoint activityDataPoint =
                mActivitySegmentDataSet
                    .createDataPoint()
                    .setTimestamp(mPauseStart, TimeUnit.MILLISECONDS)
                    .setTimeInterval(mResumeStart, mPauseStart, TimeUnit.MILLISECONDS);

            final Value activityFitnessType =
                activityDataPoint.getValue(Field.FIELD_ACTIVITY);

            activityFitnessType.setActivity(getFitnessActivityType(under));

            mActivitySegmentDataSet.add(activityDataPoint);
        }
        });
    }

    /**
     * Called when an activity is resumed
     */
    public void activityResumed(Trip under) {
        LogUtil.d(TAG, "Resuming recording session for trip: " + under.getUuid());
        // Captured on the calling thread for the same reason as the pause time.
        final long resumeTime = under.getElapsedTimeStampInMilliSeconds();
        handler.post(() -> {
        // Updated even when the client is not connected, so the next active segment still starts
        // at this resume.
        mResumeStart = resumeTime;
        if (mClient.isConnected()) {
            // Adds the gap from the last pause to this resume as a segment with the activity
            // "still".
            if (mActivitySegmentDataSet != null && mPauseStart != null) {
                final DataPoint activityDataPoint =
                    mActivitySegmentDataSet
                        .createDataPoint()
                        .setTimestamp(mResumeStart, TimeUnit.MILLISECONDS)
                        .setTimeInterval(mPauseStart, mResumeStart, TimeUnit.MILLISECONDS);

                final Value activityFitnessType =
                    activityDataPoint.getValue(Field.FIELD_ACTIVITY);

                activityFitnessType.setActivity("still");

                mActivitySegmentDataSet.add(activityDataPoint);
            }
        }
        });
    }

    /**
     * Initializes a GoogleApiClient and returns the connection
     * @param listener responsible for handling the result of the connection attempt
     * @return the created GoogleAPI Client
     */
    public GoogleApiClient connect(GoogleFitConnectionHandler.GoogleFitConnectionResponder listener) {
        // The client and its connection handler are built only once, so only the first caller's
        // listener receives connection callbacks; later listeners are only named in the event
        // below.
        if (mClient == null) {
            GoogleFitConnectionHandler connectionHandler = new GoogleFitConnectionHandler(listener);
            mClient = new GoogleApiClient.Builder(mContext)
                .addApi(Fitness.RECORDING_API)
                .addApi(Fitness.SESSIONS_API)
                .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.CONFIG_API)
                .addScope(Fitness.SCOPE_ACTIVITY_READ_WRITE)
                .addScope(Fitness.SCOPE_BODY_READ_WRITE)
                .addScope(Fitness.SCOPE_LOCATION_READ_WRITE)
                .addScope(Fitness.SCOPE_NUTRITION_READ)
                .addConnectionCallbacks(connectionHandler)
                .addOnConnectionFailedListener(connectionHandler)
                .build();

        }

        // A new attempt starts only when the client is neither connected nor connecting, and the
        // auth event is logged only then. The method returns at once, and the result reaches the
        // listener through the connection handler.
        if (!mClient.isConnected() && !mClient.isConnecting()) {
            Map<String, String> addlParams = new HashMap<>();
            addlParams.put("source", listener.getClass().getSimpleName());
            EventLoggerFactory.INSTANCE.getEventLogger().logEvent("GoogleFitAuthRequest",
                EventType.CONNECT, absent(), of(addlParams), absent());

            mClient.connect();
        }

        return mClient;
    }

    public void destroy() {
        // quitSafely lets messages already due in the queue run and then ends the loop, so tasks
        // posted afterwards never run.
        handler.getLooper().quitSafely();

        if (mClient != null) {
            mClient.disconnect();
        }
    }

    /**
     * Disables Google Fit for this app and, on success, marks it as no longer authorized.
     */
    public void disconnect() {
        // Does nothing unless the client is connected. The callback waits at most three seconds;
        // any unsuccessful status only logs, and only success clears the stored authorization
        // flag.
        if(mClient.isConnected()) {
            Fitness.ConfigApi.disableFit(mClient).setResultCallback(status -> {
                if(status.isSuccess()) {
                    LogUtil.d(TAG, "Google Fit successfully disconnected");
                    RKPreferenceManager.getInstance(mContext).setGoogleFitnessAuthorized(false);
                } else {
                    LogUtil.e(TAG, "Google Fit disconnection failed");
                }
            }, 3000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Calls destroy when the object is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destroy();
    }

    public GoogleFitnessAdapter(Context context) {
        // Keeping the application context stops the adapter from holding a caller's Activity.
        mContext = context.getApplicationContext();

        // The constructor blocks on this latch until the worker has created the Handler, so
        // handler is set before any method can post to it.
        final CountDownLatch handlerReady = new CountDownLatch(1);
        // Initialize the handler
        Thread thread = new Thread("GoogleFitnessAdapter") {
            @Override
            public void run() {
                try {
                    // Looper.prepare must come first, because a Handler built with no arguments
                    // attaches to the current thread's looper.
                    Looper.prepare();
                    handler = new Handler();
                    handlerReady.countDown();
                    Looper.loop();
                } catch (Throwable t) {
                    Log.e(TAG, "Error in GoogleFitnessAdapter Thread", t);
                }
            }
        };
        thread.start();
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and construction returns without waiting further,
            // so handler may still be unset.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Consumed minus expended over the past day, both read on the calling thread with up to a
     * minute's wait each; for example, 2200 in and 2500 out gives -300.
     */
    public float getSurplusCalories() {
        float calIn = getCaloriesConsumed();
        Log.d(TAG, "Calories consumed = " + calIn);

        float calOut = getCaloriesExpended();
        Log.d(TAG, "Calories expended = " + calOut);

        return calIn - calOut;
    }

    /**
     * Posts a logLiveTrip data task to the handler
     */
    public void postLogLiveTripData(final TripPoint tripPoint, final Trip under) {
        Log.v(TAG, "Logging live trip data for point with time: "+ tripPoint.getTimeAtPoint() +
            "trip elapsed: " + tripPoint.getTimeIntervalAtPoint());
        // Queued after any earlier postBeginRecordingSession, so logTripData sees that trip's data
        // sets.
        handler.post(() -> logTripData(tripPoint, under));
    }

    /**
     * Posts a {@link #recordTripSummary(Trip)} task to the handler
     */
    public void postRecordTripSummary(final Trip under) {
        LogUtil.d(TAG, "Recording trip summary");
        handler.post(() -> recordTripSummary(under));
    }

    /**
     * Posts a replay of trip history task to the handler
     */
    public void syncUnsyncedTrips() {

        // Both times must be positive for a sync to start; a null pair or a zero value skips it.
        Pair<Long, Long> oldestNewest =
            TripManager.getInstance(mContext).getOldestNewestTripTimes();

        if (oldestNewest != null && oldestNewest.first > 0 && oldestNewest.second > 0) {
            // Read the sessions already stored in Google Fit for the trip time range
            try {
                SessionReadRequest readRequest = new SessionReadRequest.Builder()
                    .setTimeInterval(oldestNewest.first, oldestNewest.second,
                        TimeUnit.MILLISECONDS)
                    .read(DataType.AGGREGATE_ACTIVITY_SUMMARY)
                    .build();

                Fitness.SessionsApi.readSession(mClient, readRequest)
                    .setResultCallback(sessionReadResult -> {
                            // Session identifiers are trip UUIDs, as set in recordTripSummary, so
                            // this list names the trips Fit already holds.
                            List<String> uuidsFromGoogle = new ArrayList<>();

                            List<Session> sessions = sessionReadResult.getSessions();

                            for (Session session : sessions) {
                                    uuidsFromGoogle.add(session.getIdentifier());
                            }

                            // When the session read fails, no trips are synced. With no sessions
                            // yet, an empty uuid, which no trip has, keeps the exclusion query valid.
                            if (sessionReadResult.getStatus().isSuccess()) {
                                if (uuidsFromGoogle.isEmpty()) {
                                    uuidsFromGoogle.add("");
                                }
                                // Query RK database for trips with uuids
                                // that are not in the Google Fit list
                                List<Trip> trips = DatabaseManager.openDatabase(mContext).getExcludedTrips(uuidsFromGoogle);
                                syncTrips(trips);
                            }
                        });
            }

            catch (IllegalArgumentException e) {
                LogUtil.e(TAG,"Error syncing trips", e);
            }
        }
    }


    /**
     * Records user weight to Google Fit.
     */
    public void syncWeightData() {
        // Every call rebuilds one raw weight stream from the full stored history, with no check
        // against what Fit already holds.
        final DataSet weightDataSet = DataSet.create(new DataSource.Builder()
            .setAppPackageName(mContext)
            .setStreamName("User Weight History")
            .setDataType(DataType.TYPE_WEIGHT)
            .setType(DataSource.TYPE_RAW)
            .build());

        List<WeightMeasurement> weights = WeightManager.getInstance(mContext).getWeightHistory();

        for (WeightMeasurement weight : weights) {
            final DataPoint dp = weightDataSet.createDataPoint().setTimestamp(weight.getDate().getTime(), TimeUnit.MILLISECONDS);
            // Each measurement is converted to kilograms and stamped with its own date.
            float kilogramWeight = (float)weight.getWeight().getWeightMagnitude(Weight.WeightUnits.KILOGRAMS);
            dp.setFloatValues(kilogramWeight);
            weightDataSet.add(dp);
        }

        // The insert is skipped when the history is empty; otherwise it runs asynchronously and
        // only the callback reports the result.
        if (weightDataSet.getDataPoints().size() > 0) {
            Log.d(TAG, "Inserting weight data into google fitness");
            Fitness.HistoryApi.insertData(mClient, weightDataSet).setResultCallback(status -> {
                if(status.isSuccess()) {
                    EventLoggerFactory.INSTANCE.getEventLogger().logEvent("GoogleFitWeightLogged", EventType.CREATE, absent(), absent(), absent());
                } else {
                    LogUtil.e(TAG, "Error inserting weight data into Google Fit");
                }
            });
        }
    }
}
