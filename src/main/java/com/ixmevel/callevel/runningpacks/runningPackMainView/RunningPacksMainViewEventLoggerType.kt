/*
 * Declares the analytics calls for the running pack main screen. Each call takes the RunningPack,
 * and the workout-level calls also take the RunningPackWorkout involved.
 * RunningPacksMainViewEventLogger turns each call into one view or click event.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView

import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.runningpacks.RunningPack
import com.ixmevel.callevel.runningpacks.RunningPackWorkout

internal interface RunningPacksMainViewEventLoggerType {
    fun logMainViewEvent(runningPack: RunningPack, didStart: Boolean)
    fun logWorkoutSelectedEvent(runningPack: RunningPack, workout: RunningPackWorkout)
    /**
     * The implementation records didUpgrade as did-upgrade and purchaseChannel as pchannel.
     */
    fun logOnEliteSignupActivityCompleted(runningPack: RunningPack, workout: RunningPackWorkout, purchaseChannel: PurchaseChannel, didUpgrade: Boolean)
    fun logOnPremiumWorkoutSelectedByFreeUser(runningPack: RunningPack, workout: RunningPackWorkout)
    fun logUpgradeToGoButtonClicked(runningPack: RunningPack, workout: RunningPackWorkout)
    fun logWorkoutStartEvent(runningPack: RunningPack, workout: RunningPackWorkout)
    fun logExitPlanPressed(runningPack: RunningPack)
    fun logExitConfirmed(runningPack: RunningPack)
    fun logExitCancelled(runningPack: RunningPack)

}
