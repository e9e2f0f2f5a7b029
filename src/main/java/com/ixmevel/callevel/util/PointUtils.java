package com.ixmevel.callevel.util;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.model.PointStats;
import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.ixmevel.callevel.trips.model.TripPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that turn a trip's points into per-point stats. Every per-point list built here
 * has one entry per input point, in the same order, so lists can be indexed together.
 */
public class PointUtils {

    /**
     * This method checks if a TripPoint is of type StartPoint and if it has a negative time interval or a time before
     * the start of the trip. In that case the timeAtPoint and timeIntervalAtPoint are set properly for the StartPoint
     * and this method returns true.
     *
     * @param tripPoint The StartPoint of a trip.
     * @param activeTrip The active trip of the StartPoint.
     * @return True if the time of the startPoint is adjusted and false otherwise.
     */
    public static boolean adjustTimeForStartPoint(TripPoint tripPoint, ActiveTrip activeTrip) {
        // Returns true only when the point was changed. Both interval fields are checked and both
        // are reset, so the two representations stay in agreement.
        boolean adjustedTime = false;

        // If this is a StartPoint with a negative time interval or a time before the trip start, adjust the time for this point.
        if (tripPoint.getPointType() == BaseTripPoint.PointType.StartPoint &&
                (tripPoint.getTimeIntervalAtPointMs() < 0 ||
                tripPoint.getTimeIntervalAtPoint() < 0 ||
                activeTrip != null && tripPoint.getTimeAtPoint() < activeTrip.getStartDate())) {

            // Set the time to the start date of the trip.
            if (activeTrip != null) {
                tripPoint.setTimeAtPoint(activeTrip.getStartDate());
            }

            // Set the timeIntervalAtPoint and timeIntervalAtPointMs to zero.
            tripPoint.setTimeIntervalAtPointMs(0L);
            // Zeroing both intervals makes the StartPoint the time origin that later interval
            // differences are measured from.
            tripPoint.setTimeIntervalAtPoint(0D);
            adjustedTime = true;
        }

        return adjustedTime;
    }


    /**
     * Calculates a list of altitude deltas from a list of points. The first point is presumed to have 0 altitude
     * change (no prior point data to use for the change).
     *
     * @param points Array of TripPoint objects.
     * @return A list of Doubles showing the change in altitude between points.
     */
    private static List<Double> calcPointDeltaAltitudes(final List <TripPoint> points) {
        // Returns one entry per point. Empty input gives an empty list.
        List<Double> deltaAltitudeArray = new ArrayList<>();

        if (!points.isEmpty()) {
            // Our first point does not have 'prior' data with which to calculate a delta.
            deltaAltitudeArray.add(0d);

            // Skip the first point otherwise.
            for (int i = 1; i < points.size(); i++) {
                BaseTripPoint ptNext = points.get(i);
                BaseTripPoint ptPrev = points.get(i - 1);

                // Start and resume points get 0, so an altitude jump across a pause is not
                // counted. Altitudes 10, 12, resume at 30, 31 give 0, 2, 0, 1.
                if (!(ptNext.getPointType().equals(BaseTripPoint.PointType.StartPoint)) &&
                        !(ptNext.getPointType().equals(BaseTripPoint.PointType.ResumePoint))) {
                    deltaAltitudeArray.add(ptNext.getAltitude() - ptPrev.getAltitude());
                } else {
                    deltaAltitudeArray.add(0d);
                }
            }
        }

        return deltaAltitudeArray;
    }

    /**
     * Calculates a list of per point distance changes (deltas) from a list of TripPoint objects.
     *
     * @param points Array of TripPoint objects.
     * @return A list of Doubles.
     */
    private static List<Double> calcPointDeltaDistances(final List <TripPoint> points) {
        // One entry per point, and an empty list for empty input. Start and resume points get 0,
        // so ground covered while paused never adds to distance.
        List<Double> pointDeltaDistances = new ArrayList<>();

        if (!points.isEmpty()) {
            // First point always has 0 change - no prior data with which to compare.
            pointDeltaDistances.add(0d);

            for (int i = 1; i < points.size(); i++) {
                TripPoint point = points.get(i);
                TripPoint priorPoint = points.get(i - 1);
                if (!(point.getPointType().equals(BaseTripPoint.PointType.StartPoint)) &&
                        !(point.getPointType().equals(BaseTripPoint.PointType.ResumePoint))) {
                    pointDeltaDistances.add(PointUtils.distanceFrom(point, priorPoint));
                } else {
                    pointDeltaDistances.add(0d);
                }
            }
        }

        return pointDeltaDistances;
    }

    /**
     * The trip's time: the sum of its points' time deltas (paused time is not among them).
     */
    public static double calcTotalTripTimeFromDeltaTimes(final List<Double> deltaTimes) {
        double total = 0;
        for (Double delta : deltaTimes) {
            total += delta;
        }
        return total;
    }

    /**
     * Calculates time change (deltas) between TripPoint objects.
     *
     * @param tripPoints Array of TripPoint objects.
     * @return An array of Doubles.
     */
    public static List<Double> calcPointDeltaTimes(final List <TripPoint> tripPoints) {
        // One entry per point. Start and resume points get 0, so paused time is left out of the
        // elapsed total built from these deltas.
        List<Double> pointTimeDeltas = new ArrayList<>();

        if (tripPoints.size() > 0) {
            // Our first point does not have 'prior' data with which to calculate a delta, so just add 0.
            pointTimeDeltas.add(0d);

            // Skip the first point otherwise.
            for (int i = 1; i < tripPoints.size(); i++) {
                BaseTripPoint ptNext = tripPoints.get(i);
                BaseTripPoint ptPrev = tripPoints.get(i - 1);

                if (!(ptNext.getPointType().equals(BaseTripPoint.PointType.StartPoint)) &&
                        !(ptNext.getPointType().equals(BaseTripPoint.PointType.ResumePoint))) {
                    pointTimeDeltas.add(ptNext.getTimeIntervalAtPoint() - ptPrev.getTimeIntervalAtPoint());
                } else {
                    pointTimeDeltas.add(0d);
                }
            }
        }

        return pointTimeDeltas;
    }


    /**
     * Calculate pace between points. Where the speed is not positive, the pace will be 0.
     *
     * @param deltaSpeeds An array of moving speed averages between the trip point records.
     * @return A list of Doubles showing the pace in seconds per meter, between each TripPoint.
     */
    private static List<Double> calcPointPaces(final List<Double> deltaSpeeds) {
        // Speeds that are zero, negative or NaN give a pace of 0 rather than a negative or invalid
        // value. An infinite speed gives 1/infinity, which is also 0. A speed of 2.5 m/s gives 0.4
        // s/m.
        List<Double> pointPaceArray = new ArrayList<>();

        for (Double pointSpeedVal : deltaSpeeds) {
            if (pointSpeedVal > 0) {
                pointPaceArray.add(1d / pointSpeedVal);
            } else {
                pointPaceArray.add(0d);
            }
        }

        return pointPaceArray;
    }

    /**
     * Creates a list of total point-to-point distances for a list of *delta* distances (PointUtils.calcPointDeltaDistances).
     *
     * @param pointDistanceDeltas List of per-TripPoint delta distance values.
     * @return A list of Double values of the total distance traveled between each Point (in meters).
     */
    private static List<Double> calcPointTotalDistances(final List<Double> pointDistanceDeltas) {
        List<Double> calculatedTripPointDistances = new ArrayList<>();

        // Running sum of deltas. Deltas 0, 5, 3 give totals 0, 5, 8.
        double totalDistance = 0;
        for (Double distanceDelta : pointDistanceDeltas) {
            totalDistance += distanceDelta;
            calculatedTripPointDistances.add(totalDistance);
        }

        return calculatedTripPointDistances;
    }

    /**
     * Creates a list of total point-to-point elapsed times for a list of delta times (PointUtils.calcPointDeltaTimes).
     *
     * @param pointTimeDeltas List of per-TripPoint delta time values.
     * @return A list of Doubles.
     */
    private static List<Double> calcPointTotalElapsedTimes(final List<Double> pointTimeDeltas) {
        List<Double> calculatedTotalPointTimes = new ArrayList<>();

        double totalTime = 0;
        for (Double timeDelta : pointTimeDeltas) {
            totalTime += timeDelta;
            calculatedTotalPointTimes.add(totalTime);
        }

        return calculatedTotalPointTimes;
    }

    /**
     * Calculates a distance between two TripPoint objects.
     *
     * @param startPoint TripPoint object to calculate distance 'from'.
     * @param otherPoint TripPoint object to calculate distance 'to'.
     * @return A double distance, in meters.
     */
    public static double distanceFrom(final TripPoint startPoint, final TripPoint otherPoint) {
        // Haversine great-circle distance on a sphere with mean Earth radius 6,371,000 m. A 0.001
        // degree latitude change gives about 111 m.
        double Rxy = 6371000d;

        double dLat = Math.toRadians(otherPoint.getLatitude() - startPoint.getLatitude());
        double dLon = Math.toRadians(otherPoint.getLongitude() - startPoint.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(startPoint.getLatitude())) * Math.cos(Math.toRadians(otherPoint.getLatitude())) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // The atan2 form keeps c accurate for the very short distances between consecutive points.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return Rxy * c;
    }

    /**
     * Find a local average of speed per point. This is another step related to filtering out invalid trip points
     * that is necessary for calculating realistic pace (invalid points would cause the pace to be 0 in weird places).
     *
     * @param deltaDistances Array of delta distances of the given trip.
     * @param points Array of TripPoint objects.
     * @return A list of average speed values between points.
     */
    private static List<Double> filterMovingAvg(List<Double> deltaDistances, List<TripPoint> points) {
        final double windowAvgPercentage = 0.10d; // 10 percent
        // The window is 10% of the segment, truncated. A segment of 25 entries gets a window of 2.
        // With fewer than 10 entries the window is 0, every sublist is empty and every speed is 0.
        int pointWindow = (int)((double)deltaDistances.size() * windowAvgPercentage);
        List<Double> avgSpeeds = new ArrayList<>();

        for (int i = 0; i < deltaDistances.size(); i++) {
            int start = i - pointWindow;
            if (start < 0) {
                start = 0;
            }

            int end = i + pointWindow;
            if (end > (deltaDistances.size() - 1)) {
                end = deltaDistances.size() - 1;
            }

            // subList's end index is exclusive. The window is [i - w, i + w), clamped to the
            // segment.
            List<Double> distanceList = deltaDistances.subList(start, end);
            List<TripPoint> pointList = points.subList(start, end);

            if (distanceList.size() > 0) {
                double distance = 0d;

                for (Double point : distanceList) {
                    distance += point;
                }

                TripPoint firstPoint = pointList.get(0);
                TripPoint lastPoint = pointList.get(pointList.size() - 1);
                // Summed distance over the time between the window's first and last point. 50 m
                // over 20 s gives 2.5. Equal times divide by zero and yield infinity or NaN, not
                // an exception.
                double speed = distance / (lastPoint.getTimeIntervalAtPoint() - firstPoint.getTimeIntervalAtPoint());
                avgSpeeds.add(speed);
            } else {
                avgSpeeds.add(0d);
            }
        }

        return avgSpeeds;
    }

    /**
     * Takes a list of TripPoint objects and generates a PointStats object for each one of them. PointStats
     * objects provide a common interface for accessing the various data that makes up a TripPoint.
     *
     * @param tripPoints List of TripPoint objects.
     * @return A List of PointStats objects, one of each of the TripPoint objects.
     */
    public static List<PointStats> generatePointStatsForPoints(final List <TripPoint> tripPoints) {

        // Order matters only where one list feeds the next: totals come from deltas, and paces
        // come from smoothed speeds.
        List<Double> deltaDistances = calcPointDeltaDistances(tripPoints);
        List<Double> totalDistances = calcPointTotalDistances(deltaDistances);
        List<Double> deltaTimes = calcPointDeltaTimes(tripPoints);
        List<Double> totalTimes = calcPointTotalElapsedTimes(deltaTimes); // Running tally of time (initial point's time will be 0).
        // Returns one speed per point because each point is placed in exactly one segment.
        List<Double> deltaSpeeds = PointUtils.smoothPointSpeeds(tripPoints, deltaDistances);
        List<Double> deltaPaces = calcPointPaces(deltaSpeeds);
        List<Double> deltaAltitudes = calcPointDeltaAltitudes(tripPoints);
        List<PointStats> pointStatsList = new ArrayList<>();

        // All lists are index-aligned with tripPoints, so a size mismatch from any helper would
        // throw here.
        for (int i = 0; i < deltaDistances.size(); i++) {

            int highRate = 0;
            if (i < tripPoints.size()) {
                highRate = tripPoints.get(i).getHeartRate();
            }

            PointStats stats = new PointStats(tripPoints.get(i),
                    totalDistances.get(i),
                    totalTimes.get(i),
                    deltaTimes.get(i),
                    deltaSpeeds.get(i),
                    deltaPaces.get(i),
                    deltaAltitudes.get(i),
                    highRate,
                    deltaDistances.get(i));

            pointStatsList.add(stats);
        }

        return pointStatsList;
    }

    /**
     * Given a point stats list, return a new list that will at most have a number of entries
     * equal to the maximum allowed.
     *
     * @param allPointStatsList List of PointStats, most likely generated by generatePointStatsForPoints
     * @param maxPoints Number of points that are allowed for the returned list
     * @return A List of PointStats with total size <= maxPoints
     */
    public static List<PointStats> reducePointStatsList(List<PointStats> allPointStatsList, int maxPoints) {
        List<PointStats> reducedPointStatsList;
        if (allPointStatsList.size() > maxPoints) {
            // Spacing between dropped entries. For 10 entries and maxPoints 6 it is 2.5, and
            // entries 1, 3, 5, 8 and 10 are dropped, leaving 5. The first entry is always dropped
            // and the result can fall below maxPoints.
            double skipDistance = ((double) allPointStatsList.size() / (allPointStatsList.size() - maxPoints));
            double distanceFromIndex = 0;
            int skipCount = 0;
            reducedPointStatsList = new ArrayList<>();
            for (PointStats pointStats : allPointStatsList) {
                skipCount++;
                if(skipCount >= distanceFromIndex) {
                    distanceFromIndex += skipDistance;
                } else {
                    reducedPointStatsList.add(pointStats);
                }
            }
        } else {
            // Both branches return a new list, so the caller can modify it without touching the
            // input.
            reducedPointStatsList = new ArrayList<>(allPointStatsList);
        }

        return reducedPointStatsList;
    }


    /**
     * Calculates speeds between TripPoint objects.
     *
     * Points are grouped into segments ending at resume points, end points or the last point, and a moving
     * average speed is computed for each segment.
     *
     * @param tripPoints Array of TripPoint objects.
     * @param pointDeltaDistances An array of distance changes between the trip point records.
     * @return List of Doubles.
     */
    private static List<Double> smoothPointSpeeds(final List <TripPoint> tripPoints, List<Double> pointDeltaDistances) {

        // Points are split into segments that end at a resume point, an end point or the last
        // point, inclusive. Each segment is averaged on its own so the window never spans a pause.
        List<Double> speeds = new ArrayList<>();

        if (!pointDeltaDistances.isEmpty()) {
            // packets and pausedPackets are used to filter invalid points with calculating average speeds.
            List<Double> packets = new ArrayList<>();
            List<TripPoint> pausedPackets = new ArrayList<>();

            for (int i = 0; i < tripPoints.size(); i++) {
                TripPoint point = tripPoints.get(i);
                // pointDeltaDistances needs at least as many entries as tripPoints.
                double distance = pointDeltaDistances.get(i);

                if ((i + 1) < tripPoints.size()) {
                    packets.add(distance);
                    pausedPackets.add(point);

                    if (point.getPointType().equals(BaseTripPoint.PointType.ResumePoint) ||
                            point.getPointType().equals(BaseTripPoint.PointType.EndPoint)) {

                        // Averaging happens per segment, so segment sizes set the 10% window
                        // sizes.
                        speeds.addAll(filterMovingAvg(packets, pausedPackets));

                        // clear paused packets so we don't filter too much data.
                        packets.clear();
                        pausedPackets.clear();
                    }
                } else {
                    // Make sure last packet is accounted for.
                    packets.add(distance);
                    pausedPackets.add(point);

                    // The last point always closes the final segment, even if it is not a resume
                    // or end point.
                    speeds.addAll(filterMovingAvg(packets, pausedPackets));

                    packets.clear();
                    pausedPackets.clear();
                }
            }

            // Make sure all remaining packets are accounted for.
            if (!packets.isEmpty() && !pausedPackets.isEmpty()) {
                speeds.addAll(filterMovingAvg(packets, pausedPackets));
            }
        }

        return speeds;
    }

}
