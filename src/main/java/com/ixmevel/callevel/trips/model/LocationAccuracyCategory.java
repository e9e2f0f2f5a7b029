/*
 * Sorts a GPS accuracy reading in meters into four display categories, each holding a themed icon
 * attribute, a string resource and an analytics label.
 */
package com.ixmevel.callevel.trips.model;

import android.content.Context;
import android.util.TypedValue;

import com.ixmevel.callevel.pro.R;

public enum LocationAccuracyCategory {
    GOOD(20d,   R.attr.gpsGoodImage,R.string.trip_gpsGood,"Good"),
    FAIR(50d,   R.attr.gpsFairImage,R.string.trip_gpsFair,"Fair"),
    POOR(100d,  R.attr.gpsPoorImage,R.string.trip_gpsPoor,"Poor"),
    NONE(101d,  R.attr.gpsNoneImage,R.string.trip_gpsSearching,"None");

    public final double threshold;
    private final int iconAttributeId;
    private final String analyticsAttribute;
    private final int textResourceId;

    LocationAccuracyCategory(double threshold, int attrId, int textId, String analyticsAttribute) {

        this.threshold = threshold;
        this.iconAttributeId = attrId;
        this.textResourceId = textId;
        this.analyticsAttribute = analyticsAttribute;
    }

    /**
     * Checks run worst to best and the first match wins: 100 or more gives NONE, 75 gives POOR,
     * exactly 50 gives FAIR because the bounds are strict, and 20 or less gives GOOD.
     */
    public static LocationAccuracyCategory getLocationAccuracyCategory(double accuracyInMeters) {

        if (accuracyInMeters >= POOR.threshold) {
            return NONE;
        }

        if (accuracyInMeters > FAIR.threshold) {
            return POOR;
        }

        if (accuracyInMeters > GOOD.threshold) {
            return FAIR;
        }

       return GOOD;
    }

    public String getAnalyticsAttribute() {
        return analyticsAttribute;
    }

    public int getIconResourceId(Context context){

        TypedValue typedValue = new TypedValue();

        // With a null context or theme nothing is resolved, so the new TypedValue's data, 0, is
        // returned.
        if(context != null && context.getTheme() != null) {
            context.getTheme().resolveAttribute(this.iconAttributeId, typedValue, false);
        }

        return typedValue.data;
    }

    public int getTextResouceId() {
        return textResourceId;
    }

}
