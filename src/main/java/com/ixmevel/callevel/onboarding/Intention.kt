/*
 * Lists the answers to the onboarding question about why the app is being used, and maps each one
 * to a display string resource and to a fixed analytics label. NONE has no answer of its own, so
 * it takes each method's fallback branch.
 */
package com.ixmevel.callevel.onboarding

import androidx.annotation.StringRes
import com.ixmevel.callevel.pro.R

/********************************************
This enum represents the values for the `Why are you using Callevel` screen.
You can get its translation from the `description` function
 *********************************************/
enum class Intention {
    NONE,
    LOSE_WEIGHT,
    MAINTAIN_FITNESS,
    GET_IN_BETTER_SHAPE,
    TRAIN_FOR_A_RACE,
    IMPROVE_MENTAL_HEALTH,
    SOMETHING_ELSE;

    @StringRes
    fun description(): Int {
        return when (this) {
            LOSE_WEIGHT -> R.string.onboarding_why_callevel_lose_weight_btn
            MAINTAIN_FITNESS -> R.string.onboarding_why_callevel_maintain_fitness_btn
            GET_IN_BETTER_SHAPE -> R.string.onboarding_why_callevel_better_shape_btn
            TRAIN_FOR_A_RACE -> R.string.onboarding_why_callevel_run_race_btn
            IMPROVE_MENTAL_HEALTH -> R.string.onboarding_why_callevel_improve_mental_health_btn
            SOMETHING_ELSE -> R.string.onboarding_why_callevel_other_btn
            else -> R.string.empty
        }
    }

    /**
     * The labels are hard-coded English and do not depend on the device locale; NONE is reported
     * as "Skip".
     */
    fun descriptionForAnalytics(): String {
        return when (this) {
            LOSE_WEIGHT -> "Lose Weight"
            MAINTAIN_FITNESS -> "Maintain Fitness"
            GET_IN_BETTER_SHAPE -> "Get in Better Shape"
            TRAIN_FOR_A_RACE -> "Train for a Race"
            IMPROVE_MENTAL_HEALTH -> "Improve Mental Health"
            SOMETHING_ELSE -> "Something Else"
            else -> "Skip"
        }
    }
}
