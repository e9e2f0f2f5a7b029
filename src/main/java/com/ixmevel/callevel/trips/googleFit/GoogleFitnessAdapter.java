/*
 * Sends trips and weight history to Google Fit and reads back the last day's calorie totals. The
 * constructor starts a looper thread, and the trip methods post their work to its handler, so the
 * per-trip data sets and the resume and pause timestamps are changed only on that thread and in
 * call order. A trip is recorded by beginRecordingSession, which makes fresh data sets, then one
 * logTripData call per point, with pauses and resumes adding activity segments, and finally
 * recordTripSummary, which inserts one session holding the collected sets. connect must run before
 * any call that uses the client. syncUnsyncedTrips replays past trips that are missing from Fit
 * through that same sequence, while the weight sync and calorie reads use the history API
 * directly.
 */
package com.ixmevel.callevel.trips.googleFit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.persistence.TripsPersister;
import com.ixmevel.callevel.trips.util.TripNameGenerator;
import com.ixmevel.callevel.model.WeightMeasurement;
import com.ixmevel.callevel.trips.weight.persistence.WeightPersistor;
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
import com.google.common.base.Optional;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GoogleFitnessAdapter {

    private static final String TAG = "GoogleFitnessAdapter";

    /**
     * Created by the first connect call and reused by later calls. Most methods dereference it, so
     * connect has to run before them.
     */
    private GoogleApiClient mClient = null;
    /**
     * Both sources must be non-null for logTripData to record anything, so points logged before
     * the first beginRecordingSession are dropped.
     */
    private DataSource mLocationDataSource = null;
    private DataSource mHeartRateDataSource = null;
    /**
     * The per-trip buffers. Each beginRecordingSession replaces them with empty sets, and
     * recordTripSummary reads them.
     */
    private DataSet mLocationDataSet = null;
    private DataSet mHeartRateDataSet = null;
    private DataSet mSpeedDataSet = null;
    private DataSet mCaloriesExpendedDataSet = null;
    private DataSet mActivitySegmentDataSet = null;
    private Trip mRecordingSessionTrip = null;
    /**
     * Start of the current running segment and of the current pause, in epoch ms. A running
     * segment spans mResumeStart to mPauseStart, and a pause spans mPauseStart to mResumeStart.
     */
    private Long mResumeStart = null;
    private Long mPauseStart = null;
    /**
     * Written on the worker thread and read by callers on other threads. The volatile field and
     * the constructor's await make the assigned handler visible to those callers.
     */
    private volatile Handler handler;

    /**
     * Holds the weight-history subscription so that destroy can dispose of it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Context mContext;
    private final TripsPersister mTripsPersister;
    private final WeightPersistor weightPersistor;

    public GoogleFitnessAdapter(Context context, TripsPersister tripsPersister, WeightPersistor weightPersistor) {
        // Keeps the application context so the adapter does not hold on to the caller's activity.
        mContext = context.getApplicationContext();
        mTripsPersister = tripsPersister;
        this.weightPersistor = weightPersistor;

        // handler is assigned inside this thread after Looper.prepare; the constructor waits until
        // that has happened.
        final CountDownLatch handlerReady = new CountDownLatch(1);
        new Thread("GoogleFitnessAdapter") {
            @Override
            public void run() {
                try {
                    Looper.prepare();
                    handler = new Handler();
                    handlerReady.countDown();
                    // loop blocks until destroy quits this looper, so the thread lives as long as
                    // the adapter.
                    Looper.loop();
                } catch (Throwable t) {
                    // Counting down on failure as well stops the constructor from waiting forever,
                    // but handler may then be null.
                    handlerReady.countDown();
                    LogUtil.e(TAG, "Error in GoogleFitnessAdapter Thread", t);
                }
            }
        }.start();
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The constructor then returns without knowing whether
            // handler is set.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Builds the client with the recording, sessions, history and config APIs. It requests
     * read/write scopes for activity, body and location and a read scope for nutrition. If the
     * client is neither connected nor connecting, it logs an auth request event and starts
     * connecting.
     */
    public GoogleApiClient connect(GoogleFitConnectionHandler.GoogleFitConnectionResponder source) {
        // Only the first caller's responder receives callbacks. Later callers reuse the client,
        // and their source appears only in the logged event.
        if (mClient == null) {
            GoogleFitConnectionHandler connectionHandler = new GoogleFitConnectionHandler(source);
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

        // log the authorization events
        if (!mClient.isConnected() && !mClient.isConnecting()) {
            Map<String, String> attrs = new HashMap<>();
            // Records the simple class name of the caller that asked to connect.
            attrs.put(GoogleFitConnectionHandler.ATTR_GOOGLE_FIT_SOURCE, source.getClass().getSimpleName());
            EventLoggerFactory.getEventLogger().logEvent(GoogleFitConnectionHandler.EVENT_GOOGLE_FIT_AUTH_REQUEST,
                    EventType.CONNECT, Optional.absent(), Optional.of(attrs), Optional.absent());

            // Connecting is asynchronous, and the outcome arrives through the responder callbacks.
            mClient.connect();
        }

        // Logged on every call, even while the connection is still pending.
        LogUtil.i(TAG, "Google fitness adapter connected");
        return mClient;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destroy();
    }

    /**
     * Asks Fit to disable itself for this app, but only when the client is connected. The wait for
     * the result is limited to 3000 ms, and only a successful status clears the stored
     * authorization flag.
     */
    public void disconnect() {
        if (mClient.isConnected()) {
            Fitness.ConfigApi.disableFit(mClient).setResultCallback(status -> {
                if (status.isSuccess()) {
                    LogUtil.d(TAG, "Google Fit successfully disconnected");
                    RKPreferenceManager.getInstance(mContext).setGoogleFitnessAuthorized(false);
                } else {
                    LogUtil.e(TAG, "Google Fit disconnection failed");
                }
            }, 3000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs on the worker thread. It stores the trip whose current calories and speed logTripData
     * reads, and it builds five raw data sources tied to this app's package.
     */
    private void beginRecordingSession(final Trip trip) {
        mRecordingSessionTrip = trip;

        // The first running segment, closed by activityPaused or recordTripSummary, therefore
        // spans from the trip start to that moment.
        mResumeStart = trip.getDisplayStartTime().getTime();

        mLocationDataSource = new DataSource.Builder()
                .setAppPackageName(mContext)
                .setDataType(DataType.TYPE_LOCATION_SAMPLE)
                .setType(DataSource.TYPE_RAW)
                .build();

        mHeartRateDataSource = new DataSource.Builder()
                .setAppPackageName(mContext)
                .setDataType(DataType.TYPE_HEART_RATE_BPM)
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSource speedDataSource = new DataSource.Builder()
                .setAppPackageName(mContext)
                .setDataType(DataType.TYPE_SPEED)
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSource caloriesDataSource = new DataSource.Builder()
                .setAppPackageName(mContext)
                .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSource activityDataSource = new DataSource.Builder()
                .setAppPackageName(mContext)
                .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                .setType(DataSource.TYPE_RAW)
                .build();


        // Fresh sets discard any points left over from the previous trip.
        mLocationDataSet = DataSet.create(mLocationDataSource);
        mHeartRateDataSet = DataSet.create(mHeartRateDataSource);
        mSpeedDataSet = DataSet.create(speedDataSource);
        mCaloriesExpendedDataSet = DataSet.create(caloriesDataSource);
        mActivitySegmentDataSet = DataSet.create(activityDataSource);
    }

    public void postBeginRecordingSession(final Trip trip) {
        LogUtil.d(TAG, "Beginning recording session for trip");
        // Posting keeps this ordered before the points and summary that are posted later for the
        // same trip.
        handler.post(() -> beginRecordingSession(trip));
    }

    /**
     * For each point, adds one location sample, one calories sample and one speed sample, plus a
     * heart-rate sample when the rate is positive. All of them share one timestamp.
     */
    private void logTripData(TripPoint point, Trip trip) {

        // Before any beginRecordingSession both sources are null, so the point is ignored.
        if (mLocationDataSource != null && mHeartRateDataSource != null) {

            Calendar timestamp = Calendar.getInstance();
            timestamp.setTimeInMillis(point.getTimeAtPoint());

            //Adjust for the timezone offset
            Integer offset = trip.getUtcOffset();
            if (offset == null) {
                offset = 0;
            }
            // The offset is taken as hours and subtracted. A point at 12:00 with offset 2 is
            // stored at 10:00, and an offset of -5 moves it to 17:00.
            timestamp.add(Calendar.HOUR_OF_DAY, -offset);

            mLocationDataSet.add(mLocationDataSet.createDataPoint()
                    .setTimestamp(timestamp.getTimeInMillis(), TimeUnit.MILLISECONDS)
                    .setFloatValues(
                            (float) point.getLatitude(),
                            (float) point.getLongitude(),
                            (float) point.getAccuracy(),
                            (float) point.getAltitude()));

            // Calories and speed come from the trip stored by beginRecordingSession at the moment
            // of logging, not from the point.
            mCaloriesExpendedDataSet.add(mCaloriesExpendedDataSet.createDataPoint()
                    .setTimestamp(timestamp.getTimeInMillis(), TimeUnit.MILLISECONDS)
                    .setFloatValues(
                            (float)mRecordingSessionTrip.getCalories()));

            // A point with no positive heart rate adds no sample, so this set may stay empty;
            // recordTripSummary leaves out empty sets.
            if (point.getHeartRate() > 0) {
                mHeartRateDataSet.add(mHeartRateDataSet.createDataPoint()
                        .setTimestamp(timestamp.getTimeInMillis(), TimeUnit.MILLISECONDS)
                        .setFloatValues(
                                point.getHeartRate()));

            }
            mSpeedDataSet.add(mSpeedDataSet.createDataPoint()
                    .setTimestamp(timestamp.getTimeInMillis(), TimeUnit.MILLISECONDS)
                    .setFloatValues(
                            (float)mRecordingSessionTrip.getCurrentSpeed()));

            LogUtil.v(TAG, "live trip data logged successfully with timestamp: " + timestamp.getTime() + " milliseconds: " + timestamp.getTimeInMillis());

        }
    }

    /**
     * Posted so that points are appended on the worker thread in the order they were logged.
     */
    public void postLogLiveTripData(final TripPoint point, final Trip trip) {
        LogUtil.v(TAG, "Logging live trip data for point with time: " + point.getTimeAtPoint() + "trip elapsed: " + point.getTimeIntervalAtPoint());
        handler.post(() -> logTripData(point, trip));
    }

    public void activityPaused(final Trip trip) {
        LogUtil.d(TAG, "Pausing recording session for trip: " + trip.getUuid());
        // Read on the caller's thread, so the pause time is the moment of the call, not the moment
        // the handler runs.
        final Long pauseStart = trip.getElapsedTimeStampInMilliSeconds();
        handler.post(() -> {
            mPauseStart = pauseStart;
            // For example, a trip started at 1000 and paused at 5000 adds a running segment from
            // 1000 to 5000. If nothing has begun, only mPauseStart is stored.
            if (mActivitySegmentDataSet != null && mResumeStart != null) {
                DataPoint dataPointActivity = mActivitySegmentDataSet.createDataPoint()
                        .setTimestamp(mPauseStart, TimeUnit.MILLISECONDS)
                        .setTimeInterval(mResumeStart, mPauseStart, TimeUnit.MILLISECONDS);
                dataPointActivity.getValue(Field.FIELD_ACTIVITY).setActivity(getFitnessActivityType(trip));
                mActivitySegmentDataSet.add(dataPointActivity);
            }
        });
    }

    public void activityResumed(final Trip trip) {
        LogUtil.d(TAG, "Resuming recording session for trip: " + trip.getUuid());
        final Long resumeStart = trip.getElapsedTimeStampInMilliSeconds();
        handler.post(() -> {
            mResumeStart = resumeStart;
            // Unlike a pause, a resume adds its segment only while the client is connected.
            if (mClient.isConnected()) {
                if (mActivitySegmentDataSet != null && mPauseStart != null) {
                    DataPoint dataPointActivityStill = mActivitySegmentDataSet.createDataPoint()
                            .setTimestamp(mResumeStart, TimeUnit.MILLISECONDS)
                            .setTimeInterval(mPauseStart, mResumeStart, TimeUnit.MILLISECONDS);
                    // Continuing the example, a resume at 8000 adds a still segment from 5000 to
                    // 8000.
                    dataPointActivityStill.getValue(Field.FIELD_ACTIVITY).setActivity("still");
                    mActivitySegmentDataSet.add(dataPointActivityStill);
                }
            }
        });
    }

    /**
     * Closes the last running segment. Then, if the trip has a positive duration, it inserts one
     * session with a derived total-calories point and the non-empty collected sets. The worker
     * thread waits for the insert to finish.
     */
    private void recordTripSummary(final Trip trip) {

        long endTime = trip.getElapsedTimeStampInMilliSeconds();
        long startTime = trip.getDisplayStartTime().getTime();

        // Ending at 12000 after the resume at 8000 adds a running segment from 8000 to 12000.
        if (mActivitySegmentDataSet != null && mResumeStart != null) {
            DataPoint dataPointActivity = mActivitySegmentDataSet.createDataPoint()
                    .setTimestamp(endTime, TimeUnit.MILLISECONDS)
                    .setTimeInterval(mResumeStart, endTime, TimeUnit.MILLISECONDS);
            dataPointActivity.getValue(Field.FIELD_ACTIVITY).setActivity(getFitnessActivityType(trip));
            mActivitySegmentDataSet.add(dataPointActivity);
        }

        // A trip whose end is at or before its start, for example start 5000 and end 5000, is
        // skipped and logged.
        if (endTime > startTime) {
            LogUtil.d(TAG, "Trip summary being recorded for Trip UUID: " + trip.getUuid());
            LogUtil.d(TAG, "Trip summary being recorded: StartDate millis: " + trip.getDisplayStartTime().getTime() +"End Date: "+ endTime);
            LogUtil.d(TAG, "Trip summary being recorded: StartDate: " + trip.getDisplayStartTime() +"End Date: " + new Date(endTime));
            String description = TripNameGenerator.tripTimeDayDisplayString(trip.getDisplayStartTime().getTime(), mContext);

            Session summarySession = new Session.Builder()
                    .setName(description)
                    .setIdentifier(trip.getUuid().toString())
                    .setActivity(getFitnessActivityType(trip))
                    .setDescription(description)
                    .setStartTime(startTime, TimeUnit.MILLISECONDS)
                    .setEndTime(endTime, TimeUnit.MILLISECONDS)
                    .build();

            // A derived source carries the single trip total, kept apart from the raw per-point
            // calories set.
            DataSource caloriesAggregatedSource = new DataSource.Builder()
                    .setAppPackageName(mContext)
                    .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                    .setType(DataSource.TYPE_DERIVED)
                    .build();

            DataSet caloriesAggregatedDataSet = DataSet.create(caloriesAggregatedSource);
            DataPoint totalCalories = caloriesAggregatedDataSet.createDataPoint();
            totalCalories.setTimeInterval(trip.getDisplayStartTime().getTime(), endTime, TimeUnit.MILLISECONDS);
            // For example, a trip of 350 calories gives one point of 350.0 covering the whole
            // trip.
            totalCalories.setFloatValues((float)trip.getCalories());


            SessionInsertRequest.Builder insertRequestBuilder = new SessionInsertRequest.Builder()
                    .setSession(summarySession)
                    .addAggregateDataPoint(totalCalories)
                    .addDataSet(mLocationDataSet)
                    .addDataSet(mCaloriesExpendedDataSet);

            if (!mHeartRateDataSet.getDataPoints().isEmpty()) {
                insertRequestBuilder.addDataSet(mHeartRateDataSet);
            }
            if (!mActivitySegmentDataSet.getDataPoints().isEmpty()) {
                insertRequestBuilder.addDataSet(mActivitySegmentDataSet);
            }

            if(!mSpeedDataSet.getDataPoints().isEmpty()){
                insertRequestBuilder.addDataSet(mSpeedDataSet);
            }

            SessionInsertRequest insertRequest = insertRequestBuilder.build();

            // await has no timeout, so later tasks on the worker thread wait until the insert
            // completes.
            Status insertStatus = Fitness.SessionsApi.insertSession(mClient, insertRequest)
                    .await();

            if (insertStatus.isSuccess()) {
                EventLoggerFactory.getEventLogger().logEvent(GoogleFitConnectionHandler.EVENT_GOOGLE_FIT_LOGGED_TRIP,
                        EventType.CREATE, Optional.absent(), Optional.absent(), Optional.absent());
                LogUtil.d(TAG, "Trip summary recorded successfully");
            } else {
                LogUtil.e(TAG, "Trip summary not recorded: " + insertStatus.getStatusMessage());
            }
        } else {
            LogUtil.e(TAG, "Skipping trip with UUID: " + trip.getUuid() + " as its end time: " + endTime + "is not greater than its start time:" + startTime);
        }
    }

    public void postRecordTripSummary(final Trip trip) {
        LogUtil.d(TAG, "Recording trip summary");
        handler.post(() -> recordTripSummary(trip));
    }

    /**
     * Replays begin, every stored point and the summary for each trip inside one worker-thread
     * task, so live posts queued afterwards wait until the whole batch is done. Trips without
     * points are skipped. An argument or state exception for one trip is logged, and the loop
     * moves on to the next trip.
     */
    private void syncTrips(List<Trip> tripsToSync) {
        handler.post(() -> {
            for (Trip trip : tripsToSync) {
                try {
                    List<TripPoint> points = mTripsPersister.getTripPointsForTrip(trip);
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
                }catch (IllegalStateException e){
                    LogUtil.e(TAG, "Error exporting trip with UUID: " + trip.getUuid() + " to Google Fit", e);
                }
            }
            LogUtil.d(TAG, "Done syncing past trips to Google Fit");
        });
    }

    /**
     * Reads Fit sessions between the oldest and newest stored trip times. It collects their
     * identifiers and hands the trips missing from that list to syncTrips.
     */
    public void syncUnsyncedTrips() {
        final Pair<Long, Long> oldestNewestTime = mTripsPersister.getOldestNewestTripTimes();
        // A null pair or a non-positive time means there is nothing to compare against, so no
        // request is made.
        if(oldestNewestTime != null && oldestNewestTime.first > 0 && oldestNewestTime.second > 0) {
            try {
                SessionReadRequest readRequest = new SessionReadRequest.Builder()
                        .setTimeInterval(oldestNewestTime.first, oldestNewestTime.second, TimeUnit.MILLISECONDS)
                        .read(DataType.AGGREGATE_ACTIVITY_SUMMARY)
                        .build();

                // Runs when the read returns. syncTrips then posts the actual export to the worker
                // thread.
                Fitness.SessionsApi.readSession(mClient, readRequest).setResultCallback(sessionReadResult -> {
                    final List<String> googleFitUuids = new ArrayList<>();
                    for (Session session : sessionReadResult.getSessions()) {
                        // These identifiers are the trip UUIDs set by recordTripSummary.
                        googleFitUuids.add(session.getIdentifier());
                    }
                    // When the session read fails, no trips are synced. With no sessions yet, an
                    // empty uuid, which no trip has, keeps the exclusion query valid.
                    if (sessionReadResult.getStatus().isSuccess()) {
                        if (googleFitUuids.isEmpty()) {
                            googleFitUuids.add("");
                        }
                        syncTrips(mTripsPersister.getExcludedTrips(googleFitUuids));
                    }
                });
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "Error syncing trips", e);
            }
        }

    }

    /**
     * Loads the weight history on the io scheduler and builds the data set on the main thread. It
     * then inserts all measurements as one raw weight stream.
     */
    public void syncWeightData() {
        disposables.add(weightPersistor.getWeightHistory().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weightMeasurements -> {
                    DataSource dataSource = new DataSource.Builder()
                            .setAppPackageName(mContext)
                            .setStreamName("User Weight History")
                            .setDataType(DataType.TYPE_WEIGHT)
                            .setType(DataSource.TYPE_RAW)
                            .build();

                    DataSet dataSet = DataSet.create(dataSource);

                    for(WeightMeasurement measurement : weightMeasurements) {
                        DataPoint dataPoint = dataSet.createDataPoint()
                                .setTimestamp(measurement.getDate().getTime(), TimeUnit.MILLISECONDS)
                                .setFloatValues((float) measurement.getWeight().getWeightMagnitude(Weight.WeightUnits.KILOGRAMS));
                        dataSet.add(dataPoint);
                    }

                    // An empty history sends no insert.
                    if (dataSet.getDataPoints().size() > 0) {
                        LogUtil.d(TAG, "Inserting weight data into google fitness");
                        Fitness.HistoryApi.insertData(mClient, dataSet).setResultCallback(status -> {
                            if(status.isSuccess()) {
                                EventLoggerFactory.getEventLogger().logEvent(GoogleFitConnectionHandler.EVENT_GOOGLE_FIT_LOGGED_WEIGHT,
                                        EventType.CREATE, Optional.absent(), Optional.absent(), Optional.absent());
                            } else {
                                LogUtil.e(TAG, "Error inserting weight data into Google Fit");
                            }
                        });
                    }
                }, throwable -> LogUtil.e(TAG, "Error in getWeightHistory() subscription", throwable)));
    }

    /**
     * Disposes subscriptions, then stops the worker looper after it handles messages already due,
     * then disconnects the client if one was created. Tasks posted after this point are not run.
     */
    public void destroy() {
        disposables.dispose();
        handler.getLooper().quitSafely();
        if (mClient != null) {
            mClient.disconnect();
        }
    }

    /**
     * Maps the trip's activity type to the activity name Fit expects for sessions and segments.
     */
    private String getFitnessActivityType(Trip trip) {
        return trip.getActivityType().getGoogleFitActivityType();
    }

    /**
     * Consumed minus expended calories over the last 24 hours; for example, 2200 consumed and 2500
     * expended gives -300. Each of the two reads can block the calling thread for up to one
     * minute.
     */
    public float getSurplusCalories() {
        float caloriesConsumed = getCaloriesConsumed();
        LogUtil.d(TAG, "Calories consumed = " + caloriesConsumed);
        float caloriesExpended = getCaloriesExpended();
        LogUtil.d(TAG, "Calories expended = " + caloriesExpended);
        return caloriesConsumed - caloriesExpended;
    }

    private float getCaloriesConsumed() {
        Calendar cal = Calendar.getInstance();
        Date today = new Date();
        cal.setTime(today);
        long endTime = cal.getTimeInMillis();
        // The window runs from exactly one day before now up to now.
        cal.add(Calendar.DAY_OF_YEAR, -1);
        long startTime = cal.getTimeInMillis();
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_NUTRITION, DataType.AGGREGATE_NUTRITION_SUMMARY)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        float caloriesConsumed = 0;
        // Blocks for at most one minute waiting for the aggregated nutrition buckets.
        DataReadResult dataReadResult = Fitness.HistoryApi.readData(mClient, readRequest).await(1, TimeUnit.MINUTES);
        for (Bucket bucket : dataReadResult.getBuckets()) {
            DataSet dataSet = bucket.getDataSet(DataType.AGGREGATE_NUTRITION_SUMMARY);
            if (dataSet != null) {
                for (DataPoint point : dataSet.getDataPoints()) {
                    Value nutrients = point.getValue(Field.FIELD_NUTRIENTS);
                    Float calories = nutrients.getKeyValue("calories");
                    // Nutrition entries without a calories value add nothing.
                    if (calories != null) {
                        caloriesConsumed += calories;
                    }
                }
            }
        }
        // Returns 0 when there are no buckets or no calorie entries.
        return caloriesConsumed;
    }

    /**
     * Sums the aggregated calories-expended values over the same last-24-hour window as
     * getCaloriesConsumed.
     */
    private float getCaloriesExpended() {
        Calendar cal = Calendar.getInstance();
        Date today = new Date();
        cal.setTime(today);
        long endTime = cal.getTimeInMillis();
        cal.add(Calendar.DAY_OF_YEAR, -1);
        long startTime = cal.getTimeInMillis();
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .aggregate(DataType.TYPE_CALORIES_EXPENDED, DataType.AGGREGATE_CALORIES_EXPENDED)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .build();

        float caloriesExpended = 0;
        // Blocks for at most one minute, the same limit as the nutrition read.
        DataReadResult dataReadResult = Fitness.HistoryApi.readData(mClient, readRequest).await(1, TimeUnit.MINUTES);
        for (Bucket bucket : dataReadResult.getBuckets()) {
            DataSet dataSet = bucket.getDataSet(DataType.AGGREGATE_CALORIES_EXPENDED);
            if (dataSet != null) {
                for (DataPoint point : dataSet.getDataPoints()) {
                    Value value = point.getValue(Field.FIELD_CALORIES);
                    if (value != null) {
                        caloriesExpended += value.asFloat();
                    }
                }
            }
        }
        // Returns 0 when Fit holds no expended-calorie data for the window.
        return caloriesExpended;
    }
}
