/*
 * Maps each activity type to the Android string resource id of a teaser text about a first
 * activity of that type. Each type has its own runrank_teaser_first_activity_ resource, and no two
 * types share one. So, unlike in the past-tense and noun mappings, DH_SKI and XC_SKI have separate
 * teasers. The property takes no other input and does no lookup; the caller turns the returned id
 * into text.
 */
package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Returns a teaser text string resource for the value of `[this]`.
 *
 * @return
 * The teaser text string resource for the value of `[this]`
 *
 * @see [ActivityType]
 */
val ActivityType.teaserText: Int
    get() {
        // The when is an expression with no else, so every ActivityType must have a branch. A new
        // type stops compilation until its teaser resource and branch are added here.
        return when (this) {
            // Resource names are runrank_teaser_first_activity_ followed by the lower-case form of
            // the constant. For example, RUN gives _run, STAIRMASTER_STEPWELL gives
            // _stairmaster_stepwell and MOUNTAINBIKE stays one word as _mountainbike.
            ActivityType.RUN -> R.string.runrank_teaser_first_activity_run
            ActivityType.BIKE -> R.string.runrank_teaser_first_activity_bike
            ActivityType.MOUNTAINBIKE -> R.string.runrank_teaser_first_activity_mountainbike
            ActivityType.WALK -> R.string.runrank_teaser_first_activity_walk
            ActivityType.HIKE -> R.string.runrank_teaser_first_activity_hike
            ActivityType.DH_SKI -> R.string.runrank_teaser_first_activity_dh_ski
            ActivityType.XC_SKI -> R.string.runrank_teaser_first_activity_xc_ski
            ActivityType.SNOWBOARD -> R.string.runrank_teaser_first_activity_snowboard
            ActivityType.SKATE -> R.string.runrank_teaser_first_activity_skate
            ActivityType.SWIMMING -> R.string.runrank_teaser_first_activity_swimming
            ActivityType.WHEELCHAIR -> R.string.runrank_teaser_first_activity_wheelchair
            ActivityType.ROWING -> R.string.runrank_teaser_first_activity_rowing
            ActivityType.ELLIPTICAL -> R.string.runrank_teaser_first_activity_elliptical
            ActivityType.RUNNING_WITH_FAMILY -> R.string.runrank_teaser_first_activity_running_with_family
            ActivityType.TRAIL_RUNNING -> R.string.runrank_teaser_first_activity_trail_running
            ActivityType.PLOG_JOGGING -> R.string.runrank_teaser_first_activity_plog_jogging
            // OTHER also has its own teaser instead of reusing another type's, so a generic
            // activity still gets a teaser.
            ActivityType.OTHER -> R.string.runrank_teaser_first_activity_other
            ActivityType.YOGA -> R.string.runrank_teaser_first_activity_yoga
            ActivityType.PILATES -> R.string.runrank_teaser_first_activity_pilates
            ActivityType.CROSSFIT -> R.string.runrank_teaser_first_activity_crossfit
            ActivityType.SPINNING -> R.string.runrank_teaser_first_activity_spinning
            ActivityType.ZUMBA -> R.string.runrank_teaser_first_activity_zumba
            ActivityType.BARRE -> R.string.runrank_teaser_first_activity_barre
            ActivityType.GROUP_WORKOUT -> R.string.runrank_teaser_first_activity_group_workout
            ActivityType.DANCE -> R.string.runrank_teaser_first_activity_dance
            ActivityType.BOOTCAMP -> R.string.runrank_teaser_first_activity_bootcamp
            ActivityType.BOXING_MMA -> R.string.runrank_teaser_first_activity_boxing_mma
            ActivityType.MEDITATION -> R.string.runrank_teaser_first_activity_meditation
            ActivityType.STRENGTH_TRAINING -> R.string.runrank_teaser_first_activity_strength_training
            ActivityType.CIRCUIT_TRAINING -> R.string.runrank_teaser_first_activity_circuit_training
            ActivityType.CORE_STRENGTHENING -> R.string.runrank_teaser_first_activity_core_strengthening
            ActivityType.ARC_TRAINER -> R.string.runrank_teaser_first_activity_arc_trainer
            ActivityType.STAIRMASTER_STEPWELL -> R.string.runrank_teaser_first_activity_stairmaster_stepwell
            ActivityType.SPORTS -> R.string.runrank_teaser_first_activity_sports
            ActivityType.NORDIC_WALKING -> R.string.runrank_teaser_first_activity_nordic_walking
            ActivityType.RUCKING -> R.string.runrank_teaser_first_activity_rucking
            ActivityType.KAYAKING -> R.string.runrank_teaser_first_activity_kayaking
            ActivityType.PADDLEBOARDING -> R.string.runrank_teaser_first_activity_paddleboarding
            ActivityType.TENNIS -> R.string.runrank_teaser_first_activity_tennis
            ActivityType.PICKLEBALL -> R.string.runrank_teaser_first_activity_pickleball
            ActivityType.GOLF -> R.string.runrank_teaser_first_activity_golf
        }
    }
