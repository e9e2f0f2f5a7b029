/*
 * Lists activity types. Each has a fixed English name that fromName uses as a lookup key, a
 * drawable icon, and two string resources: the display form and a future form. Some constants
 * share resources: DH_SKI and XC_SKI use the same future string, and NORDIC reuses WALK's two
 * strings, so only the name and icon tell them apart.
 */
package com.ixmevel.callevel.pro.beans;

import android.content.Context;
import android.support.annotation.StringRes;

import com.ixmevel.callevel.pro.R;

/**
 * Common types that are associated with activities
 */
public enum ActivityType {
    RUN("Running", R.drawable.blue_running, R.string.global_activityType_running, R.string.global_activityType_run),
    BIKE("Cycling", R.drawable.blue_cycling, R.string.global_activityType_cycling, R.string.global_activityType_bike),
    MOUNTAINBIKE("Mountain Biking", R.drawable.blue_mountain_biking, R.string.global_activityType_mountain_biking, R.string.global_activityType_mountain_bike),
    WALK("Walking", R.drawable.blue_walking, R.string.global_activityType_walking, R.string.global_activityType_walk),
    HIKE("Hiking", R.drawable.blue_hiking, R.string.global_activityType_hiking, R.string.global_activityType_hike),
    DH_SKI("Downhill Skiing", R.drawable.blue_dh_skiing, R.string.global_activityType_downhill_skiing, R.string.global_activityType_ski),
    XC_SKI("Cross-Country Skiing", R.drawable.blue_cc_skiing, R.string.global_activityType_cross_country_skiing, R.string.global_activityType_ski),
    SNOWBOARD("Snowboarding", R.drawable.blue_snowboarding, R.string.global_activityType_snowboarding, R.string.global_activityType_snowboard),
    SKATE("Skating", R.drawable.blue_skating, R.string.global_activityType_skating, R.string.global_activityType_skate),
    SWIMMING("Swimming", R.drawable.blue_swimming, R.string.global_activityType_swimming, R.string.global_activityType_swim),
    WHEELCHAIR("Wheelchair", R.drawable.blue_wheelchair, R.string.global_activityType_wheelchair, R.string.global_activityType_wheelchair),
    ROWING("Rowing", R.drawable.blue_rowing, R.string.global_activityType_rowing, R.string.global_activityType_row),
    NORDIC("Nordic Walking", R.drawable.blue_nordic_walking, R.string.global_activityType_walking, R.string.global_activityType_walk),
    OTHER("Other", R.drawable.blue_other, R.string.global_activityType_other, R.string.global_activityType_other);

    /**
     * This is the lookup key for fromName and is different from the enum's built-in name(). For
     * example, DH_SKI's field holds "Downhill Skiing", while name() returns "DH_SKI".
     */
    public final String name;
    public final int iconResId;
    @StringRes
    public final int uiString;
    @StringRes
    public final int uiFutureString;

    ActivityType(String name, int iconResId, @StringRes int uiString, @StringRes int uiFutureString) {
        this.iconResId = iconResId;
        this.name = name;
        this.uiString = uiString;
        this.uiFutureString = uiFutureString;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getName() {
        return name;
    }

    /**
     * A linear scan with a case-sensitive exact match. "Mountain Biking" returns MOUNTAINBIKE,
     * while "mountain biking" or any unknown name throws RuntimeException. A null name throws
     * NullPointerException on the first comparison.
     */
    public static ActivityType fromName(String name) {
        for (ActivityType activityType : ActivityType.values()) {
            if (name.equals(activityType.getName())) {
                return activityType;
            }
        }
        throw new RuntimeException("Can't find activity type with name " + name);
    }

    /**
     * Upper-cases only the first character of the future-form string, so "run" becomes "Run". An
     * empty resource string would throw StringIndexOutOfBoundsException.
     */
    public String uiFutreStringCapitalized(Context context) {
        String str = context.getString(uiFutureString);
        return String.valueOf(Character.toUpperCase(str.charAt(0))) + str.substring(1);
    }
}
