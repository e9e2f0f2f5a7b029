/*
 * Lists the goals a user can pick during onboarding and maps each one two ways: description gives
 * a string resource id for on-screen text, and descriptionForAnalytics gives a fixed English label
 * that stays the same whatever the device language. Both when blocks are exhaustive with no else
 * branch, so a new constant will not compile until it has an entry in each.
 */
package com.ixmevel.callevel.onboarding.model

import com.ixmevel.callevel.onboarding.R

enum class Intention() {
    RELIEVE_STRESS,
    LOSE_WEIGHT,
    OVERALL_HEALTH,
    STAY_FIT_FOR_AN_ACTIVITY,
    GET_SOME_ME_TIME,
    CHALLENGE_MYSELF,
    OTHER;

    fun description(): Int {
        return when(this) {
            Intention.RELIEVE_STRESS -> R.string.onboarding_intention_relieve_stress
            Intention.LOSE_WEIGHT -> R.string.onboarding_why_callevel_lose_weight_btn
            Intention.OVERALL_HEALTH -> R.string.onboarding_intention_overall_health
            Intention.STAY_FIT_FOR_AN_ACTIVITY -> R.string.onboarding_intention_stay_fit
            Intention.GET_SOME_ME_TIME -> R.string.onboarding_intention_me_time
            Intention.CHALLENGE_MYSELF -> R.string.onboarding_intention_challenge_myself
            Intention.OTHER -> R.string.onboarding_intentions_none_of_these
        }
    }

    fun descriptionForAnalytics(): String {
        return when(this) {
            Intention.RELIEVE_STRESS -> "Relieve stress"
            Intention.LOSE_WEIGHT -> "Lose weight"
            Intention.OVERALL_HEALTH -> "Overall health"
            Intention.STAY_FIT_FOR_AN_ACTIVITY -> "Stay fit for another activity"
            Intention.GET_SOME_ME_TIME -> "Take some me-time"
            Intention.CHALLENGE_MYSELF -> "Challenge myself"
            Intention.OTHER -> "None of these"
        }
    }
}
