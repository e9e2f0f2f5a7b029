/*
 * Lists the triathlon race kinds a race goal can name, each carrying a string resource id for its
 * label, an integer value, a metric flag and a distance. Every constant is flagged metric and has
 * a zero-meter distance, so none carries a fixed race length here. Labels are resolved through the
 * application object when requested.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.pro.R;

public enum TriathlonRaceType implements RaceType {
        /**
         * The values do not follow declaration order (International is 2, Olympic is 1, Ultra is 7
         * though declared before Fun and Kids), so use getValue, not ordinal(), wherever the
         * number matters.
         */
        Sprint(R.string.global_raceType_sprint, 0, true,
               new Distance(0, Distance.DistanceUnits.METERS)),
        International(R.string.global_raceType_international, 2, true,
                      new Distance(0, Distance.DistanceUnits.METERS)),
        Olympic(R.string.global_raceType_olympic, 1, true,
                new Distance(0, Distance.DistanceUnits.METERS)),
        HalfIron(R.string.global_raceType_halfIron, 3, true,
                 new Distance(0, Distance.DistanceUnits.METERS)),
        Iron(R.string.global_raceType_iron, 4, true,
             new Distance(0, Distance.DistanceUnits.METERS)),
        Ultra(R.string.global_raceType_ultra, 7, true,
              new Distance(0, Distance.DistanceUnits.METERS)),
        Fun(R.string.global_raceType_funTriathlon, 5, true,
            new Distance(0, Distance.DistanceUnits.METERS)),
        Kids(R.string.global_raceType_kidsTriathlon, 6, true,
             new Distance(0, Distance.DistanceUnits.METERS)),
        Other(R.string.global_raceType_other, 8, true,
              new Distance(0, Distance.DistanceUnits.METERS));

    /**
     * A string resource id, turned into text only by getLabel.
     */
    private final int label;
    private final int value;
    /**
     * Not final, but nothing here assigns isMetric or distance after construction.
     */
    private boolean isMetric;
    private Distance distance;

    private TriathlonRaceType(int label, int value, boolean isMetric, Distance distance)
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
        // The declared identifier, such as HalfIron, not the localized label.
        return name();
    }

    public boolean isMetric()
    {
        return isMetric;
    }

    public Distance getDistance()
    {
        // Returns the shared instance held by the constant, not a copy.
        return distance;
    }
}
