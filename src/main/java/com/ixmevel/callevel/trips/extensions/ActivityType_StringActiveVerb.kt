/*
 * Maps each activity type to the Android string resource id of its active-verb label. There is one
 * variant: RUN and WALK switch to indoor labels when the tracking mode is INDOOR_TRACKING_MODE or
 * SENSOR_DISTANCE. The property form passes no tracking mode and so always yields the non-indoor
 * label. A private helper decides the indoor case, and a single exhaustive when chooses each
 * type's label.
 */
package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Returns an active verb string resource describing the value of `[this]`.
 *
 * @return
 * The active verb string resource describing the value of `[this]` (e.g. Running)
 *
 * @see [ActivityType]
 */
val ActivityType.activeVerbResource: Int
    get() {
        // Passing null makes isIndoorLabelMode false, because null equals neither constant. So RUN
        // resolves to global_activityType_running rather than indoor_running.
        return getActiveVerbResource(null)
    }

/**
 * Returns an active verb string resource describing the value of `[this]` and the provided TrackingMode.
 *
 * @return
 * The active verb string resource describing the value of `[this]` (e.g. Walking)
 *
 * @see [ActivityType]
 */
fun ActivityType.getActiveVerbResource(trackingMode: TrackingMode?): Int {

    // Computed once before the when, but only the RUN and WALK branches read it. Every other type
    // ignores the tracking mode; for example, BIKE stays global_activityType_biking under
    // INDOOR_TRACKING_MODE.
    val isIndoorTrackingMode = trackingMode.isIndoorLabelMode()

    // The when is an expression with no else, so it must name every ActivityType. Adding a type
    // stops compilation until it gets a branch here, instead of falling back to a default label.
    return when (this) {
        // Example: RUN with SENSOR_DISTANCE gives indoor_running, while RUN with null or any other
        // mode gives global_activityType_running.
        ActivityType.RUN -> if (isIndoorTrackingMode) R.string.indoor_running else R.string.global_activityType_running
        ActivityType.BIKE -> R.string.global_activityType_biking
        ActivityType.MOUNTAINBIKE -> R.string.global_activityType_mountain_biking
        ActivityType.WALK -> if (isIndoorTrackingMode) R.string.indoor_walking else R.string.global_activityType_walking
        ActivityType.HIKE -> R.string.global_activityType_hiking
        ActivityType.DH_SKI -> R.string.global_activityType_downhill_skiing
        ActivityType.XC_SKI -> R.string.global_activityType_cross_country_skiing
        ActivityType.SNOWBOARD -> R.string.global_activityType_snowboarding
        ActivityType.SKATE -> R.string.global_activityType_skating
        ActivityType.SWIMMING -> R.string.global_activityType_swimming
        ActivityType.WHEELCHAIR -> R.string.global_activityType_wheelchair
        ActivityType.ROWING -> R.string.global_activityType_rowing
        ActivityType.ELLIPTICAL -> R.string.global_activityType_elliptical
        ActivityType.RUNNING_WITH_FAMILY -> R.string.global_activityType_run_with_family
        ActivityType.TRAIL_RUNNING -> R.string.global_activityType_trail_running
        ActivityType.PLOG_JOGGING -> R.string.global_activityType_plogging
        ActivityType.OTHER -> R.string.global_activityType_other
        // From YOGA through GOLF, each id is the same one the noun property returns. The
        // active-verb and noun text for these types come from one resource, so editing that
        // resource changes both.
        ActivityType.YOGA -> R.string.global_activityType_yoga
        ActivityType.PILATES -> R.string.global_activityType_pilates
        ActivityType.CROSSFIT -> R.string.global_activityType_crossfit
        ActivityType.SPINNING -> R.string.global_activityType_spinning
        ActivityType.ZUMBA -> R.string.global_activityType_zumba
        ActivityType.BARRE -> R.string.global_activityType_barre
        ActivityType.GROUP_WORKOUT -> R.string.global_activityType_groupworkout
        ActivityType.DANCE -> R.string.global_activityType_dance
        ActivityType.BOOTCAMP -> R.string.global_activityType_bootcamp
        ActivityType.BOXING_MMA -> R.string.global_activityType_boxingmma
        ActivityType.MEDITATION -> R.string.global_activityType_meditation
        ActivityType.STRENGTH_TRAINING -> R.string.global_activityType_strength_training
        ActivityType.CIRCUIT_TRAINING -> R.string.global_activityType_circuit_training
        ActivityType.CORE_STRENGTHENING -> R.string.global_activityType_core_strengthening
        ActivityType.ARC_TRAINER -> R.string.global_activityType_arc_trainer
        ActivityType.STAIRMASTER_STEPWELL -> R.string.global_activityType_stairmaster
        ActivityType.SPORTS -> R.string.global_activityType_sports
        ActivityType.NORDIC_WALKING -> R.string.global_activityType_nordic_walking
        ActivityType.RUCKING -> R.string.global_rucking
        ActivityType.KAYAKING -> R.string.global_kayaking
        ActivityType.PADDLEBOARDING -> R.string.global_paddleboarding
        ActivityType.TENNIS -> R.string.global_tennis
        ActivityType.PICKLEBALL -> R.string.global_pickleball
        ActivityType.GOLF -> R.string.global_golf
    }
}

/**
 * Declared on a nullable receiver so a null mode can call it directly. With a null receiver, == is
 * false for both constants, so the result is false rather than a failure. Exactly two modes count
 * as indoor for labelling.
 */
private fun TrackingMode?.isIndoorLabelMode(): Boolean {
    return this == TrackingMode.INDOOR_TRACKING_MODE || this == TrackingMode.SENSOR_DISTANCE
}
