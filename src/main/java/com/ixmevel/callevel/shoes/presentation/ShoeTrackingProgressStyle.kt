/*
 * Each constant bundles one progress-bar background drawable with three text appearances, so
 * callers apply a whole tier's look from a single value.
 */
package com.ixmevel.callevel.shoes.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.ixmevel.callevel.pro.R

/**
 * All four parameters hold Android resource ids, and the annotations let lint flag an id of the
 * wrong resource type being passed in.
 */
enum class ShoeTrackingProgressStyle(
    @DrawableRes val progressBarBackground: Int,
    @StyleRes val activitiesTextAppearance: Int,
    @StyleRes val distanceValueTextAppearance: Int,
    @StyleRes val distanceUnitTextAppearance: Int,
) {

    /**
     * The low tier pairs the low drawable with the low styles, and the other tiers follow the same
     * suffix pattern, so a new tier needs all four resources.
     */
    LOW(
        progressBarBackground = R.drawable.background_low_tracking_progress_bar,
        activitiesTextAppearance = R.style.ShoeTracker_Profile_TotalDistance_Activities_Low,
        distanceValueTextAppearance = R.style.ShoeTracker_Profile_TotalDistance_Value_Low,
        distanceUnitTextAppearance = R.style.ShoeTracker_Profile_TotalDistance_Unit_Low,
    ),

    MEDIUM(
        progressBarBackground = R.drawable.background_medium_tracking_progress_bar,
        activitiesTextAppearance = R.style.ShoeTracker_Profile_TotalDistance_Activities_Medium,
        distanceValueTextAppearance = R.style.ShoeTracker_Profile_TotalDistance_Value_Medium,
        distanceUnitTextAppearance = R.style.ShoeTracker_Profile_TotalDistance_Unit_Medium,
    ),

    HIGH(
        progressBarBackground = R.drawable.background_high_tracking_progress_bar,
        activitiesTextAppearance = R.style.ShoeTracker_Profile_TotalDistance_Activities_High,
        distanceValueTextAppearance = R.style.ShoeTracker_Profile_TotalDistance_Value_High,
        distanceUnitTextAppearance = R.style.ShoeTracker_Profile_TotalDistance_Unit_High,
    ),

}
