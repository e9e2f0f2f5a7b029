/*
 * Maps each activity type to the Android string resource id of its past-tense label, for example
 * the word used for a finished run. There is no tracking-mode input, so an indoor run and an
 * outdoor run get the same label, unlike in the active-verb mapping. The when is exhaustive with
 * no else, so a new ActivityType needs a branch here before the code compiles.
 */
package com.ixmevel.callevel.trips.extensions

import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.model.ActivityType

/**
 * Returns a past tense string resource describing the value of `[this]`.
 *
 * @return
 * The past tense string resource describing the value of `[this]` (e.g. "Ran")
 *
 * @see [ActivityType]
 */
val ActivityType.pastTense: Int
    get() {
        // The when is evaluated again on every access. The result is an Int id, not text, so
        // callers turn it into text through an Android Resources or Context lookup.
        return when (this) {
            ActivityType.RUN -> R.string.global_activityType_ran
            ActivityType.BIKE -> R.string.global_activityType_biked
            ActivityType.MOUNTAINBIKE -> R.string.global_activityType_mountain_biked
            ActivityType.WALK -> R.string.global_activityType_walked
            ActivityType.HIKE -> R.string.global_activityType_hiked
            // Both ski types share one resource, so downhill and cross-country activities read the
            // same in the past tense. Telling them apart would need a separate branch and
            // resource.
            ActivityType.DH_SKI,
            ActivityType.XC_SKI -> R.string.global_activityType_skied
            ActivityType.SNOWBOARD -> R.string.global_activityType_snowboarded
            ActivityType.SKATE -> R.string.global_activityType_skated
            ActivityType.SWIMMING -> R.string.global_activityType_swam
            ActivityType.WHEELCHAIR -> R.string.global_activityType_wheeled
            ActivityType.ROWING -> R.string.global_activityType_rowed
            ActivityType.ELLIPTICAL -> R.string.global_activityType_ellipticalled
            ActivityType.RUNNING_WITH_FAMILY -> R.string.global_activityType_ran_with_family
            ActivityType.TRAIL_RUNNING -> R.string.global_activityType_trail_ran
            ActivityType.PLOG_JOGGING -> R.string.global_activityType_plogged
            // OTHER has no specific verb and maps to the generic completed label.
            ActivityType.OTHER -> R.string.global_activityType_completed
            ActivityType.YOGA -> R.string.global_activityType_yogaed
            ActivityType.PILATES -> R.string.global_activityType_pilatesed
            ActivityType.CROSSFIT -> R.string.global_activityType_crossfitted
            ActivityType.SPINNING -> R.string.global_activityType_spun
            ActivityType.ZUMBA -> R.string.global_activityType_zumbaed
            ActivityType.BARRE -> R.string.global_activityType_barred
            ActivityType.GROUP_WORKOUT -> R.string.global_activityType_groupworkedout
            ActivityType.DANCE -> R.string.global_activityType_danced
            ActivityType.BOOTCAMP -> R.string.global_activityType_bootcamped
            ActivityType.BOXING_MMA -> R.string.global_activityType_mmaboxed
            ActivityType.MEDITATION -> R.string.global_activityType_meditated
            ActivityType.STRENGTH_TRAINING -> R.string.global_activityType_strength_trained
            ActivityType.CIRCUIT_TRAINING -> R.string.global_activityType_circuit_trained
            ActivityType.CORE_STRENGTHENING -> R.string.global_activityType_core_strengthened
            ActivityType.ARC_TRAINER -> R.string.global_activityType_arc_trained
            ActivityType.STAIRMASTER_STEPWELL -> R.string.global_activityType_stairmastered
            // SPORTS maps to the competed resource rather than to a verb for a particular sport.
            ActivityType.SPORTS -> R.string.global_activityType_competed
            ActivityType.NORDIC_WALKING -> R.string.global_activityType_nordic_walked
            // From RUCKING through GOLF the keys use the global_past_tense_ prefix. These ids
            // differ from the global_ ids that the noun and active-verb mappings return for the
            // same types.
            ActivityType.RUCKING -> R.string.global_past_tense_rucking
            ActivityType.KAYAKING -> R.string.global_past_tense_kayaking
            ActivityType.PADDLEBOARDING -> R.string.global_past_tense_paddleboarding
            ActivityType.TENNIS -> R.string.global_past_tense_tennis
            ActivityType.PICKLEBALL -> R.string.global_past_tense_pickleball
            ActivityType.GOLF -> R.string.global_past_tense_golf
        }
    }
