package com.ixmevel.callevel.preference.rx

import java.util.Date

/**
 * The stored state of Rx Workouts syncing: survey response, pull and push times and flags.
 */
interface RxWorkoutPreferences {
    var rxWorkoutResponse: String
    val pullIsRequired: Boolean
    val firstPullIsRequired: Boolean
    fun setInitialPullComplete(isComplete: Boolean)
    var lastPullTime: Date?
    var lastPushTime: Date?
    val pendingLocaleUpdate: Boolean
    val isSignedUpForRxWorkouts: Boolean
    val isWorkoutSelected: Boolean
    fun invalidatePullData()
    fun initialRxSyncCompleted()
    val rxPullIsFast: Boolean
    fun setFastPull(isFastPull: Boolean)
}
