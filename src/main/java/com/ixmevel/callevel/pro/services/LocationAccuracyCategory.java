/*
 * Maps a location accuracy value to one of four display categories, each with an icon resource and
 * a label, and gives the next worse category for stepping down.
 */
package com.ixmevel.callevel.pro.services;

import com.ixmevel.callevel.pro.R;

public enum LocationAccuracyCategory {

    GOOD(20.0, R.drawable.gps_good, "Good"),
    FAIR(50.0, R.drawable.gps_fair, "Fair"),
    POOR(100.0, R.drawable.gps_poor, "Poor"),
    NONE(101.0, R.drawable.gps_none, "None");

    private final double threshold;
    private final int icon;
    private final String accuracy;

    private LocationAccuracyCategory(double threshold, int icon, String accuracy) {
        this.threshold = threshold;
        this.icon = icon;
        this.accuracy = accuracy;
    }

    /**
     * Checks run from worst to best. For example, 20.0 gives GOOD, 20.5 and 50.0 give FAIR, 99.9
     * gives POOR, and 100.0 or more gives NONE. NONE's own 101.0 threshold is never read.
     */
    public static LocationAccuracyCategory getLocationAccuracyCategory(double accuracyValue) {
        if (accuracyValue >= POOR.threshold) {
            return NONE;
        } else if (accuracyValue > FAIR.threshold) {
            return POOR;
        } else if (accuracyValue > GOOD.threshold) {
            return FAIR;
        } else {
            return GOOD;
        }
    }

    public int getIcon() {
        return icon;
    }

    public String getAccuracy() {
        return accuracy;
    }

    /**
     * NONE steps down to itself, so repeated calls settle at NONE.
     */
    public LocationAccuracyCategory getStepDownCategory() {
        if (this == GOOD) {
            return FAIR;
        } else if (this == FAIR) {
            return POOR;
        } else {
            return NONE;
        }
    }

}
