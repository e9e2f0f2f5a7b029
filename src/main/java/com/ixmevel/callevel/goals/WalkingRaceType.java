/*
 * Lists the walking race kinds a race goal can name, each carrying a string resource id for its
 * label, an integer value, a metric flag and a distance. Kilometer-based races store their
 * distance in meters and are flagged metric, mile-based races store miles and are flagged not
 * metric, and Fun, Kids and Other have zero distance. Labels are resolved through the application
 * object when requested.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.pro.R;

public enum WalkingRaceType implements RaceType {
        /**
         * Values run from 0 to 11 in declaration order, so here they match ordinal().
         */
        FiveK(R.string.global_raceType_fiveK, 0, true,
              new Distance(5000, Distance.DistanceUnits.METERS)),
        TenK(R.string.global_raceType_tenK, 1, true,
             new Distance(10000, Distance.DistanceUnits.METERS)),
        ElevenK(R.string.global_raceType_elevenK, 2, true,
                new Distance(11000, Distance.DistanceUnits.METERS)),
        FifteenK(R.string.global_raceType_fifteenK, 3, true,
                 new Distance(15000, Distance.DistanceUnits.METERS)),
        /**
         * isMetric false matches the distance being stored in miles; for example OneMile holds 1
         * mile rather than about 1609 meters.
         */
        OneMile(R.string.global_raceType_oneMile, 4, false,
                new Distance(1, Distance.DistanceUnits.MILES)),
        FiveMile(R.string.global_raceType_fiveMile, 5, false,
                 new Distance(5, Distance.DistanceUnits.MILES)),
        TenMile(R.string.global_raceType_tenMile, 6, false,
                new Distance(10, Distance.DistanceUnits.MILES)),
        /**
         * Half marathon and marathon use the usual rounded mile figures, 13.1 and 26.2.
         */
        HalfMarathon(R.string.global_raceType_halfMarathon, 7, false,
                     new Distance(13.1, Distance.DistanceUnits.MILES)),
        Marathon(R.string.global_raceType_marathon, 8, false,
                 new Distance(26.2, Distance.DistanceUnits.MILES)),
        /**
         * These last three have no set length, so they hold zero meters and are flagged metric.
         */
        Fun(R.string.global_raceType_funWalk, 9, true,
            new Distance(0, Distance.DistanceUnits.METERS)),
        Kids(R.string.global_raceType_kidsWalk, 10, true,
             new Distance(0, Distance.DistanceUnits.METERS)),
        Other(R.string.global_raceType_other, 11, true,
              new Distance(0, Distance.DistanceUnits.METERS));

    private final int label;
    private final int value;
    private boolean isMetric;
    private Distance distance;

    private WalkingRaceType(int label, int value, boolean isMetric, Distance distance)
    {
        this.label = label;
        this.value = value;
        this.isMetric = isMetric;
        this.distance = distance;
    }
    public int getValue()
    {
        return value;
    }

    public String getLabel()
    {
        // Looked up on each call rather than cached, so the text comes from the app's resources at
        // that moment.
        return CalleVelApplication.getCallevelApplication().getString(label);
    }

    public String getName()
    {
        // The declared identifier, such as HalfMarathon, not the localized label.
        return name();
    }

    public boolean isMetric()
    {
        // Tells which unit the race is defined in, matching the unit its distance was built with.
        return isMetric;
    }

    public Distance getDistance()
    {
        // Returns the shared instance held by the constant, not a copy.
        return distance;
    }
}
