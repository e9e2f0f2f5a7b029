/*
 * Reads the past week's fitness sessions and writes them to the log, once the fitness connection
 * reports success. onResume builds a fresh adapter from the shared trips module and stores the
 * client it returns. fitConnected then starts getFitnessData, which reads sessions over that
 * client. For each session with a valid time span it calls readDataAtTimeInterval, which fires
 * four independent history reads whose callbacks print every data set through dumpDataSet. After
 * the session loop it opens the platform's session viewer on the last session returned, if there
 * is one.
 */
package com.ixmevel.callevel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.googleFit.GoogleFitConnectionHandler;
import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.SessionsApi;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.google.android.gms.fitness.result.SessionReadResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own connection responder, so the adapter calls back into fitConnected,
 * fitDisconnected and fitSuspended; the last two do nothing here.
 */
public class GoogleFitnessBrowserActivity extends BaseActivity implements GoogleFitConnectionHandler.GoogleFitConnectionResponder {

    /**
     * Client returned by the adapter's connect call. Every read in getFitnessData and
     * readDataAtTimeInterval goes through it, so onResume must set it before those reads run.
     */
    private GoogleApiClient apiClient;
    /**
     * Replaced with a new instance on every resume.
     */
    private GoogleFitnessAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a container layout is shown; all the data this screen reads goes to the log.
        setContentView(com.ixmevel.callevel.pro.R.layout.fragment_container_with_toolbar);
    }

    @Override
    public void fitConnected() {
      // Connection success is the only trigger for reading data.
      getFitnessData();
    }

    @Override
    public void fitDisconnected(ConnectionResult connectionResult) {

    }

    @Override
    public void fitSuspended() {

    }

    /**
     * Prints a data set's type and source app package, then each point's start, end and field
     * values, one log line per item.
     */
    private void dumpDataSet(DataSet dataSet) {
        Log.i("GFitnessBrowserActivity", "Data type: " + dataSet.getDataType().getName());
        // The pattern carries no time zone, so times print in the device's default zone.
        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Log.i("GFitnessBrowserActivity", "Data type package:" + dataSet.getDataSource().getAppPackageName());

        for (DataPoint dp : dataSet.getDataPoints()) {
            // Times arrive in nanoseconds and are divided by 1,000,000 to get the epoch
            // milliseconds that DateFormat formats. For example, 1,500,000,000 ns becomes 1500 ms,
            // and integer division drops any sub-millisecond remainder.
            long dpStart = dp.getStartTime(TimeUnit.NANOSECONDS) / 1000000;
            long dpEnd = dp.getEndTime(TimeUnit.NANOSECONDS) / 1000000;
            Log.i("GFitnessBrowserActivity", "Data point:");
            Log.i("GFitnessBrowserActivity", "\tType: " + dp.getDataType().getName());
            Log.i("GFitnessBrowserActivity", "\tStart: " + dateFormat.format(dpStart));
            Log.i("GFitnessBrowserActivity", "\tEnd: " + dateFormat.format(dpEnd));
            // Fields come from the point's own data type, so the set printed differs by type.
            for(Field field : dp.getDataType().getFields()) {
                Log.i("GFitnessBrowserActivity", "\tField: " + field.getName() +
                        " Value: " + dp.getValue(field));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is given the trip and weight persisters that the shared singleton module
        // hands out.
        TripsModule tripsModule = TripsModule.INSTANCE;
        adapter = new GoogleFitnessAdapter(this, tripsModule.getTripsPersister(), tripsModule.getWeightPersistor());
        // Passing this as the responder is what routes connection success back to fitConnected.
        apiClient = adapter.connect(this);
    }

    private void getFitnessData() {
        // Both bounds are epoch milliseconds, matching the MILLISECONDS unit given to the builder;
        // the start lies 604,800,000 ms (7 × 86,400,000) earlier.
        long endTime = new Date().getTime();
        // Look back over the last seven days
        long startTime = endTime - 604800000L;


        // Asks for sessions in the window along with their location samples; only the session
        // metadata is used below.
        SessionReadRequest readRequest = new SessionReadRequest.Builder()
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                .read(DataType.TYPE_LOCATION_SAMPLE)
                .build();

        PendingResult<SessionReadResult> pendingGetSessionResult =
                Fitness.SessionsApi.readSession(apiClient, readRequest);
        // Runs later, when the read completes, not inline in getFitnessData.
        pendingGetSessionResult.setResultCallback(new ResultCallback<SessionReadResult>() {
            @Override
            public void onResult(SessionReadResult sessionReadResults) {
                // Ends up holding the last session in iteration order, which is the one the viewer
                // opens. It stays null only when no session came back.
                Session session = null;
                for (Session s : sessionReadResults.getSessions()) {
                  session = s;
                  Log.i("GFitnessBrowserActivity", "Session name: " + s.getName());
                  Log.i("GFitnessBrowserActivity", "Session activity type: " + s.getActivity());
                  Log.i("GFitnessBrowserActivity", "Session start Time:" + new Date(s.getStartTime(TimeUnit.MILLISECONDS)) +
                        "end time:" + new Date(s.getEndTime(TimeUnit.MILLISECONDS)));
                  // Detail reads run only for a span that ends after it starts and ends after
                  // zero. For example, a session with start 1000 and end 0 is logged but not read
                  // further, and it still counts as a candidate for the viewer below.
                  if (s.getEndTime(TimeUnit.MILLISECONDS) > s.getStartTime(TimeUnit.MILLISECONDS) && s.getEndTime(TimeUnit.MILLISECONDS) > 0) {
                    readDataAtTimeInterval(s.getStartTime(TimeUnit.MILLISECONDS), s.getEndTime(TimeUnit.MILLISECONDS));
                  }
                }
                // With no sessions there is nothing to view, so no activity is started.
                if (session == null) {
                    return;
                }
                // Builds the platform intent that opens a viewer for the chosen session.
                Intent viewIntent = new SessionsApi.ViewIntentBuilder(GoogleFitnessBrowserActivity.this)
                    .setSession(session)
                    .build();
                startActivity(viewIntent);
            }
        });

    }

    /**
     * Issues four independent history reads over one session's span. Each read has its own
     * callback, so their log output may interleave and arrive in any order.
     */
    private void readDataAtTimeInterval(final long startTime, final long endTime) {
        // Groups the span into one bucket per session lasting at least five seconds, and sums
        // activity segments into an activity summary per bucket.
        DataReadRequest readRequest = new DataReadRequest.Builder()
                .bucketBySession(5, TimeUnit.SECONDS)
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .aggregate(DataType.TYPE_ACTIVITY_SEGMENT, DataType.AGGREGATE_ACTIVITY_SUMMARY)
                .build();


        PendingResult<DataReadResult> pendingResult = Fitness.HistoryApi.readData(apiClient, readRequest);
        pendingResult.setResultCallback(new ResultCallback<DataReadResult>() {
            @Override
            public void onResult(DataReadResult dataReadResult) {
                // Bucketed results carry their data inside buckets, so top-level data sets are
                // printed only when no bucket came back.
                if (dataReadResult.getBuckets().size() > 0) {
                    for (Bucket bucket : dataReadResult.getBuckets()) {
                        Log.i("GFitnessBrowserActivity", "Session name: " + bucket.getSession().getName());
                        Log.i("GFitnessBrowserActivity", "Session type: " + bucket.getActivity());
                        Log.i("GFitnessBrowserActivity", "Session description: " + bucket.getSession().getDescription());
                        for(DataSet dataSet : bucket.getDataSets()) {
                            dumpDataSet(dataSet);
                        }
                    }
                }
                else if (dataReadResult.getDataSets().size() > 0) {
                    for(DataSet dataSet : dataReadResult.getDataSets()) {
                        dumpDataSet(dataSet);
                    }
                }
            }
        });

        // Reads raw location samples over the same span, without bucketing.
        DataReadRequest readRequestLocation = new DataReadRequest.Builder()
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .read(DataType.TYPE_LOCATION_SAMPLE)
                .build();
        Log.i("GFitnessBrowserActivity" , "Second Data Request for location");
        PendingResult<DataReadResult> pendingResultLocation = Fitness.HistoryApi.readData(apiClient , readRequestLocation);
        pendingResultLocation.setResultCallback(new ResultCallback<DataReadResult>() {
            @Override
            public void onResult(DataReadResult dataReadResult) {
                // Same bucket-or-data-set handling as the activity read, with a label line logged
                // before each set.
                if (dataReadResult.getBuckets().size() > 0) {
                    for (Bucket bucket : dataReadResult.getBuckets()) {
                        Log.i("GFitnessBrowserActivity", "Session name: " + bucket.getSession().getName());
                        Log.i("GFitnessBrowserActivity" , "Session type: " + bucket.getActivity());
                        Log.i("GFitnessBrowserActivity" , "Session description: " + bucket.getSession().getDescription());
                        for(DataSet dataSet : bucket.getDataSets()) {
                            Log.i("GFitnessBrowserActivity" , "Location Dataset");
                            dumpDataSet(dataSet);
                        }
                    }
                }
                else if (dataReadResult.getDataSets().size() > 0) {
                    for(DataSet dataSet : dataReadResult.getDataSets()) {
                        Log.i("GFitnessBrowserActivity" , "Location Dataset");
                        dumpDataSet(dataSet);
                    }
                }
            }
        });

        // Reads raw heart-rate samples in beats per minute for the span.
        DataReadRequest readRequestHeartRate = new DataReadRequest.Builder()
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .read(DataType.TYPE_HEART_RATE_BPM)
                .build();
        Log.i("GFitnessBrowserActivity" , "Third Data Request for heart rate");
        PendingResult<DataReadResult> pendingResultHeartRate = Fitness.HistoryApi.readData(apiClient , readRequestHeartRate);
        pendingResultHeartRate.setResultCallback(new ResultCallback<DataReadResult>() {
            @Override
            public void onResult(DataReadResult dataReadResult) {
                if (dataReadResult.getBuckets().size() > 0) {
                    for (Bucket bucket : dataReadResult.getBuckets()) {
                        Log.i("GFitnessBrowserActivity", "Session name: " + bucket.getSession().getName());
                        Log.i("GFitnessBrowserActivity" , "Session type: " + bucket.getActivity());
                        Log.i("GFitnessBrowserActivity" , "Session description: " + bucket.getSession().getDescription());
                        for(DataSet dataSet : bucket.getDataSets()) {
                            Log.i("GFitnessBrowserActivity" , "Heartrate Dataset");
                            dumpDataSet(dataSet);
                        }
                    }
                }
                else if (dataReadResult.getDataSets().size() > 0) {
                    for(DataSet dataSet : dataReadResult.getDataSets()) {
                        Log.i("GFitnessBrowserActivity" , "Heartrate Dataset");
                        dumpDataSet(dataSet);
                    }
                }
            }
        });


        // Reads raw calories-expended samples for the span. Like the other raw reads, it is sent
        // without waiting for the earlier reads to finish.
        DataReadRequest readRequestCaloriesExpended = new DataReadRequest.Builder()
                .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                .read(DataType.TYPE_CALORIES_EXPENDED)
                .build();
        Log.i("GFitnessBrowserActivity" , "Fourth Data Request for calories expended");
        PendingResult<DataReadResult> pendingResultCalories = Fitness.HistoryApi.readData(apiClient , readRequestCaloriesExpended);
        pendingResultCalories.setResultCallback(new ResultCallback<DataReadResult>() {
            @Override
            public void onResult(DataReadResult dataReadResult) {
                if (dataReadResult.getBuckets().size() > 0) {
                    for (Bucket bucket : dataReadResult.getBuckets()) {
                        Log.i("GFitnessBrowserActivity", "Session name: " + bucket.getSession().getName());
                        Log.i("GFitnessBrowserActivity" , "Session type: " + bucket.getActivity());
                        Log.i("GFitnessBrowserActivity" , "Session description: " + bucket.getSession().getDescription());
                        for(DataSet dataSet : bucket.getDataSets()) {
                            Log.i("GFitnessBrowserActivity" , "Calorie Dataset");
                            dumpDataSet(dataSet);
                        }
                    }
                }
                else if (dataReadResult.getDataSets().size() > 0) {
                    for(DataSet dataSet : dataReadResult.getDataSets()) {
                        Log.i("GFitnessBrowserActivity" , "Calorie Dataset");
                        dumpDataSet(dataSet);
                    }
                }
            }
        });

    }

}
