/*
 * A Distance that also remembers the unit it was created in, used as a list of preset lifespan
 * choices. The mile and kilometre lists are built on first request and cached in static fields.
 * toString prints the whole number in the unit the lifespan was created with.
 */
package com.ixmevel.callevel.shoes;

import com.ixmevel.callevel.core.measurement.Distance;

import java.util.ArrayList;
import java.util.List;

/**
 * Data about an individual shoe's lifespan
 */
public class ShoeLifespan extends Distance {
    public ShoeLifespan(double mag, DistanceUnits units) {
        super(mag, units);
        // Overrides the METERS field initializer, which runs before this constructor body.
        this.defaultUnits = units;
    }

    private static List<ShoeLifespan> kmLifespans;
    private static List<ShoeLifespan> miLifespans;

    public static List<ShoeLifespan> getLifespans(DistanceUnits units) {
        if (units == DistanceUnits.MILES) {
            return getMiLifespans();
        }
        // Any unit other than MILES, METERS included, gets the kilometre list.
        return getKmLifespans();
    }

    private DistanceUnits defaultUnits = DistanceUnits.METERS;

    public static List<ShoeLifespan> getMiLifespans() {
        if (miLifespans == null) {
            miLifespans = new ArrayList<>();
            // 200, 250, … 600: nine entries.
            for (int i=200; i<=600; i+=50) {
                miLifespans.add(new ShoeLifespan(i, DistanceUnits.MILES));
            }
        }
        return miLifespans;
    }

    public static List<ShoeLifespan> getKmLifespans() {
        if (kmLifespans == null) {
            kmLifespans = new ArrayList<>();
            // 300, 400, … 1000: eight entries.
            for (int i=300; i<=1000; i+=100) {
                kmLifespans.add(new ShoeLifespan(i, DistanceUnits.KILOMETERS));
            }
        }
        return kmLifespans;
    }

    /**
     * Index 1 is 250 mi in the mile list and 400 km in the kilometre list.
     */
    public static int getStartIndex(DistanceUnits units) {
        if (units == DistanceUnits.MILES) {
            return 1;
        }
        return 1;
    }

    @Override
    public String toString() {
        // The cast to long truncates, so 482.8 prints as 482.
        return String.format("%d", (long) getDistanceMagnitude(defaultUnits));
    }
}
