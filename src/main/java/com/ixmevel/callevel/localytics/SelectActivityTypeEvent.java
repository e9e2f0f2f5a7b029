/*
 * Tracks activity-type selection in one static string map: two counters kept as decimal text are
 * bumped per selection, and the starting and final segments hold the tracking mode's enum name.
 */
package com.ixmevel.callevel.localytics;

import com.ixmevel.callevel.trips.TrackingMode;

import java.util.HashMap;
import java.util.Map;

public class SelectActivityTypeEvent {

    public static Map<String, String> attributes = new HashMap<>();

    /**
     * Parses the stored count, or starts from 0 when the key is absent, then writes it back plus
     * one: absent becomes "1", and "2" becomes "3".
     */
    public static void increamentGpsAttribute(){
        int gpsSegmentTotal = 0;
        if(attributes.containsKey("GPS Segment Selected")){
            gpsSegmentTotal = Integer.valueOf(attributes.get("GPS Segment Selected"));
        }
        gpsSegmentTotal += 1;
        attributes.put("GPS Segment Selected", Integer.toString(gpsSegmentTotal));
    }

    public static void incrementStopwatchAttribute(){
        int stopwatchCount = 0;
        if(attributes.containsKey("Stopwatch Segment Selected")){
            stopwatchCount = Integer.valueOf(attributes.get("Stopwatch Segment Selected"));
        }
        stopwatchCount += 1;
        attributes.put("Stopwatch Segment Selected", Integer.toString(stopwatchCount));
    }

    public static void setStartingSegment(TrackingMode trackingMode) {
        attributes.put("Starting segment", trackingMode.name());
    }

    public static void setFinalSegment(TrackingMode trackingMode) {
        attributes.put("Final segment", trackingMode.name());
    }
}
