/*
 * Running race categories, each with a localized label resource, a numeric code, a metric flag and
 * a fixed distance in meters or miles. Codes do not follow declaration order, so lookups must use
 * getValue rather than the ordinal.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits;
import com.ixmevel.callevel.pro.R;

public enum RunningRaceType implements RaceType {
    FiveK(R.string.global_raceType_fiveK, 0, true, new Distance(5000, DistanceUnits.METERS)),
    TenK(R.string.global_raceType_tenK, 1, true, new Distance(10000, DistanceUnits.METERS)),
    ElevenK(R.string.global_raceType_elevenK, 2, true, new Distance(11000, DistanceUnits.METERS)),
    FifteenK(R.string.global_raceType_fifteenK, 3, true, new Distance(15000, DistanceUnits.METERS)),
    OneMile(R.string.global_raceType_oneMile, 4, false, new Distance(1.0, DistanceUnits.MILES)),
    /**
     * Code 13 sits between 4 and 5 here, so codes are matched by value, not position.
     */
    FourMile(R.string.global_raceType_fourMile, 13, false, new Distance(4.0, DistanceUnits.MILES)),
    FiveMile(R.string.global_raceType_fiveMile, 5, false, new Distance(5.0, DistanceUnits.MILES)),
    TenMile(R.string.global_raceType_tenMile, 6, false, new Distance(10.0, DistanceUnits.MILES)),
    HalfMarathon(R.string.global_raceType_halfMarathon, 7, false, new Distance(13.1, DistanceUnits.MILES)),
    Marathon(R.string.global_raceType_marathon, 8, false, new Distance(26.2, DistanceUnits.MILES)),
    /**
     * These four have no fixed length and carry a zero distance.
     */
    UltraMarathon(R.string.global_raceType_ultraMarathon, 9, false, new Distance(0.0, DistanceUnits.METERS)),
    Fun(R.string.global_raceType_funRun, 10, true, new Distance(0, DistanceUnits.METERS)),
    Kids(R.string.global_raceType_kidsRun, 11, true, new Distance(0, DistanceUnits.METERS)),
    Other(R.string.global_raceType_other, 12, true, new Distance(0, DistanceUnits.METERS));

    private final int label;
    private final int value;
    /**
     * True for the kilometer races and for Fun, Kids and Other; false for the mile races and
     * UltraMarathon.
     */
    private final boolean isMetric;
    private final Distance distance;

    RunningRaceType(int label, int value, boolean isMetric, Distance distance) {
        this.label = label;
        this.value = value;
        this.isMetric = isMetric;
        this.distance = distance;
    }

    /**
     * Get this race's Distance, configured with the distance magnitude and unit type
     *
     * @return this race type Distance value
     */
    @Override
    public Distance getDistance() {
        return this.distance;
    }

    @Override
    public String getLabel() {
        return CalleVelApplication.getCallevelApplication().getString(this.label);
    }

    @Override
    public String getName() {
        // Returns the constant's Java name, e.g. "HalfMarathon", unlike the localized getLabel.
        return name();
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public boolean isMetric() {
        return this.isMetric;
    }
}
