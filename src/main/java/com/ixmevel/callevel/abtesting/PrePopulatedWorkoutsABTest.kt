/*
 * Decides whether a beginner runner joins the prepopulated-workout experiment, logs assignment and
 * exposure with the remotely configured variant, and reports whether a prepopulated workout should
 * be shown. assignABTest must run first, because getInTestGroup stays false until it sets
 * inExperiment. The variant is read again from remote values on every access.
 */
package com.ixmevel.callevel.abtesting

import com.ixmevel.callevel.onboarding.OnboardingStateHolder
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.remotevalue.RemoteValueProvider

/**
 * Experiment investigating whether to prepopulate a default workout for beginner runners, either a run walk run
 * or a 20 minute easy workout, depending on the remotely configured variant.
 */
class PrePopulatedWorkoutsABTest(
    private val prefManager: RKPreferenceManager,
    private val eventLogger: ABTestEventLogger,
    private val remoteValueProvider: RemoteValueProvider
) {

    var inExperiment = false
    val experiment = "Prepopulated Beginner Workout"

    fun assignABTest(onboardingState: OnboardingStateHolder) {
        // Only beginners who did not arrive through a virtual race deeplink and are not defaulted
        // to MF5K are enrolled. Anyone else keeps inExperiment false and logs nothing.
        if (onboardingState.isBeginnerRunner && !onboardingState.fromVirtualRaceDeeplink && !onboardingState.shouldDefaultToMF5K) {
            inExperiment = true
            assigned()
        }
    }

    fun assigned() {
        eventLogger.logAssignment(experiment, variant)
    }

    fun exposed() {
        eventLogger.logExposure(experiment, variant)
    }

    fun getInTestGroup(): Boolean {
        // Control users, and anyone who has already seen the workout cell hint, get false even
        // when enrolled.
        return inExperiment && variant != "Control" && !prefManager.hasSeenWorkoutCellHint
    }

    val variant: String
        get() {
            // Any value other than these two exact strings, including an unset one, falls to
            // "Control". For example, "run walk run" in lower case yields Control.
            return if (remoteValueProvider.getString("PopulateWorkout") == "Run Walk Run") {
                "Run Walk Run"
            } else if (remoteValueProvider.getString("PopulateWorkout") == "20 Minute Easy Workout") {
                "20 Minute Easy Workout"
            } else {
                "Control"
            }
        }

    val isRunWalkRunVariant: Boolean
        get() {
            return variant == "Run Walk Run"
        }

    val isTwentyMinEasyVariant: Boolean
        get() {
            return variant == "20 Minute Easy Workout"
        }
}
