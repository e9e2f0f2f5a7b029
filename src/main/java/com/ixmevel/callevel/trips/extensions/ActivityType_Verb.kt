/*
 * Maps every ActivityType to the Android string resource id of its short activity label. Several
 * types share one label, and a few use resources outside the activityType group. Callers get back
 * a resource id, not text. They must resolve it through Android resources, for example with
 * getString, before showing it.
 */
package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Returns an R.string id, an Int, rather than the label itself. Comparing two results compares
 * resource ids, not the translated text.
 */
val ActivityType.verb: Int
    get() {
        // The when is used as an expression with no else branch, so it must cover every
        // ActivityType value. A value added to ActivityType will not compile until it gets a
        // mapping here.
        return when (this) {
            ActivityType.RUN -> R.string.global_activityType_run
            ActivityType.BIKE -> R.string.global_activityType_bike
            ActivityType.MOUNTAINBIKE -> R.string.global_activityType_mountain_bike
            ActivityType.WALK -> R.string.global_activityType_walk
            ActivityType.HIKE -> R.string.global_activityType_hike
            // Cross-country and downhill skiing share one label, so the label alone cannot tell
            // them apart.
            ActivityType.XC_SKI, ActivityType.DH_SKI -> R.string.global_activityType_ski
            ActivityType.SNOWBOARD -> R.string.global_activityType_snowboard
            ActivityType.SKATE -> R.string.global_activityType_skate
            ActivityType.SWIMMING -> R.string.global_activityType_swim
            // OTHER and WHEELCHAIR both fall back to the generic activity label.
            ActivityType.OTHER, ActivityType.WHEELCHAIR -> R.string.global_activityType_activity
            ActivityType.ROWING -> R.string.global_activityType_row
            // This and the next two cases use the shorter variants of their labels.
            ActivityType.ELLIPTICAL -> R.string.global_activityType_ellipticalShort
            ActivityType.RUNNING_WITH_FAMILY -> R.string.global_activityType_run_with_family_short
            ActivityType.TRAIL_RUNNING -> R.string.global_activityType_trail_running_short
            ActivityType.PLOG_JOGGING -> R.string.global_activityType_plog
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
            // From here down, the mappings use global_ keys outside the activityType naming group.
            ActivityType.RUCKING -> R.string.global_rucking
            ActivityType.KAYAKING -> R.string.global_kayaking
            ActivityType.PADDLEBOARDING -> R.string.global_paddleboarding
            ActivityType.TENNIS -> R.string.global_tennis
            ActivityType.PICKLEBALL -> R.string.global_pickleball
            ActivityType.GOLF -> R.string.global_golf
        }
    }
