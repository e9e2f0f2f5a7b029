package com.ixmevel.callevel.trips;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.trips.model.PointStats;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.RKTripStepsData;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the step counter sensor for an active trip and computes cadence data from the recorded steps.
 */
public class StepsUtils implements SensorEventListener {
    /**
     * The sensor manager providing the step counter
     */
    private final SensorManager sensorManager;

    /**
     * The application context
     */
    private final Context context;

    /**
     * The trip that steps belong to
     */
    private final ActiveTrip activeTrip;

    /**
     * The step counter sensor
     */
    private Sensor stepSensor;

    /**
     * The offset since the last boot when the trip started, which is inconsistent between devices
     */
    private int stepsOffset = 0;

    /**
     * The steps at the last point, used to save point information
     */
    private int previousPointSteps = 0;

    /**
     * Constructor for the StepsUtils class. It requires the context and the activeTrip
     *
     * @param context    context
     * @param activeTrip active trip
     */
    public StepsUtils(Context context, ActiveTrip activeTrip) {
        // getSystemService may return null, in which case stepSensor stays null and
        // stopTrackingCadence skips unregistering.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager  != null) {
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
        this.context = context.getApplicationContext();
        this.activeTrip = activeTrip;
    }

    /**
     * Starts tracking cadence
     */
    public void startTrackingCadence() {
        // Registers only when the device reports a step counter. The periods are in microseconds:
        // a 5,000,000 sampling period is 5 s, and a 15,000,000 maximum report latency lets events
        // be batched for up to 15 s.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
            sensorManager.registerListener(this, stepSensor, 5000000, 15000000);
        }
    }

    /**
     * Stops tracking cadence
     */
    public void stopTrackingCadence() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The step counter reports a running total since boot as a float, so it is rounded to
        // whole steps.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            int stepCount = Math.round(sensorEvent.values[0]);

            if (!activeTrip.isPaused()) {
                // Zero means no baseline yet, so the first reading while the trip is running
                // becomes the offset and that reading counts as 0 trip steps.
                if (stepsOffset == 0) {
                    stepsOffset = stepCount;
                }
                int stepsSinceTripStart = stepCount - stepsOffset;

                // Each record holds the trip's elapsed time and its cumulative steps, not a
                // per-interval delta.
                final RKTripStepsData newStepsData = new RKTripStepsData(activeTrip.getUuid(), activeTrip.getElapsedTimeInMilliseconds(), stepsSinceTripStart);
                previousPointSteps = stepsSinceTripStart;

                activeTrip.addStepsData(newStepsData);
                saveSteps(newStepsData);
            } else {
                // While paused, the offset keeps moving so steps taken during the pause are
                // dropped. With 120 trip steps and a raw count of 5300 during the pause, the
                // offset becomes 5180, and a raw 5310 after resuming gives 130.
                stepsOffset = stepCount - previousPointSteps;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Saves the step info to the local database
     *
     * @param stepsData steps data
     */
    private void saveSteps(RKTripStepsData stepsData) {
        // The database write runs on the io scheduler, so the sensor callback does not wait for
        // it. Failures are only logged.
        Completable.fromAction(() -> TripsModule.getTripsPersister()
                .saveStepsData(stepsData))
                .subscribeOn(Schedulers.io())
                .subscribe(new RxUtils.LogErrorObserver("StepsUtils", "Save steps data error"));
    }

    /**
     * Processes steps for a finished active trip, filling in the steps since the previous interval,
     * optionally the total distance, and the smoothed stride rate.
     *
     * @param stepInfo A list of step info contains the absolute timeinterval and total
     *                 steps needs filling in with the steps per minute and total distance
     * @param points   pointStats list for the trip
     * @param hasMetricDistance flag to indicate whether the total distance should be filled in from the points
     */
    public static List<RKTripStepsData> calcMissingStepInfo(List<RKTripStepsData> stepInfo, List<PointStats> points, boolean hasMetricDistance) {
        // The input records are modified in place, and the returned list holds those same objects.
        List<RKTripStepsData> smoothedData = new ArrayList<>();

        RKTripStepsData previousSavedSteps = null;
        for (RKTripStepsData stepData : stepInfo) {
            if (previousSavedSteps != null) {
                // stepsSinceInterval is the difference between consecutive cumulative totals. The
                // first record takes its full total because counting starts at 0.
                stepData.setStepsSinceInterval(stepData.getTotalStepsAtInterval() - previousSavedSteps.getTotalStepsAtInterval());
            } else {
                stepData.setStepsSinceInterval(stepData.getTotalStepsAtInterval());
            }
            previousSavedSteps = stepData;

            if (hasMetricDistance) {
                // Milliseconds are truncated to whole seconds to match the points' elapsed times.
                stepData.setTotalDistance(totalDistanceForTime(stepData.getAbsoluteTimeIntervalMs() / 1000, points));
            }

            smoothedData.add(stepData);
        }

        // An empty input stays empty: the smoothing window is 0 and the plain stride-rate pass
        // runs over no records.
        smoothedData = smoothStrideRateWithPoints(smoothedData);

        return smoothedData;
    }

    /**
     * Convenience method that returns the total steps for the last stepinfo in the list.
     *
     * @return the total steps, or 0 if the list is empty
     */
    public static int getTotalStepData(List<RKTripStepsData> stepInfo) {
        int stepData = 0;
        // An empty list gives 0. Otherwise the last record's cumulative total is the trip total.
        if (stepInfo.size() > 0) {
            stepData = stepInfo.get(stepInfo.size() - 1).getTotalStepsAtInterval();
        }
        return stepData;
    }

    /**
     * Adds in the strideRateSinceLastPoint iterating through all calculated stepInfo.
     *
     * @param stepInfo stepInfo
     * @return The list of stepData with the strideRateSinceLastPoint field populated.
     */
    private static List<RKTripStepsData> calculateStrideRateForPoints(List<RKTripStepsData> stepInfo) {
        List<RKTripStepsData> stepDataPts = new ArrayList<>();

        long lastPointTimeInSeconds = 0;

        for (RKTripStepsData point : stepInfo) {

            // The first record is measured from time 0, the trip start. Times are truncated to
            // whole seconds, so two records in the same second give a 0-second gap.
            long timeInSecondsBetweenPoints = (point.getAbsoluteTimeIntervalMs() / 1000) - lastPointTimeInSeconds;
            float strideRate = strideRateForPoint(point, timeInSecondsBetweenPoints);
            point.setStrideRateSinceLastPoint(strideRate);

            lastPointTimeInSeconds = point.getAbsoluteTimeIntervalMs() / 1000;
            stepDataPts.add(point);
        }

        return stepDataPts;
    }

    /**
     * A simple calculation to get the strideRate for the param.
     *
     * @param stepData         stepData
     * @param secondsSinceLast secondsSinceLast
     * @return The stride rate. Expressed in steps per minute
     */
    private static float strideRateForPoint(RKTripStepsData stepData, long secondsSinceLast) {
        // A zero gap yields a rate of 0 rather than dividing by zero.
        if (secondsSinceLast == 0) {
            return 0;
        }

        // For example, 45 steps over 30 s is 1.5 steps per second, or 90 steps per minute.
        float avgStepsPerSecond = (float) stepData.getStepsSinceInterval() / (float) secondsSinceLast;

        return avgStepsPerSecond * 60;
    }

    /**
     * Generates an approximation of the total distance acumulated for the given time.
     *
     * @param ms     elapsed time in seconds
     * @param points The route points contain the distance information
     * @return The total distance in meters
     */
    private static double totalDistanceForTime(long ms, List<PointStats> points) {
        if (points.isEmpty()) {
            return 0;
        }

        for (PointStats point : points) {
            // Returns the distance of the first point at or past the given time, so points must be
            // in ascending time order.
            if (point.getTotalElapsedTime() >= ms) {
                return point.getTotalDistanceTraveled();
            }
        }

        // No point reached the given time, so take the last known point.
        return points.get(points.size() - 1).getTotalDistanceTraveled();
    }

    /**
     * Averages the steps of each point over a window of surrounding points
     *
     * @param accelPoints List of AccelPoints to smooth
     * @return A list of AccelPoints each with the averaged stepsSinceInterval and strideRateSinceLastPoint
     */
    private static List<RKTripStepsData> smoothStrideRateWithPoints(List<RKTripStepsData> accelPoints) {
        float totalSteps;
        List<RKTripStepsData> averagedList = new ArrayList<>();
        int accelListSize = accelPoints.size();


        // The window radius is 5% of the record count, or 20% when that is 1 or less. For example,
        // 100 records give 5, 10 records give 2.0, and 5 records give 1.0, which skips smoothing.
        double numOfAccelPointsAround = 0.05 * accelListSize;
        if (numOfAccelPointsAround <= 1.0) {
            numOfAccelPointsAround = 0.2 * accelListSize;
        }

        if (numOfAccelPointsAround <= 1.0) {
            return calculateStrideRateForPoints(accelPoints);
        }

        for (int i = 0; i < accelListSize; i++) {
            totalSteps = 0;
            // The start index is clamped at 0, and both bounds are truncated toward zero.
            double sampleIndexStartDouble = i - numOfAccelPointsAround;
            if (sampleIndexStartDouble < 0.0) {
                sampleIndexStartDouble = 0.0;
            }
            Integer sampleIndexStart = new Double(sampleIndexStartDouble).intValue();

            double sampleIndexEndDouble = i + numOfAccelPointsAround;

            // The end index is clamped to the last index. subList excludes its end index, so the
            // record at sampleIndexEnd is not in the window.
            if (sampleIndexEndDouble > accelListSize - 1) {
                sampleIndexEndDouble = accelListSize - 1;
            }
            Integer sampleIndexEnd = new Double(sampleIndexEndDouble).intValue();

            List<RKTripStepsData> samples = new ArrayList<>();
            // The earlier half of the window comes from averagedList, so it uses values already
            // smoothed in earlier iterations, since those are the same objects.
            if (averagedList.size() > sampleIndexStart) {
                List<RKTripStepsData> frontSamples = averagedList.subList(sampleIndexStart, i);
                List<RKTripStepsData> backSamples = accelPoints.subList(i, sampleIndexEnd);

                samples.addAll(frontSamples);
                samples.addAll(backSamples);
            } else {
                samples = accelPoints.subList(sampleIndexStart, sampleIndexEnd);
            }

            float time = (samples.get(samples.size() - 1).getAbsoluteTimeIntervalMs() - samples.get(0).getAbsoluteTimeIntervalMs()) / 1000.0f;

            for (RKTripStepsData point : samples) {
                totalSteps += (float) point.getStepsSinceInterval();
            }

            // The window's average steps replace the record's own steps. The stride rate is the
            // window's total steps divided by the window's span in seconds, times 60.
            RKTripStepsData currPoint = accelPoints.get(i);
            currPoint.setStepsSinceInterval(Math.round(totalSteps / samples.size()));
            //strideRateSinceLastPoint
            currPoint.setStrideRateSinceLastPoint(totalSteps / time * 60);
            averagedList.add(currPoint);
        }
        return averagedList;
    }
}
