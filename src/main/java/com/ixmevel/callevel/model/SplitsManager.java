package com.ixmevel.callevel.model;

import com.ixmevel.callevel.trips.model.PointStats;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.training.model.CooldownInterval;
import com.ixmevel.callevel.trips.training.model.DistanceInterval;
import com.ixmevel.callevel.trips.training.model.ExtraInterval;
import com.ixmevel.callevel.trips.training.model.Interval_Old;
import com.ixmevel.callevel.trips.training.model.TimeInterval;
import com.ixmevel.callevel.trips.training.model.WarmupInterval;
import com.ixmevel.callevel.util.PointUtils;
import com.google.common.base.Optional;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The SplitsManager is responsible for updating the split data for a trip when a new point is
 * detected or a tick is received.
 */
public class SplitsManager {

    private static final String LOG_TAG = "SPLITS_MANAGER";
    /**
     * Shared through getInstance, so the split state below belongs to whichever trip is being
     * processed.
     */
    private static SplitsManager instance;
    private double basicDistanceSplitLength;
    private Disposable tickDisposable;
    /**
     * One-based: getTripSplits resets it to 1 and reads split index currSplitNum - 1.
     */
    private int currSplitNum = 1;
    /**
     * Index of the point being processed. It is set per point when replaying and incremented per
     * live point.
     */
    private int pointIndex;
    /**
     * Running totals for the split in progress. calcNewTrip resets them, and they are replaced by
     * any carried-over amount when a split closes.
     */
    private double currSplitTimeAccumulated;
    private double currSplitDistanceAccumulated;
    private double currSplitElevationAccumulated;
    private int currSplitFirstPointIndex;
    private Interval_Old currTrainingInterval;

    SplitsManager() {
    }

    /**
     * Calculate new point, produce new (next) split if appropriate.
     *
     * @param trip - Trip with split data
     * @param deltaTime - The time since the last update
     * @param deltaDist - The distance between two points
     * @param delatAltitude - The change in elevation between two points
     * @param trainingMode - If the Trip is in training mode (Workout)
     * @param atEnd - is this trip ending
     * @param isLive - if this trip is currently being recorded
     * @return true if new split was added
     */
    private boolean calculateNewPoint(Trip trip, double deltaTime, double deltaDist,
                                      double delatAltitude, boolean trainingMode, boolean atEnd,
                                      boolean isLive) {
        // Totals are added before the edge check, so the point that crosses the boundary counts
        // toward the closing split.
        this.currSplitTimeAccumulated += deltaTime;
        this.currSplitDistanceAccumulated += deltaDist;
        this.currSplitElevationAccumulated += delatAltitude;
        boolean addNewSplit = false;

        boolean calculateNewSplit = false;

        // Workouts split on the current interval, other trips every basicDistanceSplitLength
        // metres. A null interval never produces an edge.
        if (trainingMode) {
            calculateNewSplit =
                    detectSplitEdge(currSplitTimeAccumulated, currSplitDistanceAccumulated,
                            currTrainingInterval);
        } else {
            calculateNewSplit =
                    detectSplitEdge(currSplitTimeAccumulated, currSplitDistanceAccumulated,
                            basicDistanceSplitLength,
                            Interval_Old.SplitUnits.DISTANCE);
        }

        // At the end the current split is always closed, even if no edge was reached.
        if (calculateNewSplit || atEnd) {
            double newSplitDist = 0.0;
            double newSplitTime = 0.0;
            double newElevationGainSplit = 0.0;

            //Determine the amount to carry over into the new split
            if (!atEnd || trainingMode == false) {
                if (trainingMode && (currTrainingInterval.getClass().equals(TimeInterval.class) ||
                        currTrainingInterval.getClass().equals(WarmupInterval.class) ||
                        currTrainingInterval.getClass().equals(CooldownInterval.class))) {
                    // Overruns of 0.5 s or less stay in the closing split, and the next split
                    // starts from zero. Otherwise distance and elevation are divided in the ratio
                    // of time: 310 m in 62 s over a 60 s interval keeps 300 m and carries 10 m and
                    // 2 s.
                    final TimeInterval timeInterval = (TimeInterval) currTrainingInterval;

                    //determine if we went over
                    double timeOver = this.currSplitTimeAccumulated - timeInterval.getLength
                            (Time.TimeUnits.SECONDS);

                    //if time over is greater than half a second, handle split
                    if (timeOver > 0.5) {
                        newSplitTime = timeOver;

                        //Determine the fraction of time to keep
                        double timeFraction = this.currSplitTimeAccumulated / timeInterval
                                .getLength
                                        (Time
                                                .TimeUnits
                                                .SECONDS);

                        //set the accumulated time for this split
                        currSplitTimeAccumulated = timeInterval.getLength(Time.TimeUnits.SECONDS);

                        //Determine the amount of distance that we went over at the time we reached the split time
                        newSplitDist = currSplitDistanceAccumulated -
                                (currSplitDistanceAccumulated / timeFraction);

                        //Set the accumulated distance for this split
                        currSplitDistanceAccumulated = currSplitDistanceAccumulated - newSplitDist;

                        //Calculate total elevation gain at the split time
                        newElevationGainSplit = currSplitElevationAccumulated -
                                (currSplitElevationAccumulated / timeFraction);

                        //Set total elevation gain at the time of the split
                        currSplitElevationAccumulated =
                                currSplitElevationAccumulated - newElevationGainSplit;
                    }
                } else {
                    // In a workout this is reached only after a detected edge that is not a time
                    // interval, which leaves DistanceInterval.
                    double thresholdDistance = 0.0;
                    if (trainingMode) {
                        thresholdDistance =
                                ((DistanceInterval) currTrainingInterval).getLength
                                        (Distance.DistanceUnits.METERS);
                    } else {
                        thresholdDistance = basicDistanceSplitLength;
                    }

                    //determine if we went over
                    double distanceOver = this.currSplitDistanceAccumulated - thresholdDistance;
                    //if distance over is greater than 1 cm, handle split
                    if (distanceOver > 0.01) {
                        // Overruns of 1 cm or less are not carried. Otherwise time and elevation
                        // are divided pro rata: 1010 m in 303 s over a 1000 m split keeps 300 s
                        // and carries 10 m and 3 s.
                        newSplitDist = distanceOver;

                        //Determine the fraction to keep
                        double distanceFraction = this.currSplitDistanceAccumulated /
                                thresholdDistance;

                        //set the accumulated distance for this split
                        currSplitDistanceAccumulated = thresholdDistance;

                        //Determine the amount of time that we went over at the time we reached the split distance
                        newSplitTime = currSplitTimeAccumulated -
                                (currSplitTimeAccumulated / distanceFraction);
                        //Set the accumulated time for this split
                        currSplitTimeAccumulated = currSplitTimeAccumulated - newSplitTime;
                        LogUtil.d(LOG_TAG, "Current SplitTime Accumulated " +
                                currSplitTimeAccumulated);


                        //Determine the amount of total elevation gain at the time of the split
                        newElevationGainSplit = currSplitElevationAccumulated -
                                (currSplitElevationAccumulated / distanceFraction);
                        //Set the total elevation gain for this split
                        currSplitElevationAccumulated =
                                currSplitElevationAccumulated - newElevationGainSplit;
                    }
                }
            }

            // Final point: write the closing totals. Outside workouts, one more split is appended
            // to hold the carried remainder.
            if (atEnd && trip.getCurrentSplit() != null) {
                trip.getCurrentSplit().setDistance(this.currSplitDistanceAccumulated);
                trip.getCurrentSplit().setTime(this.currSplitTimeAccumulated);
                trip.getCurrentSplit().setElevation(this.currSplitElevationAccumulated);
                trip.getCurrentSplit().setFirstPointIndex(this.currSplitFirstPointIndex);
                trip.getCurrentSplit().setLastPointIndex(pointIndex);
                if (trainingMode == false) {
                    trip.moveToNextSplit();
                    Split newSplit = new Split();
                    trip.getSplits().add(newSplit);
                    trip.getCurrentSplit().setDistance(newSplitDist);
                    trip.getCurrentSplit().setTime(newSplitTime);
                    trip.getCurrentSplit().setElevation(newElevationGainSplit);
                    trip.getCurrentSplit().setFirstPointIndex(pointIndex);
                    trip.getCurrentSplit().setLastPointIndex(pointIndex + 1);
                }
            } else {
                // The next split starts at the point after the one that crossed the edge.
                addNewSplit = true;
                currSplitNum++;
                currSplitFirstPointIndex = pointIndex + 1;
                if (trip.getCurrentSplit() != null) {
                    trip.getCurrentSplit().setDistance(this.currSplitDistanceAccumulated);
                    trip.getCurrentSplit().setTime(this.currSplitTimeAccumulated);
                    trip.getCurrentSplit().setElevation(this.currSplitElevationAccumulated);
                    trip.getCurrentSplit().setLastPointIndex(pointIndex);
                    trip.getCurrentSplit().setTimeAtLastPoint(trip.getElapsedTimeInSeconds());
                }
                trip.moveToNextSplit();
                // When the trip has no further split to move to, a blank one is appended.
                if (trip.getCurrentSplit() == null) {
                    Split newSplit = new Split();
                    trip.getSplits().add(newSplit);
                }
                // The carried overrun seeds the new split's totals.
                this.currSplitDistanceAccumulated = newSplitDist;
                this.currSplitTimeAccumulated = newSplitTime;
                this.currSplitElevationAccumulated = newElevationGainSplit;
                if (trainingMode) {
                    // A split created by configureSplitsForWorkout already names its interval.
                    if (trip.getCurrentSplit().getTrainingInterval() != null) {
                        currTrainingInterval = trip.getCurrentSplit().getTrainingInterval();
                    } else if (trip.getWorkout().getRepetition().getRepetitions() == -1) {
                        int warmupCount = trip.getWorkout().getWarmup().isPresent() ? 1 : 0;
                        int idx = (trip.getSplits().size() - 1 - warmupCount) %
                                trip.getWorkout().getIntervalList().size();
                        currTrainingInterval = trip.getWorkout().getIntervalList().get(idx);
                        trip.getCurrentSplit().setTrainingInterval(currTrainingInterval);
                    } else {
                        // Past the configured splits an ExtraInterval takes over. detectSplitEdge
                        // matches no ExtraInterval, so no further workout split comes from an
                        // edge.
                        ExtraInterval extraInterval = new ExtraInterval();
                        extraInterval.setLength(9.9999E07);
                        currTrainingInterval = extraInterval;
                        trip.getCurrentSplit().setTrainingInterval(currTrainingInterval);
                    }
                }
            }

        } else {
            LogUtil.v(LOG_TAG, "Number of splits:" +
                    trip.getSplits().size() + " Current split index:" +
                    trip.getCurrentSplitIndex(), null);
            // No edge: the open split's figures are updated in place and nothing new is added.
            if (trip.getCurrentSplit() != null) {
                trip.getCurrentSplit().setDistance(currSplitDistanceAccumulated);
                trip.getCurrentSplit().setTime(currSplitTimeAccumulated);
                trip.getCurrentSplit().setFirstPointIndex(currSplitFirstPointIndex);
                trip.getCurrentSplit().setLastPointIndex(pointIndex);
                trip.getCurrentSplit().setTimeAtLastPoint(trip.getElapsedTimeInSeconds());

                LogUtil.v(LOG_TAG, "PointIndex:" + pointIndex +
                        " DeltaTime:" + deltaTime + " Time:" + trip.getCurrentSplit().getTime() +
                        " Distance:"
                        + trip.getCurrentSplit().getDistance(), null);

            }
        }



        return addNewSplit;

    }

    /**
     * Calculate new point, produce new (next) split if appropriate.
     *
     * @param trip - Trip with split data
     * @param deltaTime - The time since the last update
     * @param deltaDist - The distance between two points
     * @param trainingMode - If the Trip is in training mode (Workout)
     * @param atEnd - is this trip ending
     * @param isLive - if this trip is currently being recorded
     * @return true if new split was added
     */
    private boolean calculateNewPoint(Trip trip, double deltaTime, double deltaDist,
                                      boolean trainingMode, boolean atEnd, boolean isLive) {
        return calculateNewPoint(trip, deltaTime, deltaDist, 0.0, trainingMode, atEnd, isLive);
    }

    /**
     * Calculate new point, produce new (next) split if appropriate.
     *
     * @param trip - Trip with split data
     * @param point - point used in calculating new split
     * @param pointStats - stats used in calculating new split
     * @param trainingMode - If the Trip is in training mode (Workout)
     * @param atEnd - is this trip ending
     * @param isLive - if this trip is currently being recorded
     * @return true if new split was added
     */
    private boolean calculateNewPoint(Trip trip, TripPoint point, PointStats pointStats,
                                      boolean trainingMode, boolean atEnd, boolean isLive) {
        //Resume and start points should not result in a new split
        if (point.getPointType().equals(BaseTripPoint.PointType.ResumePoint) ||
                point.getPointType().equals(BaseTripPoint.PointType.StartPoint)) {
            // These points add no deltas to any split and never close one.
            return false;
        } else {
            return calculateNewPoint(trip, pointStats.getDeltaTime(), pointStats.getDeltaDistance(),
                    pointStats.getDeltaAltitude(), trainingMode, atEnd, isLive);
        }

    }

    /**
     * Detect if a time or distance interval split should be added.
     *
     * @param currSplitTime The time accumulated in the current split
     * @param currSplitDistance The distance accumulated in the current split
     * @param interval The training interval for the current split
     * @return true if a split should be added
     */
    private static boolean detectSplitEdge(double currSplitTime, double currSplitDistance,
                                           Interval_Old interval) {
        // Matching is by exact class, so any other Interval subclass never triggers an edge.
        boolean applySpitEdge = false;
        if (interval != null) {
            if (interval.getClass().equals(DistanceInterval.class)) {

                applySpitEdge = detectSplitEdge(currSplitTime, currSplitDistance,
                        ((DistanceInterval) interval).
                                getLength(Distance.DistanceUnits.METERS),
                        interval.getSplitUnits());

            } else if (interval.getClass().equals(TimeInterval.class) || interval.getClass().equals
                    (WarmupInterval.class) || interval.getClass().equals(CooldownInterval.class)) {
                TimeInterval timeInterval = (TimeInterval) interval;
                applySpitEdge = detectSplitEdge(currSplitTime, currSplitDistance,
                        timeInterval.getLength(Time.TimeUnits.SECONDS), timeInterval.getSplitUnits());

            }
        } else {
            LogUtil.w(LOG_TAG, "Interval is null");
        }
        return applySpitEdge;
    }

    /**
     * Detect if a time or distance interval split should be added.
     *
     * @param currSplitTime The time accumulated in the current split
     * @param currSplitDistance The distance accumulated in the current split
     * @param splitLength The length of the current split
     * @param splitUnits The split units for the current split
     * @return true if a split should be added
     */
    private static boolean detectSplitEdge(double currSplitTime, double currSplitDistance,
                                           Double splitLength, Interval_Old.SplitUnits splitUnits) {

        // Reaching the length exactly counts as an edge. Any other unit returns false. A null
        // splitLength throws on unboxing.
        if (splitUnits == Interval_Old.SplitUnits.DISTANCE) {
            return currSplitDistance >= splitLength;
        } else if (splitUnits == Interval_Old.SplitUnits.TIME) {
            return currSplitTime >= splitLength;
        }

        return false;
    }

    /**
     * Created lazily. The method is synchronized so concurrent first calls share one instance.
     */
    public static synchronized SplitsManager getInstance() {
        if (instance == null) {
            instance = new SplitsManager();
        }
        return instance;
    }

    /**
     * Method called every time the tick timer fires. The trip is queried for the elapsed
     * time and the current split is updated. This method does NOT update split
     * index.
     */
    private synchronized void handleTick(ActiveTrip trip) {

        // Elapsed milliseconds since the last update, converted to seconds: 2500 ms gives 2.5.
        // Distance is 0, so a tick only advances time.
        double deltaTimeMill = trip.getElapsedTimeInMilliseconds() - trip.getElapsedTimeForLastSplitUpdate();
        double deltaTime = deltaTimeMill / 1000.0;
        // The next tick measures from this moment.
        trip.setElapsedTimeForLastSplitUpdate(trip.getElapsedTimeInMilliseconds());
        updateRealTimeSplitsForTrip(trip, deltaTime, 0.0);

    }

    private boolean updateRealTimeSplitsForTrip(Trip trip, double deltaTime, double deltaDist) {
        boolean addNewSplit = false;
        boolean isActive = true;
        final boolean isTrainingWorkout = trip.getWorkout() != null ;
        boolean movedToNewSplit = false;
        if (isTrainingWorkout) {
            // Once an ExtraInterval is in use it is kept. Otherwise the interval is re-read from
            // the current split, which must exist in a workout.
            if (currTrainingInterval == null || !currTrainingInterval.getClass().equals
                    (ExtraInterval.class)) {
                currTrainingInterval = trip.getCurrentSplit().getTrainingInterval();
            }
            movedToNewSplit = calculateNewPoint(trip, deltaTime, deltaDist, true, false, isActive);

        } else {
            boolean splitTrip = false;
            // On the first update of a non-workout trip, the first split is created and reported
            // as new while this delta still counts.
            if (trip.getSplits().size() <= 0) {
                trip.addFirstSplit();
                movedToNewSplit = true;
            } else {
                movedToNewSplit = splitTrip;
            }

            if (!movedToNewSplit) {
                movedToNewSplit = calculateNewPoint(trip, deltaTime, deltaDist, false, false,
                        isActive);
            } else {
                calculateNewPoint(trip, deltaTime, deltaDist, false, false, isActive);
            }

        }

        if (movedToNewSplit) {
            addNewSplit = true;
        }

        return addNewSplit;
    }

    /**
     * Must run before processing a trip: while basicDistanceSplitLength is 0, every distance
     * counts as an edge. 1609.344 m is one mile. currSplitNum is not reset here.
     */
    public void calcNewTrip(boolean useMetric) {
        basicDistanceSplitLength = useMetric ? 1000.0 : 1609.344;
        currSplitTimeAccumulated = 0.0;
        currSplitDistanceAccumulated = 0.0;
        currSplitElevationAccumulated = 0.0;
        currSplitFirstPointIndex = 0;
        currTrainingInterval = null;
        pointIndex = 0;
    }

    /**
     * Does nothing if no timer was created or it is already disposed.
     */
    public void cancelTickTimer() {
        if(tickDisposable != null && !tickDisposable.isDisposed()) {
            tickDisposable.dispose();
        }
    }

    /**
     * Create the list of workout intervals
     *
     * @param trip The trip instance to be used for creating splits.
     */
    public void configureSplitsForWorkout(Trip trip) {
        // Splits are added in order: warmup, intervals, cool-down. Without a workout the list is
        // left unchanged.
        if (trip.getWorkout() != null) {
            Optional<Interval_Old> warmupInterval = trip.getWorkout().getWarmup();
            if (warmupInterval.isPresent()) {
                Split warmup = new Split();
                warmup.setTrainingInterval(warmupInterval.get());
                trip.getSplits().add(warmup);
            }

            // Both 0 and -1 give one pass over the intervals. With -1, calculateNewPoint later
            // cycles through them.
            if (trip.getWorkout().getRepetition().getRepetitions() == 0 || trip.getWorkout().getRepetition().getRepetitions() == -1) {
                for (Interval_Old interval : trip.getWorkout().getIntervalList()) {
                    Split split = new Split();
                    split.setTrainingInterval(interval);
                    trip.getSplits().add(split);
                }
            } else {
                // The inclusive bound gives repetitions + 1 passes, so 2 repetitions of 3
                // intervals add 9 splits.
                for (int x = 0; x <= trip.getWorkout().getRepetition().getRepetitions(); x++) {
                    for (Interval_Old interval : trip.getWorkout().getIntervalList()) {
                        Split split = new Split();
                        split.setTrainingInterval(interval);
                        trip.getSplits().add(split);
                    }
                }
            }

            Optional<Interval_Old> coolDownInterval = trip.getWorkout().getCoolDown();
            if (coolDownInterval.isPresent()) {
                Split coolDown = new Split();
                coolDown.setTrainingInterval(coolDownInterval.get());
                trip.getSplits().add(coolDown);
            }
        }
    }

    public void createTickTimer(ActiveTrip trip) {
        // Ticks every 1000 ms on the io scheduler, so handleTick runs off the caller's thread.
        // Errors are only logged. cancelTickTimer stops it.
        this.tickDisposable = Flowable.interval(1000L, TimeUnit.MILLISECONDS,
                Schedulers.io())
                .onBackpressureDrop()
                .doOnError(error -> LogUtil.e(LOG_TAG, error))
                .subscribe(tick -> handleTick(trip), error -> { });
    }

    public void getTripSplits(List<TripPoint> allPoints, Trip trip, boolean isTrainingWorkout,
                              boolean isCurrentTrip) {
        // Replay starts from the first split. Workouts need configured splits, or get(0) throws.
        currSplitNum = 1;

        if (isTrainingWorkout) {
            currTrainingInterval = trip.getSplits().get(currSplitNum - 1).getTrainingInterval();
        }

        // Stats are read by the same index as the points, so both lists must align.
        List<PointStats> allPointsStats = PointUtils.generatePointStatsForPoints(allPoints);
        for (int x = 0; x < allPoints.size(); x++) {
            pointIndex = x;
            TripPoint currentPoint = allPoints.get(x);
            PointStats currentPStats = allPointsStats.get(pointIndex);

            boolean atEndBool = false;
            // Only the final point closes the last split.
            if (pointIndex == allPoints.size() - 1) {
                atEndBool = true;
            } else {
                atEndBool = false;
            }
            if (isTrainingWorkout) {
                calculateNewPoint(trip, currentPoint, currentPStats, true, atEndBool, isCurrentTrip);
            } else {
                calculateNewPoint(trip, currentPoint, currentPStats, false, atEndBool, isCurrentTrip);
            }
        }
    }

    /**
     * Update the splits for a new point
     *
     * @param trip The trip instance to be used for updating splits.
     * @param point The new trip point that will be used for updating splits.
     */
    public synchronized boolean updateRealTimeSplitWithPoint(ActiveTrip trip, TripPoint point) {
        // Time since the last recorded split update, in seconds. The distance comes from the point
        // itself.
        double deltaTimeMill = trip.getElapsedTimeInMilliseconds() - trip.getElapsedTimeForLastSplitUpdate();
        double deltaTime = deltaTimeMill / 1000.0;
        trip.setElapsedTimeForLastSplitUpdate(trip.getElapsedTimeInMilliseconds());
        double deltaDist = point.getDistanceFromLastPoint();
        // Advanced per point so that split first and last indexes refer to positions in the point
        // list.
        pointIndex++;
        return updateRealTimeSplitsForTrip(trip, deltaTime, deltaDist);
    }


}
