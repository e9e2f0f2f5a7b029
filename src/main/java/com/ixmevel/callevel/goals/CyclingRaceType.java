/*
 * Lists the cycling race kinds as RaceType values. Each one has a string resource label, an
 * explicit numeric value, a metric flag that is true for every constant, and a distance that is
 * zero meters for every constant. Labels are resolved through the application context each time
 * they are asked for.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.pro.R;

public enum CyclingRaceType implements RaceType {
    RoadRace(R.string.global_raceType_roadRace, 0, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    Mountain(R.string.global_raceType_mountain, 1, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    CycloCross(R.string.global_raceType_cycloCross, 2, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    Criterium(R.string.global_raceType_criterium, 3, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    Track(R.string.global_raceType_track, 4, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    TimeTrial(R.string.global_raceType_timeTrial, 5, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    Stage(R.string.global_raceType_tour, 6, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    Century(R.string.global_raceType_century, 7, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    Ride(R.string.global_raceType_ride, 8, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    Fun(R.string.global_raceType_funRide, 9, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    Kids(R.string.global_raceType_kidsRide, 10, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    TwelveHour(R.string.global_raceType_twelveHour, 11, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    TwentyFourHour(R.string.global_raceType_twentyFourHour, 12, true, new Distance(0.0, Distance.DistanceUnits.METERS)),
    Other(R.string.global_raceType_other, 13, true, new Distance(0.0, Distance.DistanceUnits.METERS));

    /**
     * String resource id, turned into text only in getLabel.
     */
    private final int label;
    /**
     * Explicit number for the race kind. Here it matches declaration order, from 0 for RoadRace to
     * 13 for Other.
     */
    private final int value;
    private final boolean isMetric;
    private Distance distance;

    CyclingRaceType(int label, int value, boolean isMetric, Distance distance) {
        this.label = label;
        this.value = value;
        this.isMetric = isMetric;
        this.distance = distance;
    }

    @Override
    public Distance getDistance() {
        return distance;
    }

    @Override
    public String getLabel() {
        // Looks up the string through the application instance at call time, so the label follows
        // the app's current locale resources.
        return CalleVelApplication.getCallevelApplication().getString(label);
    }

    @Override
    public String getName() {
        // Returns the enum constant name, such as "TimeTrial", not the localized label.
        return name();
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public boolean isMetric() {
        return isMetric;
    }
}
